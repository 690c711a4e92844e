/*
 * Tests that start the personnel service, build one Spring context from personnel-context.xml and
 * check what it derives from that service. User loading trims the name and turns the service's
 * data into a User with groups and roles; unknown names still produce a User. URL permission
 * lookups run through mock filter invocations, and method security is read from the metadata
 * source bean.
 */
package com.dranevex.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranevex.borrow.sellmanager.service.ContactRecordInfoService;
import com.dranevex.core.Personnel;
import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.security.acl.AclEntity;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.method.MethodSecurityMetadataSource;
import org.springframework.security.web.FilterInvocation;

/**
 * Sign-in and permission rules read from the personnel stand-in through the JAX-WS client proxy.
 */
public class PersonnelJobsTest {

    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        // Must run before the context is built, because the Spring files read the
        // personnel.address property it sets.
        Personnel.start();
        context = new ClassPathXmlApplicationContext("personnel-context.xml");
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void loadsAKnownUserWithItsRolesAndGroups() {
        // Spaces around the name are trimmed before the lookup, so the User's name is zhangsan.
        User user = (User) context.getBean(UserDetailsServiceImp.class).loadUserByUsername(" zhangsan ");
        assertEquals("zhangsan", user.getUsername());
        assertEquals("1001", user.getUserId());
        assertEquals("sales,east", user.getGroup());
        assertEquals("zs123", user.getPassword());
        assertEquals("Shanghai sales", user.getCityDepartmentName());
        assertEquals("\u5f20\u4e09", user.getName_zh());
        // The service's roles come first, followed by ROLE_USER and ROLE_ANONYMOUS.
        assertEquals("[ROLE_SALES, ROLE_MANAGER, ROLE_USER, ROLE_ANONYMOUS]", user.getAuthorities().toString());
        assertNotNull(user.getLoginTime());
    }

    @Test
    public void anUnknownUserComesBackWithOnlyItsNameAndSystem() {
        // An unknown name does not throw: the User keeps the name and system sign 7 but has no id,
        // password or authorities.
        User user = (User) context.getBean(UserDetailsServiceImp.class).loadUserByUsername("nobody");
        assertEquals("nobody", user.getUsername());
        assertEquals("7", user.getSystemSign());
        assertNull(user.getUserId());
        assertNull(user.getPassword());
        assertTrue(user.getAuthorities().isEmpty());
    }

    @Test
    public void urlPermissionsComeFromTheServiceAndTheFilterUrls() {
        DefaultUrlSecurityMetadataSource source = context.getBean(DefaultUrlSecurityMetadataSource.class);
        // Roles for a URL come from the service in its order; a URL with no entry gives null
        // rather than an empty collection.
        assertEquals("[ROLE_SALES, ROLE_MANAGER]", attributes(source, "/sales/list.do"));
        assertEquals("[ROLE_ANONYMOUS]", attributes(source, "/login.jsp"));
        // a filterURL entry replaces the service's roles of the same URL
        assertEquals("[ROLE_ADMIN]", attributes(source, "/report.jsp"));
        assertNull(source.getAttributes(invocation("/other/page.do")));
    }

    @Test
    public void theServiceMethodReadsItsIdsAfterInvocation() throws Exception {
        // Looked up by bean name and cast, since only its interface type is needed.
        MethodSecurityMetadataSource source = (MethodSecurityMetadataSource) context.getBean("methodSecurityMetadataSource");
        Collection<ConfigAttribute> attributes = source.getAttributes(ContactRecordInfoService.class.getMethod(
                "getEntryByIdList", AclEntity.class, ExtremetablePage.class), ContactRecordInfoService.class);
        // The method annotated through ContactRecords resolves to the single after-invocation id
        // filter attribute.
        assertEquals("[AFTER_ID_COLLECTION_READ]", attributes.toString());
    }

    private static String attributes(DefaultUrlSecurityMetadataSource source, String url) {
        return String.valueOf(source.getAttributes(invocation(url)));
    }

    /**
     * The servlet path is set as well, because the request URL used for matching is built from it
     * and a mock request leaves it empty.
     */
    private static FilterInvocation invocation(String url) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", url);
        request.setServletPath(url);
        return new FilterInvocation(request, new MockHttpServletResponse(), new MockFilterChain());
    }
}
