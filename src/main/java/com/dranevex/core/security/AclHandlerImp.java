/*
 * Grants administration rights on a domain object's Spring Security ACL to the current user and to
 * the groups the user service reports for that user, and deletes the ACL when asked. create builds
 * the list of sids, reads or creates the ACL, appends one entry for each sid not yet present, then
 * saves it with updateAcl. Both create and delete build the object identity from the object
 * itself, and supports accepts any object.
 */
package com.dranevex.core.security;

import com.dranevex.core.security.acl.AclHandler;
import com.dranevex.core.ws.client.UserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.MutableAcl;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.core.Authentication;

/**
 * 角色权限操作类
 */
public class AclHandlerImp implements AclHandler {
	private static Log logger = LogFactory.getLog(AclHandlerImp.class);
	
	private MutableAclService mutableAclService;
	private UserService userAutService;
	
	public void setMutableAclService(MutableAclService mutableAclService) {
		this.mutableAclService = mutableAclService;
	}
	
	public void setUserAutService(UserService userAutService) {
		this.userAutService = userAutService;
	}
	
	public void create(Authentication authentication, Object object,Collection<ConfigAttribute> config,Object returnedObject) throws AccessDeniedException {
		logger.info("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2,class["+object.getClass()+"]");
		
		List<PrincipalSid> sids = new ArrayList<PrincipalSid>();
		List<PrincipalSid> _sids = new ArrayList<PrincipalSid>();
		
		// The principal must be this package's User; its system sign and user id are converted
		// with Integer.valueOf before the group lookup.
		User user=(User)authentication.getPrincipal();
 		// Group names arrive as one comma-separated string and empty pieces are skipped, so
 		// "G1,,G2" gives sids G1 and G2; the user's own sid "U_<id>", e.g. U_7, is added last.
 		String[] s = userAutService.getParenGroup(Integer.valueOf(user.getSystemSign()),Integer.valueOf(user.getUserId())).split(",");
 		
 		for(String ss:s){
 			if(ss!=null&&ss.length()>0){
 				sids.add(new PrincipalSid(ss));
 			}
 		}
 		sids.add(new PrincipalSid("U_"+user.getUserId()));
 		
		// ObjectIdentityImpl takes the object's class and the value of its getId() method as the
		// identity.
		ObjectIdentity oid = new ObjectIdentityImpl(object);
		
        MutableAcl acl;
        
        try {
        	acl = (MutableAcl) mutableAclService.readAclById(oid);
        	//去除已有权限的角色
        	List<AccessControlEntry> list=acl.getEntries();
        	// Keeps only sids with no entry yet; if the ACL already holds G1, the example above
        	// appends only G2 and U_7.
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
        	// No ACL exists yet, so every sid gets an entry on the new one.
        	_sids.addAll(sids);
            acl = mutableAclService.createAcl(oid);
        }
        
        for(PrincipalSid sid:_sids){
        	// Inserting at the current size appends after the existing entries, each granting
        	// ADMINISTRATION.
        	acl.insertAce(acl.getEntries().size(), BasePermission.ADMINISTRATION, sid,true);    
        }
        
        // The entries added above are held in memory until this call saves them.
        mutableAclService.updateAcl(acl);
		logger.info("\ufffd\ufffd\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd,class["+object.getClass()+"]===id:"+oid.getIdentifier()+"--"+oid.getIdentifier()+"--"+oid.getType());
	}

	public void delete(Authentication authentication, Object object,Collection<ConfigAttribute> config,Object returnedObject) throws AccessDeniedException {
		logger.info("\ufffd\ufffd\u02bc\u027e\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2,class["+object.getClass()+"]");
		ObjectIdentity oid = new ObjectIdentityImpl(object);
		// false means child ACLs are not deleted along with this one.
		mutableAclService.deleteAcl(oid,false);
		logger.info("\ufffd\ufffd\ufffd\ufffd\u027e\ufffd\ufffd\u0228\ufffd\ufffd\ufffd\ufffd\u03e2,class["+object.getClass()+"]---id:"+oid.getIdentifier());
	}

	public boolean supports(Object domainObject, Object returnedObject) {
		return true;
	}

}
