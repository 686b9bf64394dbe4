/*
 * Holds one argument text of a lawyer (id, body, title, date string and lawyer name) as plain
 * get/set fields.
 */
package com.dalsato.lawyerquery.entity;

/**
 * 律师辩词; the id "yzb-001" marks the profile row of LawyerInfoListAdapter.
 */
public class Argument {
	/**
	 * Starts as an empty string rather than null, so getId() returns non-null unless setId is
	 * given null.
	 */
	private String id = "";
	private String body;
	private String title;
	private String pdate;
	private String lawer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getLawer() {
		return lawer;
	}

	public void setLawer(String lawer) {
		this.lawer = lawer;
	}
}
