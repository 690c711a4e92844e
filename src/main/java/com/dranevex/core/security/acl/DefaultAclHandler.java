/*
 * Default ACL handler. On create it records an ACL for the new object that grants administration
 * to the current user and each of their groups. On delete it removes that object's ACL. It accepts
 * every object, and it needs the MutableAclService injected before use.
 */
package com.dranevex.core.security.acl;

import com.dranevex.core.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * acl默认实现类
 */
public class DefaultAclHandler implements AclHandler {

	private MutableAclService mutableAclService;
	
	public void setMutableAclService(MutableAclService mutableAclService) {
		this.mutableAclService = mutableAclService;
	}

	/**
	 * 为对象创建acl，并授予当前用户及其用户组管理权限
	 */
	public void create(Authentication authentication, Object object,
			Collection<ConfigAttribute> config, Object returnedObject)
			throws AccessDeniedException {
		// When the principal is not a UserDetails, the list stays empty and the ACL is created
		// with no entries. A UserDetails principal must also be a User, or the cast throws.
		List<PrincipalSid> sids = new ArrayList<PrincipalSid>();
		if(authentication.getPrincipal() instanceof UserDetails) {
			User user = (User)authentication.getPrincipal();
			sids.add(new PrincipalSid(user.getUsername()));
			//获取用户组不同的用户组名称
			String[] groups = user.getGroup().split(",");
			// The group field is a comma-separated list, so user bob with group "sales,audit"
			// yields the SIDs bob, sales and audit.
			for (String group : groups) {
				sids.add(new PrincipalSid(group));
			}	
		}
		// The identity is taken from the object's class and its getId value.
		ObjectIdentity oid = new ObjectIdentityImpl(object);
		MutableAcl acl = mutableAclService.createAcl(oid);
		// Each entry is inserted at index 0, so the ACL stores them in reverse order: bob, sales,
		// audit become audit, sales, bob.
		for (PrincipalSid sid : sids) {
			//在索引0处插入管理员权限
			acl.insertAce(0, BasePermission.ADMINISTRATION, sid, true);
		}
		// The new entries stay in memory only until updateAcl persists them.
		mutableAclService.updateAcl(acl);
	}

	public void delete(Authentication authentication, Object object,
			Collection<ConfigAttribute> config, Object returnedObject)
			throws AccessDeniedException {
		// Passing false leaves the ACLs of child identities out of the deletion.
		ObjectIdentity oid = new ObjectIdentityImpl(object);
		//删除objectIdentity对应的所有acl信息
		mutableAclService.deleteAcl(oid, false);
	}


	public boolean supports(Object domainObject, Object returnedObject) {
		return true;
	}
}
