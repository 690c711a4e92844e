/*
 * Applies the same grant logic as the ACL handler, but takes an explicit class, object id, user id
 * and system sign instead of an authenticated principal and a domain object. createAuth gathers
 * the user's group sids plus "U_<userId>". It then appends an ADMINISTRATION entry for each sid
 * that the ACL for that class and id lacks, creating the ACL when none exists. deleteAuth removes
 * the ACL for a class and id. The Integer overloads widen the id to long and delegate.
 */
package com.dranevex.core.security;

import com.dranevex.core.ws.client.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;

/**
 * 角色权限操作类
 */
public class Authorization {
	private static Log logger = LogFactory.getLog(AclHandlerImp.class);
	
	private MutableAclService mutableAclService;
	private UserService userAutService;
	private JdbcAuthService jdbcAuthService;
	
	public void setMutableAclService(MutableAclService mutableAclService) {
		this.mutableAclService = mutableAclService;
	}
	
	public void setUserAutService(UserService userAutService) {
		this.userAutService = userAutService;
	}
	public void setJdbcAuthService(JdbcAuthService jdbcAuthService) {
		this.jdbcAuthService = jdbcAuthService;
	}
	
	public void createAuth(Class c, Long objId, Integer userId, Integer systemSign) throws Exception {
		logger.info("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2,class["+c+"]");
		
		List<PrincipalSid> sids = new ArrayList<PrincipalSid>();
		List<PrincipalSid> _sids = new ArrayList<PrincipalSid>();
		
 		// The group list comes back comma-separated; empty pieces are dropped, and the user sid is
 		// added after the groups.
 		String[] s = userAutService.getParenGroup(systemSign,userId).split(",");
 		
 		for(String ss:s){
 			if(ss!=null&&ss.length()>0){
 				sids.add(new PrincipalSid(ss));
 			}
 		}
 		logger.debug("\ufffd\ufffd\ufffd\ufffd\ufffd\u98fa"+Arrays.toString(s));
 		sids.add(new PrincipalSid("U_"+userId));
 		
		// The identity is the class plus the numeric id, so an Integer id 5 and a Long id 5 name
		// the same ACL.
		ObjectIdentity oid = new ObjectIdentityImpl(c,objId);
		
        MutableAcl acl;
        
        try {
        	// When the ACL exists, only sids without an entry are queued; when it does not,
        	// NotFoundException leads to a new ACL and all sids are queued.
        	acl = (MutableAcl) mutableAclService.readAclById(oid);
        	//去除已有权限的角色
        	List<AccessControlEntry> list=acl.getEntries();
        	for(PrincipalSid sid:sids){
        		boolean hasEntry=false;
        		for(AccessControlEntry ace:list){
        			if(ace.getSid().equals(sid)){
        				hasEntry=true;
        			}
        		}
        		if(!hasEntry){
        			_sids.add(sid);
        		}
        	}
        } catch (NotFoundException nfe) {      	
        	_sids.addAll(sids);
            acl = mutableAclService.createAcl(oid);
        }
        
        for(PrincipalSid sid:_sids){
        	// Appends at the end of the entry list; updateAcl below persists the additions.
        	acl.insertAce(acl.getEntries().size(), BasePermission.ADMINISTRATION, sid,true);    
        }
        
        mutableAclService.updateAcl(acl);
		logger.info("\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd,class["+c+"]===id:"+oid.getIdentifier());
	}

	public void deleteAuth(Class c, Long objId) throws Exception {
		ObjectIdentity oid = new ObjectIdentityImpl(c, objId);
		// false leaves child ACLs in place.
		mutableAclService.deleteAcl(oid,false);
	}
	
	public void createAuth(Class c, Integer objId, Integer userId, Integer systemSign) throws Exception {
		// A null objId throws NullPointerException here, before any ACL work.
		createAuth(c, objId.longValue(), userId, systemSign);
	}
	
	public void deleteAuth(Class c, Integer objId) throws Exception {
		deleteAuth(c, objId.longValue());
	}
}
