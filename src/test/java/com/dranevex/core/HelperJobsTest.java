/*
 * JUnit checks of the library's helper classes, each test building its own input from Spring mock
 * requests, ehcache, displaytag or XWork and asserting the helper's output. Paging tests feed
 * parameters named prefix_p, prefix_crd, prefix_s_field and prefix_f_field, or the links
 * displaytag renders, and check what lands in page objects and query beans. Other tests cover map
 * and bean conversion, caching, URL decoding, log files, deep cloning, rule-file validation and an
 * XWork exception interceptor. Tests share nothing except the singleton CacheManager and the log
 * files on disk.
 */
package com.dranevex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranevex.core.exception.BusinessException;
import com.dranevex.core.orm.Foo;
import com.dranevex.core.page.DisplaytagPage;
import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.page.PageUtil;
import com.dranevex.core.sso.server.RegistrationModel;
import com.dranevex.core.utils.BeanUtils;
import com.dranevex.core.utils.CacheUtils;
import com.dranevex.core.utils.EncodingUtils;
import com.dranevex.core.utils.LogWriter;
import com.dranevex.core.utils.MsgLog;
import com.dranevex.core.utils.ObjectUtils;
import com.dranevex.core.utils.PropertyFactory;
import com.dranevex.core.utils.ValidateUtil;
import com.dranevex.core.ws.PageBean;
import com.dranevex.core.ws.WSPageUtil;
import com.dranevex.core.ws.dto.GroupDTO;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.config.providers.XWorkConfigurationProvider;
import com.opensymphony.xwork2.config.providers.XmlConfigurationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.displaytag.pagination.PaginatedListSmartListHelper;
import org.displaytag.properties.SortOrderEnum;
import org.displaytag.properties.TableProperties;
import org.displaytag.util.DefaultHref;
import org.displaytag.util.Href;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Paging helpers, utilities, rule-file validation and the XWork error interceptor.
 */
public class HelperJobsTest {

    /** An application's actions behind the interceptor. */
    public static class Actions extends ActionSupport {
        /**
         * Throws a business exception whose message the interceptor passes to the action errors as
         * it is.
         */
        public String business() {
            throw new BusinessException("Out of stock");
        }

        /**
         * Dereferences null, so the interceptor sees a NullPointerException and substitutes its
         * own fixed message.
         */
        public String broken() {
            return ((String) null).trim();
        }

        /**
         * Completes normally, so the run reports success with no action error.
         */
        public String fine() {
            return SUCCESS;
        }
    }

    @Test
    public void ecsidePageFillsTheQueryAndThePageBean() throws Exception {
        // A request with no parameters gives the default page size of 10.
        assertEquals(10, new ExtremetablePage(new MockHttpServletRequest()).getPageSize());
        MockHttpServletRequest request = new MockHttpServletRequest();
        // With table id grid the page reads grid_p as page 3 and grid_crd as 5 rows per page, so
        // the first row index is (3 - 1) * 5 = 10.
        request.addParameter("grid_p", "3");
        request.addParameter("grid_crd", "5");
        // grid_s_name asks for ascending sort on name; grid_f_name is a filter copied onto foo's
        // name property.
        request.addParameter("grid_s_name", "asc");
        request.addParameter("grid_f_name", "pear");
        // A nested filter path on class.classLoader; the test still expects extToPage to finish
        // without error and fill only name.
        request.addParameter("grid_f_class.classLoader", "x");
        Foo foo = new Foo();
        PageBean bean = WSPageUtil.extToPage(new ExtremetablePage(request, "grid"), foo);
        assertEquals("pear", foo.getName());
        // Checks sort field, direction, page size and row start together: name, asc, 5 and 10.
        assertEquals("name asc 5 10", bean.getOrderfield() + " " + bean.getSortOrder() + " " + bean.getPageSize() + " " + bean.getRowStart());
    }

    @Test
    public void displaytagPageReadsTheLinksDisplaytagWrites() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        TableProperties properties = TableProperties.getInstance(request);
        DisplaytagPage<Foo> page = new DisplaytagPage<Foo>();
        // 47 rows and no page parameters give page 1 of 10, so the summary reads displaying 1 to
        // 10.
        page.setFullListSize(47);
        PageUtil.displaytagParameters(page, request);
        assertTrue(new PaginatedListSmartListHelper(page, properties).getSearchResultsSummary().contains("displaying 1 to 10"));

        // From page 3 the navigation bar's Next link must lead to page 4; the test cuts that link
        // out of the HTML and replays it as a request.
        page.setPageNumber(3);
        String bar = new PaginatedListSmartListHelper(page, properties)
                .getPageNavigationBar(new DefaultHref("list.do"), properties.getPaginationPageNumberParam());
        // Everything before the Next label; the last href=" in it belongs to the Next anchor, and
        // dropping the final character removes its closing quote.
        String next = bar.substring(0, bar.indexOf(">Next<"));
        // The href is HTML-escaped, so &amp; is turned back into & before the parameters are
        // parsed.
        Href link = new DefaultHref(next.substring(next.lastIndexOf("href=\"") + 6, next.length() - 1).replace("&amp;", "&"));
        PageUtil.displaytagParameters(page, toRequest(link));
        assertEquals(4, page.getPageNumber());

        // Adding displaytag's sort and direction parameters to the same link must set sort
        // criterion score and direction ascending.
        link.addParameter(properties.getPaginationSortParam(), "score");
        link.addParameter(properties.getPaginationSortDirectionParam(), properties.getPaginationAscValue());
        PageUtil.displaytagParameters(page, toRequest(link));
        assertEquals("score " + SortOrderEnum.ASCENDING, page.getSortCriterion() + " " + page.getSortDirection());
    }

    /**
     * Copies every parameter of the link into a fresh mock request, as a browser following it
     * would send them.
     */
    private static MockHttpServletRequest toRequest(Href link) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameters(link.getParameterMap());
        return request;
    }

    @Test
    public void beanUtilsFormatsDatesIntoStringsAndReadsGetters() throws Exception {
        // java.sql.Date, Timestamp, oracle.sql.TIMESTAMP and Integer values go into String
        // properties of the model, so mapToObject must format each one.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dob", Date.valueOf("2010-03-04"));
        map.put("timezone", Timestamp.valueOf("2010-03-04 05:06:07"));
        map.put("language", new oracle.sql.TIMESTAMP(Timestamp.valueOf("2011-01-02 03:04:05")));
        map.put("postcode", 200001);
        RegistrationModel model = (RegistrationModel) BeanUtils.mapToObject(new RegistrationModel(), map);
        // Dates come out as yyyy-MM-dd, both timestamp kinds as yyyy-MM-dd HH:mm:ss without the .0
        // fraction Timestamp.toString would add, and the integer as its decimal text.
        assertEquals("2010-03-04|2010-03-04 05:06:07|2011-01-02 03:04:05|200001",
                model.getDob() + "|" + model.getTimezone() + "|" + model.getLanguage() + "|" + model.getPostcode());
        // objectToMap reads the getters back, giving the stored string rather than a date object.
        assertEquals("2010-03-04", BeanUtils.objectToMap(model).get("dob"));
    }

    @Test
    public void cacheUtilsPutsGetsEvictsAndClears() {
        // CacheManager.create returns a JVM-wide singleton, so addCache throws if a cache named
        // helperJobs is already registered.
        CacheManager manager = CacheManager.create();
        // Up to 10 elements in memory, no overflow to disk, not eternal, 60-second time to live
        // and time to idle.
        manager.addCache(new Cache("helperJobs", 10, false, false, 60, 60));
        CacheUtils cache = new CacheUtils(manager.getCache("helperJobs"));
        cache.putInCache(1L, "one");
        cache.putInCache(2L, "two");
        assertEquals("one", cache.getFromCache(1L));
        // Evicting key 1 leaves key 2 in place; only clearCache removes it.
        cache.evictFromCache(1L);
        assertNull(cache.getFromCache(1L));
        cache.clearCache();
        assertNull(cache.getFromCache(2L));
    }

    @Test
    public void encodingUtilsDecodesBeanAndMapStrings() {
        RegistrationModel model = new RegistrationModel();
        // Percent-encoded text in a bean's String property is decoded in place, so %40 becomes @.
        model.setEmail("a%40b.com");
        EncodingUtils.encodingConversion(model, "UTF-8");
        assertEquals("a@b.com", model.getEmail());
        Map<String, Object> map = new HashMap<String, Object>();
        // For a map the decoded map is returned; the three escaped bytes form one UTF-8 character
        // and + becomes a space.
        map.put("q", "%E4%B8%AD+x");
        assertEquals("\u4e2d x", EncodingUtils.encodingConversion(map, "UTF-8").get("q"));
    }

    @Test
    public void logsAppendDatedLinesAndStackTraces() throws Exception {
        // The test reads the output back from fixed file paths on drive D, so it needs that drive
        // and sees any lines already written there.
        LogWriter.log("written");
        LogWriter.log(new IllegalStateException("logged failure"));
        MsgLog.log("verified");
        String log = new String(Files.readAllBytes(new File("D:\\log.log").toPath()), StandardCharsets.UTF_8);
        // Each line starts with a bracketed yyyy-MM-dd HH:mm:ss stamp and a colon; the logged
        // exception's message appears later in the same file.
        assertTrue(log.matches("(?s).*\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]:written.*logged failure.*"));
        assertTrue(new String(Files.readAllBytes(new File("D:\\varify.log").toPath()), StandardCharsets.UTF_8).contains("]:verified"));
    }

    @Test
    public void deepCloneCopiesTheElements() throws Exception {
        List<java.util.Date> list = new ArrayList<java.util.Date>(Arrays.asList(new java.util.Date(5L)));
        // deepClone copies the list and its elements, giving equal contents but a distinct Date
        // object.
        List<java.util.Date> copy = ObjectUtils.deepClone(list);
        assertEquals(list, copy);
        assertNotSame(list.get(0), copy.get(0));
    }

    @Test
    public void validatesAgainstTheRuleFile() throws Exception {
        // The validator reads rule files from the directory holding rules.xml on the test
        // classpath.
        ValidateUtil validator = new ValidateUtil();
        validator.setPropertyFactory(new PropertyFactory());
        validator.setPath(new File(getClass().getResource("/rules.xml").toURI()).getParent());
        Map<String, String> values = new HashMap<String, String>();
        // Only groupId 7 is given, so both the name rule and the two-digit group rule fail, the
        // name error first.
        values.put("groupId", "7");
        List<Object> errors = validator.myValidate(values, "rules.xml");
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).toString().startsWith("Name"));
        assertEquals("Group needs two digits", errors.get(1));
        // Pear is present but has a capital letter, so the first error becomes the lower-case
        // message.
        values.put("name", "Pear");
        assertEquals("Name is not lower case", validator.myValidate(values, "rules.xml").get(0));
        // remark.xml gives no error while condition is unset or edit; with add,edit its remark
        // rule applies.
        assertTrue(validator.myValidate(values, "remark.xml").isEmpty());
        values.put("condition", "edit");
        assertTrue(validator.myValidate(values, "remark.xml").isEmpty());
        values.put("condition", "add,edit");
        assertTrue(validator.myValidate(values, "remark.xml").get(0).toString().startsWith("Remark"));

        GroupDTO group = new GroupDTO();
        group.setName("sales");
        group.setGroupId(7);
        // A bean works as input too: with name sales and groupId 7 only the two-digit rule fails.
        assertEquals(Arrays.asList("Group needs two digits"), validator.myValidate(group, "rules.xml"));
        // A rule file that does not exist yields null rather than an empty list.
        assertNull(validator.myValidate(values, "norules.xml"));
    }

    @Test
    public void exceptionInterceptorTurnsFailuresIntoActionErrors() throws Exception {
        // Builds an XWork configuration from the default provider plus xwork-test.xml, which must
        // declare the business, broken and fine actions behind the interceptor.
        ConfigurationManager manager = new ConfigurationManager();
        manager.addContainerProvider(new XWorkConfigurationProvider());
        manager.addContainerProvider(new XmlConfigurationProvider("xwork-test.xml"));
        ActionProxyFactory factory = manager.getConfiguration().getContainer().getInstance(ActionProxyFactory.class);
        // A business exception maps to the error result with its own message; a
        // NullPointerException maps to the error result with the interceptor's fixed text.
        assertEquals("error Out of stock", run(factory, "business"));
        assertEquals("error \u8c03\u7528\u4e86\u672a\u7ecf\u521d\u59cb\u5316\u7684\u5bf9\u8c61\u6216\u8005\u662f\u4e0d\u5b58\u5728\u7684\u5bf9\u8c61\uff01", run(factory, "broken"));
        assertEquals("success", run(factory, "fine"));
    }

    private static String run(ActionProxyFactory factory, String name) throws Exception {
        // Empty namespace, method from configuration, no extra context; executeResult false runs
        // the action without rendering a result, and cleanupContext true releases the action
        // context afterwards.
        ActionProxy proxy = factory.createActionProxy("", name, null, null, false, true);
        String result = proxy.execute();
        ActionSupport action = (ActionSupport) proxy.getAction();
        // Only the first action error is reported; a run without errors returns the bare result
        // code.
        return action.hasActionErrors() ? result + " " + action.getActionErrors().iterator().next() : result;
    }
}
