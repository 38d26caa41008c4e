/*
 * Password-change request. Once validation is triggered, Bean Validation rejects a null, empty or
 * whitespace-only value in any of the three fields.
 */
package com.milalor.db.vo.h5api;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 修改密码
 */
public class ChangeAccountPwdVo {

	@NotBlank
	private String oldPassword;

	@NotBlank
	private String newPassword;

	/**
	 * MhUserServiceImpl.changePwd reads only the old and new passwords.
	 */
	@NotBlank
	private String confirmPassword;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
}
