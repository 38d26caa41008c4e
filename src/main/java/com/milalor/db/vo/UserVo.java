/*
 * Profile view for the logged-in user, built from the user row and today's sign-in record. getVo
 * leaves token unset for the caller to fill.
 */
package com.milalor.db.vo;

import com.milalor.db.entity.MhSignInRecordEntity;
import com.milalor.db.entity.MhUserEntity;

import java.util.Date;

/**
 * 登录用户信息
 */
public class UserVo {

	private Long id;

	private String username;

	private String phone;

	private Date vipEndTime;

	private Boolean vip;

	private Boolean signIn;

	private String token;

	/**
	 * @param record 今日签到记录，未签到为 null
	 */
	public static UserVo getVo(MhUserEntity user, MhSignInRecordEntity record) {
		UserVo vo = new UserVo();
		vo.setId(user.getId());
		vo.setUsername(user.getUsername());
		vo.setPhone(user.getPhone());
		vo.setVipEndTime(user.getVipEndTime());
		// VIP is true only when an end time exists and lies after the current moment; a null or
		// past end time gives false, the same cutoff the VIP section check uses.
		vo.setVip(user.getVipEndTime() != null && user.getVipEndTime().after(new Date()));
		vo.setSignIn(record != null);
		return vo;
	}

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

	public Boolean getVip() {
		return vip;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	public Boolean getSignIn() {
		return signIn;
	}

	public void setSignIn(Boolean signIn) {
		this.signIn = signIn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
