/*
 * After a secured method returns the ID of a newly saved entity, creates an ACL for that entity.
 * decide builds a bare instance of the class named by the method's AclDomainAware annotation, sets
 * its ID by reflection and passes it to the first inherited handler that supports it. A failure is
 * logged and swallowed, and the method's result is still returned.
 */
package com.dranevex.core.security.acl;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.acls.model.AclService;
import org.springframework.security.acls.model.Permission;
import org.springframework.security.core.Authentication;

/**
 * objectAcl创建过滤器
 */
public class CreateAclEntryAfterInvocationProvider extends AbstractAclEntryAfterInvocationProvider {

	private static Log logger = LogFactory.getLog(CreateAclEntryAfterInvocationProvider.class);
	
	public CreateAclEntryAfterInvocationProvider(AclService aclService, List<Permission> requirePermission) {
		// Creation runs only for the configuration attribute AFTER_ACL_CREATE.
		super(aclService, "AFTER_ACL_CREATE", requirePermission);
	}

	@Override
	public Object decide(Authentication authentication, Object object,
			Collection<ConfigAttribute> config, Object returnedObject) throws AccessDeniedException {
		try {
			Iterator<ConfigAttribute> iter = config.iterator();
			while(iter.hasNext()) {
				ConfigAttribute attr = iter.next();
				if (!this.supports(attr)) {
					continue;
				}
				MethodInvocation invocation = (MethodInvocation) object;
				Method method = invocation.getMethod();
				Serializable id = null;
				Class<?> domainClass = method.getAnnotation(AclDomainAware.class).value();
				// A null or non-Serializable result leaves id null, so the getClass call below
				// throws and the catch only logs the error.
				if(Serializable.class.isAssignableFrom(returnedObject.getClass())){
					id = (Serializable)returnedObject;
	            }
				//使用反射的方式设置id值，为下面的handler.supports()准备
				Object instance = domainClass.newInstance();
				// The domain class needs a no-argument constructor and a setId declared on the
				// class itself. Its parameter type must be exactly the ID's runtime class, for
				// example setId(Long) for a returned Long; an inherited setter or setId(long) is
				// not found.
				Method setter = domainClass.getDeclaredMethod("setId", id.getClass());
				setter.invoke(instance, id);
				
				// Handlers are tried in order, and only the first one that supports the instance
				// creates the ACL.
				for (Iterator<AclHandler> cit = handlers.iterator(); cit.hasNext();) {
					AclHandler handler = cit.next(); 
					if (handler.supports(instance, returnedObject)) {
						handler.create(authentication, instance, config, returnedObject);
						break;
					}
				}
			}
			return returnedObject;
		}catch(Exception e) {
			logger.error(e);
		}
		return returnedObject;
	}
}
