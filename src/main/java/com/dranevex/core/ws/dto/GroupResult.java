/*
 * Web-service result that adds a list of groups to the inherited code and message; the list is
 * stored and returned as given, so null means none was set.
 */
package com.dranevex.core.ws.dto;

import com.dranevex.core.ws.WSResult;
import com.dranevex.core.ws.WsConstants;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * 用户组列表返回对象
 */
@XmlType(name = "groupResult", namespace = WsConstants.NS)
public class GroupResult extends WSResult {

	private static final long serialVersionUID = 1L;
	private List<GroupDTO> groupList;

	public List<GroupDTO> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupDTO> groupList) {
		this.groupList = groupList;
	}
}
