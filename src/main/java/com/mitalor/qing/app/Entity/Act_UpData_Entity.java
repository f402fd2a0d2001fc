package com.mitalor.qing.app.Entity;

/**
 * The update check's reply: status 1 with the new version's download URL, else 0.
 */
public class Act_UpData_Entity {
	private int status;
	private String downurl;

	public int getStatus() {
		return status;
	}

	public String getDownurl() {
		return downurl;
	}
}
