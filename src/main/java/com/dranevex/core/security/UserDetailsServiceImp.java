/*
 * Builds the Spring Security user record for a login name by asking the user-management web
 * service client for that name's authorities under the configured system code. Both setters must
 * be called before the first lookup, because loadUserByUsername dereferences the client and the
 * system code. A result code of "300" returns a user that carries only the name and the system
 * code. Any other code copies the returned profile, roles and password into the user.
 */
package com.dranevex.core.security;

import com.dranevex.core.utils.Constants;
import com.dranevex.core.ws.client.UserService;
import com.dranevex.core.ws.dto.AuthoritiesDTO;
import com.dranevex.core.ws.dto.AuthoritiesResult;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 封装用户信息
 *
 */
public class UserDetailsServiceImp implements UserDetailsService {
	
	private static Log logger = LogFactory.getLog(UserDetailsServiceImp.class);
	//与用户管理WS的接口
	private UserService userAutService;	
	//系统编码
	private Integer systemSign;
	
	public void setUserAutService(UserService userAutService) {
		this.userAutService = userAutService;
	}
	
	public void setSystemSign(Integer systemSign) {
		this.systemSign = systemSign;
	}
	/*
	 * 封装用户信息
	 * @param username
	 * @return UserDetails
	 * @throws UsernameNotFoundException
	 * @throws DataAccessException
	 */
	public UserDetails loadUserByUsername(String username)
			throws UsernameNotFoundException, DataAccessException {
		User userdetail  = new User();
		// The name is trimmed both for the stored username and for the service lookup, so " alice
		// " and "alice" load the same record. A null name throws a NullPointerException here.
		userdetail.setUsername(username.trim());
		// The system code is stored in its decimal string form, so 12 becomes "12".
		userdetail.setSystemSign(systemSign.toString());
		AuthoritiesResult ar = userAutService.getAuthorities(systemSign, username.trim());
		// Only the exact string "300" takes this branch. The user it returns has no password,
		// roles, group or department data.
		if(ar.getCode().equals("300")){			
			logger.debug("\ufffd\ufffd\u0221\u0228\ufffd\ufffd\u02a7\ufffd\ufffd>>>"+ar.getMessage());
			return userdetail;
		}else{
			AuthoritiesDTO authoritiesDTO=ar.getAuthoritiesDTO();
			//--------------封装用户信息---------------//
			userdetail.setUserId(authoritiesDTO.getUserId());
			userdetail.setGroup(authoritiesDTO.getGroup());
			// The authority string is the service's roles value with Constants.DEFAULT_ROLE
			// appended, so every user loaded through this branch also carries the default role.
			userdetail.setAuthorities(authoritiesDTO.getRoles()+Constants.DEFAULT_ROLE);
			
			userdetail.setPassword(authoritiesDTO.getPassword());
			userdetail.setAreaDepartmentId(authoritiesDTO.getAreaDepartmentId());
			userdetail.setAreaDepartmentName(authoritiesDTO.getAreaDepartmentName());
			userdetail.setAreaId(authoritiesDTO.getAreaId());
			userdetail.setAreaName(authoritiesDTO.getAreaName());
			userdetail.setAreaCode(authoritiesDTO.getAreaCode());
			userdetail.setCityDepartmentId(authoritiesDTO.getCityDepartmentId());
			userdetail.setCityDepartmentName(authoritiesDTO.getCityDepartmentName());
			userdetail.setTeamDepartmentId(authoritiesDTO.getTeamDepartmentId());
			userdetail.setTeamDepartmentName(authoritiesDTO.getTeamDepartmentName());
			userdetail.setDepartmentId(authoritiesDTO.getDepartmentId());
			userdetail.setDepartmentName(authoritiesDTO.getDepartmentName());
			userdetail.setName_zh(authoritiesDTO.getName_zh());
			// The login time records the moment of this lookup, not the moment of a later password
			// check.
			userdetail.setLoginTime(new Date());
			userdetail.setEmpType(authoritiesDTO.getEmpType());
			logger.debug("\ufffd\u00fb\ufffd\ufffd\ufffd\u026b\ufffd\ufffd"+userdetail.getAuthorities());
			logger.debug("\ufffd\u00fb\ufffd\ufffd\u98fa"+userdetail.getGroup());
			logger.debug("\ufffd\u00fb\ufffdID\ufffd\ufffd"+userdetail.getUserId());
			logger.debug("\u03f5\u0373\ufffd\ufffd\u05be\ufffd\ufffd"+systemSign);
		}
		return userdetail;
	}
}
