/*
 * A shop message with an article id, a title, content and a reason text, plus integer status and
 * type codes whose meanings are not fixed here; all values are read-only.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 店铺消息
 */
public class Notice extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int articleId;
	private String title;
	private String content;
	private String reason;
	private int status;
	private int type;

	public int getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getReason() {
		return reason;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}
}
