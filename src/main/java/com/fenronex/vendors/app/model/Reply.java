/*
 * Serializable reply to a comment, holding in private fields who replied, who was replied to, the
 * quoted content and the praise state. Each getter or setter reads or writes exactly one field
 * with no checks, and no setter changes another field.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

public class Reply extends BaseModel implements Serializable {
	/**
	 * replayId and commentId are separate ids, and nothing here ties one to the other.
	 */
	private int replayId;//主题评论id
	private int commentId;//回复评论id
	private int replyUserid;//回复人id
	/**
	 * setIsPraise leaves praiseCount alone, so a caller that flips the state must change the count
	 * as well, e.g. isPraise 0 with praiseCount 5 becomes isPraise 1 with praiseCount 6.
	 */
	private int isPraise;//是否点赞,1:是,0:否
	private int praiseCount;//赞的总数
	private String replyNickname;//回复人昵称
	private int byUserid;//被回复人id
	private String byNickName;//被回复人昵称
	private String byContent;//被回复人文字评论内容
	private String headImgUrl;//头像
	
	public int getReplayId() {
		return replayId;
	}
	public void setReplayId(int replayId) {
		this.replayId = replayId;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public int getReplyUserid() {
		return replyUserid;
	}
	public void setReplyUserid(int replyUserid) {
		this.replyUserid = replyUserid;
	}
	public String getReplyNickname() {
		return replyNickname;
	}
	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}
	public int getByUserid() {
		return byUserid;
	}
	public void setByUserid(int byUserid) {
		this.byUserid = byUserid;
	}
	public String getByNickName() {
		return byNickName;
	}
	public void setByNickName(String byNickName) {
		this.byNickName = byNickName;
	}
	public String getByContent() {
		return byContent;
	}
	public void setByContent(String byContent) {
		this.byContent = byContent;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	
	

}
