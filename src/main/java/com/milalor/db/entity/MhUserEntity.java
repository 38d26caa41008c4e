/*
 * User account row. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.milalor.db.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户
 */
public class MhUserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * queryInfoByEntity filters on this field when it is non-null.
	 */
	private Long id;

	private String username;

	private String password;

	/**
	 * MhUserMapper.insert always stores 1 here for a new user.
	 */
	private Integer status;

	private String phone;

	/**
	 * End of VIP time, possibly null. addVipDays treats a null or past value as now before adding
	 * days.
	 */
	private Date vipEndTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(Date vipEndTime) {
		this.vipEndTime = vipEndTime;
	}
}
