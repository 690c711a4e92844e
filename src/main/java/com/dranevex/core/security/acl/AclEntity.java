package com.dranevex.core.security.acl;

/**
 * Acl实体类接口
 *
 */
public interface AclEntity {
}
