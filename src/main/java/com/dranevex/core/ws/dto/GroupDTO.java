/*
 * Holds one group's data as a plain bean with one getter and setter per field, bound to the XML
 * type group in the shared namespace. It extends Entity, so it can also be passed to code written
 * for entities, such as ValidateUtil, which reads every field that has a getter.
 */
package com.dranevex.core.ws.dto;

import com.dranevex.core.orm.Entity;
import com.dranevex.core.ws.WsConstants;

import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "group", namespace = WsConstants.NS)
public class GroupDTO extends Entity {

	/**
	 * ValidateUtil's field scan also sees this field, but it has no getter, so it is skipped.
	 */
	private static final long serialVersionUID = 1L;
	private Integer groupId;
	private String isShare;
	private String name;
	/**
	 * The property name is spelled operateTiem in the getter and setter as well, so any validation
	 * rule or XML element name that refers to it must use that spelling.
	 */
	private Date operateTiem;
	private Integer parentGroupId;
	private Integer relationId;
	private String remark;
	/**
	 * Kept as a String here, matching the String systemSign parameter of getGroupList.
	 */
	private String systemSign;

	public Integer getGroupId() {
		return this.groupId;
	}

	public String getIsShare() {
		return this.isShare;
	}

	public String getName() {
		return this.name;
	}

	public Date getOperateTiem() {
		return this.operateTiem;
	}

	public Integer getParentGroupId() {
		return this.parentGroupId;
	}

	public Integer getRelationId() {
		return this.relationId;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getSystemSign() {
		return this.systemSign;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperateTiem(Date operateTiem) {
		this.operateTiem = operateTiem;
	}

	public void setParentGroupId(Integer parentGroupId) {
		this.parentGroupId = parentGroupId;
	}

	public void setRelationId(Integer relationId) {
		this.relationId = relationId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSystemSign(String systemSign) {
		this.systemSign = systemSign;
	}
}
