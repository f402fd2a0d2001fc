package com.mitalor.qing.app.Entity;

/**
 * One app or game of a list; the field names are the server's JSON keys.
 */
public class Act_Entity {
	private String id;
	private String name;
	private String score;
	private String scorenumber;
	private String addnumber;
	private String description;
	private String logourl;
	private String weburl;

	public Act_Entity(String id, String name, String score, String scorenumber, String addnumber,
			String description, String logourl, String weburl) {
		this.id = id;
		this.name = name;
		this.score = score;
		this.scorenumber = scorenumber;
		this.addnumber = addnumber;
		this.description = description;
		this.logourl = logourl;
		this.weburl = weburl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getScorenumber() {
		return scorenumber;
	}

	public String getAddnumber() {
		return addnumber;
	}

	public String getDescription() {
		return description;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getWeburl() {
		return weburl;
	}
}
