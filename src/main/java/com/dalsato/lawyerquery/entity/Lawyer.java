/*
 * Carries one lawyer's profile as plain string fields plus an int id. These cover name, contact
 * details, firm, location, specialty, photo address and description. It is Serializable, so an
 * instance can travel as an Intent extra, as the activity test does with putExtra("entity",
 * lawyer).
 */
package com.dalsato.lawyerquery.entity;

import java.io.Serializable;

/**
 * 律师; id is the saved row's key in the "mylawyer" database.
 */
public class Lawyer implements Serializable {
	/**
	 * A fixed serial version, so previously serialized instances remain readable after compatible
	 * field changes; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an id that was never set reads as 0.
	 */
	private int id;
	/**
	 * Specialty text; the activity test sets a practice area name here.
	 */
	private String spec;
	private String tel;
	/**
	 * Photo address; the activity test stores a full URL on the stub server here, which the
	 * profile row loads.
	 */
	private String img;
	private String addr;
	private String corp;
	private String desp;
	private String city;
	private String area;
	private String email;
	private String name;
	private String province;
	private String idno;
	private String qq;
	private String mobile;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCorp() {
		return corp;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
