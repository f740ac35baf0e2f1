/*
 * A stored reply text with a time, built either empty or with both values at once, and read back
 * through getters.
 */
package com.fenronex.vendors.app.model;

import java.io.Serializable;
import com.fenronex.vendors.app.base.BaseModel;

/**
 * 回复模板
 */
public class CommentTemplate extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long time;
	private String content;

	public CommentTemplate() {
	}

	public CommentTemplate(long time, String content) {
		this.time = time;
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
