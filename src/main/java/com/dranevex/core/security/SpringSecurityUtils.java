/*
 * Reads the signed-in User from Spring Security's context. It splits the user's comma-separated
 * group field into a list and combines the username with those groups for ACL matching.
 */
package com.dranevex.core.security;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 从SecurityContextHolder取当前登录用户信息的工具类
 */
public class SpringSecurityUtils {

	/**
	 * 当前登录用户，未登录或主体不是User时返回null
	 */
	public static User getCurrentUser() {
		return getUser(SecurityContextHolder.getContext());
	}

	/**
	 * securityContext中的登录用户（如表单登录存入session的SecurityContext），不是SecurityContext、未登录或主体不是User时返回null
	 */
	public static User getUser(Object securityContext) {
		// Taking Object lets callers pass a raw session attribute; anything that is not a
		// SecurityContext, including null, yields null.
		Authentication authentication = securityContext instanceof SecurityContext
				? ((SecurityContext) securityContext).getAuthentication() : null;
		if (authentication == null || !(authentication.getPrincipal() instanceof User)) {
			return null;
		}
		return (User) authentication.getPrincipal();
	}

	/**
	 * 当前用户是否只属于一个用户组
	 */
	public static boolean isSignleGroup() {
		// A null user or one with no groups counts 0, so this returns false for them.
		return getGroups(getCurrentUser()).size() == 1;
	}

	/**
	 * 当前用户的acl标识：用户名及其各用户组名称，与DefaultAclHandler授权时一致
	 */
	public static List<String> getAuthList() {
		List<String> list = new ArrayList<String>();
		User user = getCurrentUser();
		if (user != null) {
			// Example: username u1 with group "g1,,g2" gives [u1, g1, g2]; with no current user
			// the list is empty.
			list.add(user.getUsername());
			list.addAll(getGroups(user));
		}
		return list;
	}

	private static List<String> getGroups(User user) {
		List<String> groups = new ArrayList<String>();
		if (user != null && user.getGroup() != null) {
			// Empty pieces from doubled or trailing commas are dropped, but pieces are not
			// trimmed, so "g1, g2" keeps " g2" with its space.
			for (String group : user.getGroup().split(",")) {
				if (group.length() > 0) {
					groups.add(group);
				}
			}
		}
		return groups;
	}
}
