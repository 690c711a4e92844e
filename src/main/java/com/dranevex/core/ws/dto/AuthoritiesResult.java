/*
 * Wraps an AuthoritiesDTO in a WSResult so that getAuthorities returns the user's authorities
 * bound to the XML type authoritiesResult in the shared namespace.
 */
package com.dranevex.core.ws.dto;

import com.dranevex.core.ws.WSResult;
import com.dranevex.core.ws.WsConstants;

import javax.xml.bind.annotation.XmlType;

/**
 * 获取用户所拥有的权限返回对象
 * 
 */
@XmlType(name = "authoritiesResult", namespace = WsConstants.NS)
public class AuthoritiesResult extends WSResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setAuthoritiesDTO is called; the getter returns whatever was last set.
	 */
	private AuthoritiesDTO authoritiesDTO;

	public AuthoritiesDTO getAuthoritiesDTO() {
		return authoritiesDTO;
	}

	public void setAuthoritiesDTO(AuthoritiesDTO authoritiesDTO) {
		this.authoritiesDTO = authoritiesDTO;
	}
}
