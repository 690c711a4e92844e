/*
 * Filters a collection or array of entity IDs returned by a secured method, keeping only the IDs
 * whose ACL grants the current user a required permission. decide takes the domain class from the
 * invoked method's AclDomainAware annotation, wraps the result in a Filterer and asks
 * hasPermission about each element. hasPermission builds the user's SIDs from their authority list
 * and reads the matching ACL through the LookupStrategy, which must be injected before use. The
 * user named admin passes every check.
 */
package com.dranevex.core.security.acl;

import com.dranevex.core.security.ArrayFilterer;
import com.dranevex.core.security.CollectionFilterer;
import com.dranevex.core.security.Filterer;
import com.dranevex.core.security.SpringSecurityUtils;
import com.dranevex.core.security.User;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.AuthorizationServiceException;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.acls.afterinvocation.AbstractAclProvider;
import org.springframework.security.acls.afterinvocation.AclEntryAfterInvocationCollectionFilteringProvider;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.jdbc.LookupStrategy;
import org.springframework.security.acls.model.Acl;
import org.springframework.security.acls.model.AclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.acls.model.Permission;
import org.springframework.security.acls.model.Sid;
import org.springframework.security.core.Authentication;

/**
 * ACL列表过滤器（根据配置的参数Annotation类型进行访问判断）
 *
 */
public class AclIdAfterInvocationCollectionFilteringProvider extends  AbstractAclProvider{
	
	private LookupStrategy lookupStrategy;
	
	public void setLookupStrategy(LookupStrategy lookupStrategy) {
		this.lookupStrategy = lookupStrategy;
	}
	
	/**日志记录*/
    protected static final Log logger = LogFactory.getLog(AclEntryAfterInvocationCollectionFilteringProvider.class);
    
    public AclIdAfterInvocationCollectionFilteringProvider(AclService aclService, List<Permission> requirePermission) {
        // decide filters only for the configuration attribute AFTER_ID_COLLECTION_READ and skips
        // all others.
        super(aclService, "AFTER_ID_COLLECTION_READ", requirePermission);
    }

    /**
     * 判断是否拥有权限来访问修改返回的对象
     */
    public Object decide(Authentication authentication, Object object, Collection<ConfigAttribute> config,
            Object returnedObject) throws AccessDeniedException {
        //如果返回的对象为null，则立即返回；
        if (returnedObject == null) {
            // Messages are logged under the category of Spring's
            // AclEntryAfterInvocationCollectionFilteringProvider, not under this class.
            if (logger.isDebugEnabled()) {
                logger.debug("Return object is null, skipping");
            }
            return null;
        }

        Iterator<ConfigAttribute> iter = config.iterator();

        while (iter.hasNext()) {
            ConfigAttribute attr = iter.next();

            if (!supports(attr)) {
                continue;
            }

            Filterer filterer;
            if (returnedObject instanceof Collection) {
            	filterer = new CollectionFilterer((Collection) returnedObject);
            } else if (returnedObject.getClass().isArray()) {
            	filterer = new ArrayFilterer((Object[]) returnedObject);
            } else {
                throw new AuthorizationServiceException("A Collection or an array (or null) was required as the "
                        + "returnedObject, but the returnedObject was: " + returnedObject);
            }

            MethodInvocation invocation = (MethodInvocation) object;
            Method method = invocation.getMethod();
            Serializable id = null;
            // The invoked method must carry AclDomainAware. Without it, getAnnotation returns null
            // and this line throws a NullPointerException.
            Class<?> domainClass = method.getAnnotation(AclDomainAware.class).value();
            for (Object domainObject : filterer) {
                // Elements are treated as IDs, not entities: a Serializable element such as the
                // Long 42 becomes the string identifier "42".
                if(Serializable.class.isAssignableFrom(domainObject.getClass())){
                    id = domainObject.toString();
                }
                if (!hasPermission(authentication, domainClass, id)) {
                    filterer.remove(domainObject);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Principal is NOT authorised for element: " + domainObject);
                    }
                }
            }

            // Only the first supported attribute is processed, and its filtered result is returned
            // at once.
            return filterer.getFilteredObject();
        }

        // Reached when no attribute is supported, so the result passes through unfiltered.
        return returnedObject;
    }

    protected boolean hasPermission(Authentication authentication, Class<?> domainClass, Serializable id) {
        ObjectIdentity objectIdentity = new ObjectIdentityImpl(domainClass, id);
        
        // The principal must be a User, or the cast below throws ClassCastException. The username
        // admin is granted access without any ACL lookup.
        List<Sid> sids = new ArrayList<Sid>();
        //认为系统管理员admin拥有一切的权限；
        if("admin".equals(((User)authentication.getPrincipal()).getUsername())){
        	return true;
        } else {
			List<String> authList = SpringSecurityUtils.getAuthList();
			//获取当前用户的所有用户组或人员标识；
			for(String s : authList){
				sids.add(new PrincipalSid(s));
			}
        }
        
        Acl acl = null;
        try {
        	List<ObjectIdentity> list = new ArrayList<ObjectIdentity>();
        	list.add(objectIdentity);
        	Map<ObjectIdentity, Acl> result = lookupStrategy.readAclsById(list, sids);
        	for(Map.Entry<ObjectIdentity, Acl> entry :   result.entrySet()){
        		// Identifiers are compared by their string form, so the String ID built in decide
        		// matches a stored identifier such as the Long 42. The domain type must also match
        		// exactly.
        		if(entry.getKey().getIdentifier().toString().equals(objectIdentity.getIdentifier().toString())
        				&& entry.getKey().getType().equals(objectIdentity.getType())){
        			acl = entry.getValue();
        			break;
        		}
        	}
        	// A missing ACL means denial. Otherwise isGranted checks the user's SIDs in
        	// non-administrative mode.
        	if (acl == null)
        	    return false;
            
        	//获取访问权限管理中的Permission值，进行校验是否有效
        	return acl.isGranted(requirePermission, sids, false);
        } catch (NotFoundException ignore) {
        	// isGranted throws NotFoundException when no entry matches the SIDs and permissions,
        	// and this catch treats that case as a denial too.
        	return false;
		}
    }
}
