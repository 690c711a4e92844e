/*
 * Servlet filter that handles requests with an existing session. It caches the control-to-role
 * data for the configured system in the servlet context and keeps the session's group flag and
 * group id current, then passes the request down the chain.
 */
package com.dranevex.core.security;

import com.dranevex.core.ws.client.UserService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 过滤控件权限
 */
public class ControlFilterer implements Filter{
	public static String CONTROL_NAME="control";
	private UserService userAutService;
	
	private Integer systemSign;
	
	public void setUserAutService(UserService userAutService) {
		this.userAutService = userAutService;
	}
	
	public void setSystemSign(Integer systemSign) {
	    this.systemSign = systemSign;
	}
	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest _request=(HttpServletRequest)request;
		// false avoids creating a session; without one the request goes straight to the chain.
		HttpSession session=_request.getSession(false);
		if(session!=null){
			Object o = session.getServletContext().getAttribute(CONTROL_NAME);
			// The control data is loaded by the first request that has a session and is then
			// shared by all sessions through the servlet context.
			if(o==null){
				session.getServletContext().setAttribute(CONTROL_NAME, userAutService.getControlToRole(systemSign));
			}
			
			Object isSignGroup = session.getAttribute("isSignGroup");
			// The first request in a session records whether the user is in a single group, as the
			// string "true" or "false", and loads the group id. After that the group id is
			// reloaded on every request, but only when the flag is "false".
			if (isSignGroup == null) {
				if (SpringSecurityUtils.isSignleGroup()) {
					session.setAttribute("isSignGroup", "true");
				} else {
					session.setAttribute("isSignGroup", "false");
				}

				session.setAttribute("groupId", userAutService.getCurrentGroupId(SpringSecurityUtils.getCurrentUser().getUserId()));
				
			} else if ("false".equals(isSignGroup)) {
				session.setAttribute("groupId", userAutService.getCurrentGroupId(SpringSecurityUtils.getCurrentUser().getUserId()));
			}
		}
		
		chain.doFilter(_request, response);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		
	}

	public void destroy() {
		
	}
}
