package com.mitalor.qing.app.Entity;

/**
 * One comment on an app, as the server sends it.
 */
public class Act_CommentEntity {
	private String score;
	private String comment;
	private String username;
	private String ctime;

	public String getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}

	public String getUsername() {
		return username;
	}

	public String getCtime() {
		return ctime;
	}
}
