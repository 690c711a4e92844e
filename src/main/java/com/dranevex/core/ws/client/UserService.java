/*
 * Declares the client contract of the user management web service, named userAutService, in the
 * shared namespace. Each method is one remote operation whose parameter names come from @WebParam.
 * Operations that return a HashMap use MapAdapter, so the map travels as an array of MapBean
 * key/value pairs. Authority and group queries return the AuthoritiesResult and GroupResult
 * wrapper types.
 */
package com.dranevex.core.ws.client;

import com.dranevex.core.ws.MapAdapter;
import com.dranevex.core.ws.WsConstants;
import com.dranevex.core.ws.dto.AuthoritiesResult;
import com.dranevex.core.ws.dto.GroupResult;

import java.util.HashMap;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 人员管理系统接口
 * 
 */
@WebService(targetNamespace = WsConstants.NS, name = "userAutService")
public interface UserService {

	public String getParenGroup(
			@WebParam(name = "systemSign") Integer systemSign,
			@WebParam(name = "emp_id") Integer empId);

	/**
	 * 返回此用户的groupId
	 */
	@XmlJavaTypeAdapter(MapAdapter.class)
	public HashMap<String, String> getCurrentGroupId(
			@WebParam(name = "userId") String userId);

	/**
	 * 获取用户所拥有的权限
	 */
	public AuthoritiesResult getAuthorities(
			@WebParam(name = "systemSign") Integer systemSign,
			@WebParam(name = "username") String username);

	/**
	 * Like the other map-returning operations, the result crosses the wire as MapBean pairs and is
	 * rebuilt into a HashMap by MapAdapter.unmarshal.
	 */
	@XmlJavaTypeAdapter(MapAdapter.class)
	public HashMap<String, String> getResourceToRole(
			@WebParam(name = "systemSign") Integer systemSign);

	@XmlJavaTypeAdapter(MapAdapter.class)
	public HashMap<String, String> getControlToRole(
			@WebParam(name = "systemSign") Integer systemSign);

	public String getManagerMenu(
			@WebParam(name = "systemSign") Integer systemSign,
			@WebParam(name = "account") String account);

	public String getEmployeePwdById(@WebParam(name = "id") Integer id);

	public String updateEmployeePwdById(@WebParam(name = "id") Integer id,
			@WebParam(name = "password") String password);

	public String saveGrantSchema(@WebParam(name = "schemaName") String schemaName);

	/**
	 * systemSign is a String here and in getGroupChangeEmpIds but an Integer in the other
	 * operations, so callers must pass the matching type.
	 */
	public GroupResult getGroupList(@WebParam(name = "comEmpId") Integer comEmpId,
									@WebParam(name = "systemSign") String systemSign);

	public Integer[] getGroupChangeEmpIds(@WebParam(name = "systemSign") String systemSign);
}
