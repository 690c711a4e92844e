/*
 * Runs the ACL features against one Spring context that holds the proxied record service, the JDBC
 * ACL store and a transaction manager. Each test signs in a User built in place through login,
 * runs ACL writes inside inTx so they commit together, and reads the stored entries back through
 * sids, which clears the ACL cache first so it sees the database. The security context is cleared
 * after every test. The fixed object ids 100, 200 and 300 each belong to one test, so no test
 * reads another's ACL.
 */
package com.dranevex.core.security.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranevex.borrow.sellmanager.service.ContactRecordInfoService;
import com.dranevex.borrow.sellmanager.service.ContactRecordInfoService.ContactRecord;
import com.dranevex.borrow.sellmanager.service.ContactRecords;
import com.dranevex.core.Personnel;
import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.security.AclHandlerImp;
import com.dranevex.core.security.Authorization;
import com.dranevex.core.security.JdbcAuthService;
import com.dranevex.core.security.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.access.AuthorizationServiceException;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.acls.domain.ObjectIdentityImpl;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.model.AccessControlEntry;
import org.springframework.security.acls.model.AclCache;
import org.springframework.security.acls.model.MutableAclService;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * ACL jobs on Spring Security's JDBC ACL store over HSQLDB, wired as the applications wire it.
 */
public class AclJobsTest {

    private static ClassPathXmlApplicationContext context;
    /**
     * The proxied bean, so calls pass through the ACL handling; the service bean fetched by its
     * class bypasses it.
     */
    private static ContactRecords records;
    private static TransactionTemplate tx;

    @BeforeClass
    public static void start() throws Exception {
        // The context reads personnel.address, so the service must be published first.
        Personnel.start();
        context = new ClassPathXmlApplicationContext("acl-context.xml");
        records = (ContactRecords) context.getBean("contactRecordInfoService");
        // ACL writes go through this template because the JDBC mutable ACL service requires an
        // active transaction.
        tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @After
    public void logout() {
        // Keeps one test's sign-in from leaking into the next on the same thread.
        SecurityContextHolder.clearContext();
    }

    @Test
    public void aNewRecordGetsAnAclForItsCreatorAndGroups() {
        login("wang", "9", "team1,team2");
        // Creating through the proxy gives the new record an ACL for the creator and both groups.
        Long id = inTx(() -> records.create());
        // Entries are read back as the two groups in reverse order, then the user.
        assertEquals("[team2, team1, wang]", sids(id));
    }

    @Test
    public void returnedIdsKeepOnlyThoseTheUserMayAdminister() {
        login("wang", "9", "team1");
        // Three records: one by a team1 member, one by a team2 member, and one created outside the
        // proxy with no ACL.
        Long mine = inTx(() -> records.create());
        login("zhao", "8", "team2");
        Long other = inTx(() -> records.create());
        Long withoutAcl = context.getBean(ContactRecordInfoService.class).create();

        // qian shares team1 with wang, so only mine survives; the team2 record and the record
        // without an ACL are removed.
        login("qian", "7", "team1");
        List<Serializable> ids = records.getEntryByIdList(null, null);
        assertTrue(ids.contains(mine));
        assertFalse(ids.contains(other));
        assertFalse(ids.contains(withoutAcl));
        // The array return type is filtered the same way as the list.
        List<Long> array = Arrays.asList(records.getIdArray());
        assertTrue(array.contains(mine));
        assertFalse(array.contains(other));

        // admin, with no groups, gets all three ids back, including the record without an ACL.
        login("admin", "1", "");
        assertTrue(records.getEntryByIdList(null, null).containsAll(Arrays.asList(mine, other, withoutAcl)));
        try {
            // The filter accepts only collections or arrays of ids; any other returned object is
            // refused with AuthorizationServiceException.
            context.getBean(AclIdAfterInvocationCollectionFilteringProvider.class).decide(current(), null,
                    SecurityConfig.createList("AFTER_ID_COLLECTION_READ"), "not ids");
            fail("a single object is refused");
        } catch (AuthorizationServiceException expected) {
        }
    }

    @Test
    public void authorizationGrantsTheUserAndItsPersonnelGroupsOnce() throws Exception {
        // Grants go to the groups sales and east and to the sid U_ followed by the user id.
        login("zhangsan", "1001", "sales,east");
        final Authorization authorization = context.getBean(Authorization.class);
        inTx(() -> {
            authorization.createAuth(ContactRecord.class, 100L, 1001, 7);
            // Granting the same user a second time adds no duplicate entries.
            authorization.createAuth(ContactRecord.class, 100L, 1001, 7);
            return null;
        });
        assertEquals("[sales, east, U_1001]", sids(100L));
        inTx(() -> {
            // An Integer id addresses the same ACL as the Long 100; granting user 1002 appends
            // only U_1002.
            authorization.createAuth(ContactRecord.class, Integer.valueOf(100), 1002, 7);
            return null;
        });
        assertEquals("[sales, east, U_1001, U_1002]", sids(100L));
        inTx(() -> {
            // deleteAuth removes the whole ACL, so reading it afterwards throws NotFoundException.
            authorization.deleteAuth(ContactRecord.class, Integer.valueOf(100));
            return null;
        });
        assertNoAcl(100L);
    }

    @Test
    public void aclHandlerGrantsTheCurrentUserAndDeletes() {
        login("zhangsan", "1001", "sales,east");
        final AclHandlerImp handler = context.getBean(AclHandlerImp.class);
        final ContactRecord record = new ContactRecord();
        record.setId(200L);
        inTx(() -> {
            // Grants the signed-in user and its groups on the record's ACL; the last two arguments
            // may be null.
            handler.create(current(), record, null, null);
            return null;
        });
        assertEquals("[sales, east, U_1001]", sids(200L));
        inTx(() -> {
            handler.delete(current(), record, null, null);
            return null;
        });
        assertNoAcl(200L);
    }

    @Test
    public void copiesChosenEntriesToTheLocalTable() throws Exception {
        login("zhangsan", "1001", "sales,east");
        inTx(() -> {
            context.getBean(Authorization.class).createAuth(ContactRecord.class, 300L, 1001, 7);
            return null;
        });
        JdbcAuthService local = context.getBean(JdbcAuthService.class);
        String className = ContactRecord.class.getName();
        // Copies only the listed sids of ACL 300 into the local table; findACE returns them in no
        // fixed order, hence the set comparison.
        local.readToSave(300, className, Arrays.asList("sales", "U_1001"));
        assertEquals(new HashSet<String>(Arrays.asList("sales", "U_1001")), new HashSet<String>(local.findACE(300, className)));
        // del removes the local entries for that object, leaving an empty list.
        local.del(300, className);
        assertTrue(local.findACE(300, className).isEmpty());
    }

    @Test
    public void pagesTheEntitiesOfTheIds() {
        // Built outside the context and autowired so the inherited paging has its dependencies;
        // five creates give ids 1 to 5.
        ContactRecordInfoService service = new ContactRecordInfoService();
        context.getAutowireCapableBeanFactory().autowireBean(service);
        for (int i = 0; i < 5; i++) {
            service.create();
        }
        // Page 2 at 2 rows per page holds ids 3 and 4, and the total of 5 is written back into the
        // page.
        ExtremetablePage page = page("2");
        assertEquals("[3, 4]", ids(service.entiryPaginatedList(null, page)));
        assertEquals(5, page.getLimit().getTotalRows());
        // the last page holds only what is left
        assertEquals("[5]", ids(service.entiryPaginatedList(null, page("3"))));
    }

    private static ExtremetablePage page(String number) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("ec_p", number);
        // ec_crd sets 2 rows per page for every page this helper makes.
        request.addParameter("ec_crd", "2");
        return new ExtremetablePage(request);
    }

    private static String ids(List<AclEntity> entities) {
        List<Long> ids = new ArrayList<Long>();
        for (AclEntity entity : entities) {
            ids.add(((ContactRecord) entity).getId());
        }
        return ids.toString();
    }

    private static void login(String username, String userId, String groups) {
        // System sign 7 matches the one the grants use; the groups string is what becomes the
        // group sids.
        User user = new User();
        user.setUsername(username);
        user.setUserId(userId);
        user.setSystemSign("7");
        user.setGroup(groups);
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
    }

    private static Authentication current() {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    private interface Work<T> {
        T run() throws Exception;
    }

    private static <T> T inTx(final Work<T> work) {
        // Checked exceptions from the work are wrapped in IllegalStateException, so the template
        // rolls back and the test fails.
        return tx.execute((TransactionCallback<T>) status -> {
            try {
                return work.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The sid names of the stored ACL, read from the database rather than the cache. */
    private static String sids(Long id) {
        // Without clearing, a cached ACL could hide a write or a delete made since.
        context.getBean(AclCache.class).clearCache();
        List<String> sids = new ArrayList<String>();
        for (AccessControlEntry ace : context.getBean(MutableAclService.class)
                .readAclById(new ObjectIdentityImpl(ContactRecord.class, id)).getEntries()) {
            // Groups and users are both stored as principal sids, which this cast relies on.
            sids.add(((PrincipalSid) ace.getSid()).getPrincipal());
        }
        return sids.toString();
    }

    private static void assertNoAcl(Long id) {
        // Passes only if reading the ACL throws NotFoundException.
        try {
            sids(id);
            fail("the ACL is deleted");
        } catch (NotFoundException expected) {
        }
    }
}
