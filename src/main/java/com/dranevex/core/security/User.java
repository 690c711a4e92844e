/*
 * Spring Security UserDetails holding a signed-in user's identity, organisation fields and roles
 * as plain strings. Roles are stored as one comma-separated string and turned into
 * GrantedAuthority objects on each getAuthorities call. The group field is also comma-separated
 * and is split by SpringSecurityUtils. The four account-state methods always return true, so
 * Spring Security never rejects a User as expired, locked or disabled.
 */
package com.dranevex.core.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 登录用户信息，由UserDetailsServiceImp从人员管理WS封装
 */
public class User implements UserDetails {

	private static final long serialVersionUID = 1L;
	//用户名
	private String username;
	//密码
	private String password;
	//系统编码
	private String systemSign;
	//用户ID
	private String userId;
	//用户组名称，逗号分隔
	private String group;
	//角色，逗号分隔
	private String authorities;
	private String areaId;
	private String areaName;
	private String areaCode;
	private String areaDepartmentId;
	private String areaDepartmentName;
	private String cityDepartmentId;
	private String cityDepartmentName;
	private String teamDepartmentId;
	private String teamDepartmentName;
	private String departmentId;
	private String departmentName;
	//中文名
	private String name_zh;
	//登录时间
	private Date loginTime;
	//员工类别
	private String empType;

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

	public String getSystemSign() {
		return systemSign;
	}

	public void setSystemSign(String systemSign) {
		this.systemSign = systemSign;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Expected as comma-separated names; SpringSecurityUtils drops empty entries but does not trim
	 * them.
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * 每个角色一个GrantedAuthority，忽略空的角色
	 */
	public Collection<GrantedAuthority> getAuthorities() {
		// A new list is built on every call, so changing the returned collection leaves the stored
		// roles unchanged.
		List<GrantedAuthority> list = new ArrayList<GrantedAuthority>();
		if (authorities != null) {
			// Unlike groups, roles are trimmed. Example: " ROLE_A, ,ROLE_B" gives ROLE_A and
			// ROLE_B, and a null string gives an empty list.
			for (String role : authorities.split(",")) {
				if (role.trim().length() > 0) {
					list.add(new GrantedAuthorityImpl(role.trim()));
				}
			}
		}
		return list;
	}

	/**
	 * The setter takes the raw comma-separated string while the getter returns parsed authorities,
	 * so the two sides of this property have different types.
	 */
	public void setAuthorities(String authorities) {
		this.authorities = authorities;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaDepartmentId() {
		return areaDepartmentId;
	}

	public void setAreaDepartmentId(String areaDepartmentId) {
		this.areaDepartmentId = areaDepartmentId;
	}

	public String getAreaDepartmentName() {
		return areaDepartmentName;
	}

	public void setAreaDepartmentName(String areaDepartmentName) {
		this.areaDepartmentName = areaDepartmentName;
	}

	public String getCityDepartmentId() {
		return cityDepartmentId;
	}

	public void setCityDepartmentId(String cityDepartmentId) {
		this.cityDepartmentId = cityDepartmentId;
	}

	public String getCityDepartmentName() {
		return cityDepartmentName;
	}

	public void setCityDepartmentName(String cityDepartmentName) {
		this.cityDepartmentName = cityDepartmentName;
	}

	public String getTeamDepartmentId() {
		return teamDepartmentId;
	}

	public void setTeamDepartmentId(String teamDepartmentId) {
		this.teamDepartmentId = teamDepartmentId;
	}

	public String getTeamDepartmentName() {
		return teamDepartmentName;
	}

	public void setTeamDepartmentName(String teamDepartmentName) {
		this.teamDepartmentName = teamDepartmentName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getName_zh() {
		return name_zh;
	}

	public void setName_zh(String name_zh) {
		this.name_zh = name_zh;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	/**
	 * The Date is stored as passed, so later changes to that object show through getLoginTime.
	 */
	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public String getEmpType() {
		return empType;
	}

	public void setEmpType(String empType) {
		this.empType = empType;
	}

	/**
	 * This and the next three account-state methods return constants and ignore every field, so no
	 * stored value can disable the account.
	 */
	public boolean isAccountNonExpired() {
		return true;
	}

	public boolean isAccountNonLocked() {
		return true;
	}

	public boolean isCredentialsNonExpired() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}
}
