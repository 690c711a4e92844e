package com.dranevex.core.security;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 根据ConfigAttribute，获取当前权限
 */
public interface ResourceDetailsService {
	/**
	 * 取得所有的URL权限
	 */
	public LinkedHashMap<String, List<String>> getRequestMap() throws Exception;

	/**
	 * 取得所有的方法权限
	 */
	public LinkedHashMap<String, List<String>> getMethodMap() throws Exception;
}
