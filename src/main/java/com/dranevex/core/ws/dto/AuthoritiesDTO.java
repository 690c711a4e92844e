/*
 * Flat, JAXB-bound record of one user's identity, organisation and permissions as the web service
 * returns it. Every field is a String with a plain getter and setter, and nothing checks or
 * converts values, so null or empty text passes through unchanged.
 */
package com.dranevex.core.ws.dto;

import com.dranevex.core.ws.WsConstants;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 用户权限信息：roles为以逗号结尾的角色串，如"ROLE_A,ROLE_B,"；group为逗号分隔的用户组名称
 */
@XmlType(name = "authoritiesDTO", namespace = WsConstants.NS)
public class AuthoritiesDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held as text; no numeric check is made here, so any string is accepted.
	 */
	private String userId;
	/**
	 * Groups are given by name, not id; splitting on commas yields one entry per group.
	 */
	private String group;
	/**
	 * Because of the trailing comma, String.split on "," drops the final empty element, but a
	 * splitter that keeps empty tokens gives an empty last role.
	 */
	private String roles;
	/**
	 * Carried as a plain String like every other field; the DTO neither masks nor clears it.
	 */
	private String password;
	/**
	 * The area carries id, name and code; setting one of the three does not fill the others.
	 */
	private String areaId;
	private String areaName;
	private String areaCode;
	/**
	 * Area, city and team departments, and the user's own department, each come as an independent
	 * id and name pair; nothing keeps a pair consistent.
	 */
	private String areaDepartmentId;
	private String areaDepartmentName;
	private String cityDepartmentId;
	private String cityDepartmentName;
	private String teamDepartmentId;
	private String teamDepartmentName;
	private String departmentId;
	private String departmentName;
	/**
	 * The underscore stays in the accessor names getName_zh and setName_zh, so the bean property
	 * and the default JAXB element are both named name_zh.
	 */
	private String name_zh;
	/**
	 * Free text; no set of employee types is enforced here.
	 */
	private String empType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getEmpType() {
		return empType;
	}

	public void setEmpType(String empType) {
		this.empType = empType;
	}
}
