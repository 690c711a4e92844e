/*
 * Runtime annotation naming the domain class whose ACLs the after-invocation providers check or
 * create. They read it from the invoked method.
 */
package com.dranevex.core.security.acl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AclDomainAware声明类注解
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AclDomainAware {
	
	Class<?> value();
}
