/*
 * Base for after-invocation ACL providers. It passes the ACL service, the config attribute it
 * processes and the required permissions straight to AbstractAclProvider. It also holds the
 * AclHandler list that subclasses consult.
 */
package com.dranevex.core.security.acl;

import java.util.List;

import org.springframework.security.acls.afterinvocation.AbstractAclProvider;
import org.springframework.security.acls.model.AclService;
import org.springframework.security.acls.model.Permission;

/**
 * 调用后acl处理器的基类，持有由Spring配置的AclHandler列表
 */
public abstract class AbstractAclEntryAfterInvocationProvider extends AbstractAclProvider {

	/**
	 * The list is null until setHandlers is called, and subclasses read it directly.
	 */
	protected List<AclHandler> handlers;

	public AbstractAclEntryAfterInvocationProvider(AclService aclService, String processConfigAttribute,
			List<Permission> requirePermission) {
		super(aclService, processConfigAttribute, requirePermission);
	}

	public void setHandlers(List<AclHandler> handlers) {
		this.handlers = handlers;
	}
}
