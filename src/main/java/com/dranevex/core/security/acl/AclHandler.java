package com.dranevex.core.security.acl;

import java.util.Collection;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;

/**
 * Acl创建处理接口
 */
public interface AclHandler {

	/**
	 * 创建acls
	 * @param authentication
	 * @param object
	 * @param config
	 * @param returnedObject
	 * @throws AccessDeniedException
	 */
	public void create(Authentication authentication, Object object, Collection<ConfigAttribute> config, 
			Object returnedObject) throws AccessDeniedException;
	
	/**
	 * 删除输入的对象ID所对应的权限
	 * @param authentication authentication
	 * @param object object
	 * @param config config
	 * @param returnedObject returnedObject
	 * @throws AccessDeniedException AccessDeniedException
	 */
	public void delete(Authentication authentication, Object object,
			Collection<ConfigAttribute> config, Object returnedObject)
			throws AccessDeniedException;
	
	/**
	 * 是否支持输入的对象
	 * @param domainObject domainObject
	 * @param returnedObject returnedObject
	 * @return boolean
	 */
	public boolean supports(Object domainObject, Object returnedObject);
}
