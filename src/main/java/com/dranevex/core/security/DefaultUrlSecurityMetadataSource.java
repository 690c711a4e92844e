/*
 * Supplies URL access rules to Spring Security. It builds a
 * DefaultFilterInvocationSecurityMetadataSource from the URL-to-roles map of a
 * ResourceDetailsService and forwards every lookup to it. load must run before any lookup, and
 * destroy clears the delegate.
 */
package com.dranevex.core.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.access.intercept.DefaultFilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.RequestKey;
import org.springframework.security.web.util.AntUrlPathMatcher;
import org.springframework.security.web.util.UrlMatcher;

/**
 * 根据ConfigAttribute，获取当前权限
 */
public class DefaultUrlSecurityMetadataSource implements FilterInvocationSecurityMetadataSource {
	private ResourceDetailsService resourceDetailsService;

	public void setResourceDetailsService(ResourceDetailsService resourceDetailsService) {
		this.resourceDetailsService = resourceDetailsService;
	}

	// 定义一个FilterInvocationSecurityMetadataSource对象实例
	private FilterInvocationSecurityMetadataSource definitionSource;

	/**
	 * Each call rebuilds the delegate from the current resource data, so calling it again picks up
	 * changed URL rules.
	 */
	public void load() throws Exception {
		// 把URL和资源信息，放到FilterInvocationSecurityMetadataSource实例中去
		definitionSource = new DefaultFilterInvocationSecurityMetadataSource(this.getUrlMatcher(), this.buildRequestMap());
	}

	public void destroy()
	{
	    definitionSource = null;
	}

	/**
	 * Throws NullPointerException if load has not run or destroy has cleared the delegate; the
	 * same holds for the two methods below.
	 */
	public Collection<ConfigAttribute> getAllConfigAttributes() {
		return this.definitionSource.getAllConfigAttributes();
	}

	public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
		return this.definitionSource.getAttributes(object);
	}

	public boolean supports(Class<?> clazz) {
		return this.definitionSource.supports(clazz);
	}

	/*
	 * 根据URL表达式匹对URL
	 */
	protected UrlMatcher getUrlMatcher() {
		return new AntUrlPathMatcher();
	}

	/*
	 * 从ResourceDetailsService获取URL及其权限，以RequestKey为键构建LinkedHashMap
	 */
	protected LinkedHashMap<RequestKey, Collection<ConfigAttribute>> buildRequestMap() throws Exception {
		// A LinkedHashMap keeps the pattern order from the service; the delegate checks patterns
		// in that order and the first match decides.
		LinkedHashMap<String, List<String>> srcMap = resourceDetailsService.getRequestMap();
		LinkedHashMap<RequestKey,Collection<ConfigAttribute>> distMap = new LinkedHashMap<RequestKey,Collection<ConfigAttribute>>();
		for (Map.Entry<String, List<String>> entry : srcMap.entrySet()) {
			// A RequestKey built from the URL alone matches any HTTP method.
			RequestKey key = new RequestKey(entry.getKey());
			if (entry.getValue().size() > 0) {
				Collection<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
				for (String s : entry.getValue()) {
					//去掉两端空格
					configAttributes.add(new SecurityConfig(s.trim()));
				}
				distMap.put(key, configAttributes);
			}
		}
		return distMap;
	}
}
