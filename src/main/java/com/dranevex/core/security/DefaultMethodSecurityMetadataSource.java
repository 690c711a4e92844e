/*
 * Spring FactoryBean that turns the method-to-roles map from a ResourceDetailsService into a
 * MapBasedMethodSecurityMetadataSource for method security decisions.
 */
package com.dranevex.core.security;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.access.method.MapBasedMethodSecurityMetadataSource;
import org.springframework.security.access.method.MethodSecurityMetadataSource;

/**
 * 根据ResourceDetailsService提供的方法权限构建MethodSecurityMetadataSource
 */
public class DefaultMethodSecurityMetadataSource implements FactoryBean {

	ResourceDetailsService resourceDetailsService;

	public ResourceDetailsService getResourceDetailsService() {
		return resourceDetailsService;
	}

	public void setResourceDetailsService(ResourceDetailsService resourceDetailsService) {
		this.resourceDetailsService = resourceDetailsService;
	}

	public Object getObject() throws Exception {
		return new MapBasedMethodSecurityMetadataSource(buildMethodMap());
	}

	public Class getObjectType() {
		return MethodSecurityMetadataSource.class;
	}

	/**
	 * Marked singleton, so the container builds the source once and does not see later changes in
	 * the resource service.
	 */
	public boolean isSingleton() {
		return true;
	}

	/**
	 * Keys are a fully qualified class name plus method name, as
	 * MapBasedMethodSecurityMetadataSource expects. Each role string is trimmed into a
	 * SecurityConfig, and methods with an empty list are left out.
	 */
	protected Map<String, List<ConfigAttribute>> buildMethodMap() throws Exception {
		Map<String, List<ConfigAttribute>> methodMap = new LinkedHashMap<String, List<ConfigAttribute>>();

		Map<String, List<String>> resourceMap = resourceDetailsService.getMethodMap();

		for (Map.Entry<String, List<String>> entry : resourceMap.entrySet()) {
			if (entry.getValue().size() > 0) {
				List<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
				for (String s : entry.getValue()) {
					// For instance " AFTER_ID_COLLECTION_READ " becomes the attribute
					// AFTER_ID_COLLECTION_READ.
					configAttributes.add(new SecurityConfig(s.trim()));
				}
				methodMap.put(entry.getKey(), configAttributes);
			}
		}

		return methodMap;
	}
}
