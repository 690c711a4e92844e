/*
 * Integration tests of the DAO base classes against the database defined in dao-context.xml. One
 * Spring context serves the whole class, a SimpleJdbcTemplate makes direct checks, and the foo
 * table is emptied before every test so counts start from zero. Helpers build rows named a to e
 * with amount 1 and render result names as strings for compact assertions; each test drives one
 * DAO through save, read, update, delete, batch and paged queries.
 */
package com.dranevex.core.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranevex.core.orm.ibatis.Dialect;
import com.dranevex.core.page.ExtremetablePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The DAO bases on HSQLDB, with an application's entity Foo and its iBatis SQL map.
 */
public class DaoJobsTest {

    /** An application's Spring JDBC DAO. */
    public static class FooJdbcDao extends SpringJdbcDaoSupport<Foo, Long> {
    }

    private static ClassPathXmlApplicationContext context;
    private static SimpleJdbcTemplate jdbc;

    @BeforeClass
    public static void start() {
        // The context supplies the DAOs and the template and is closed once after the class.
        context = new ClassPathXmlApplicationContext("dao-context.xml");
        jdbc = context.getBean(SimpleJdbcTemplate.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Before
    public void empty() {
        // Runs before every test; tests use the ids their saves return rather than fixed values.
        jdbc.update("delete from foo");
    }

    @Test
    public void ibatisDaoStoresReadsAndPages() {
        // Statement ids such as Foo.insert name statements in the iBatis SQL map for Foo.
        IbatisDao<Foo, Long> dao = context.getBean(IbatisDao.class);
        Foo apple = foo("apple");
        // save returns the generated key of the inserted row.
        Long id = (Long) dao.save("Foo.insert", apple);
        assertEquals("apple", dao.get("Foo.get", id).getName());
        // The name acts as a pattern here: app% finds the single apple row.
        Foo example = foo("app%");
        assertEquals(1, dao.get("Foo.find", example).size());
        apple.setId(id);
        apple.setAmount(5);
        // update and delete return the affected row count, 1 for one row.
        assertEquals(1, dao.update("Foo.update", apple));
        assertEquals(Integer.valueOf(5), dao.get("Foo.get", id).getAmount());
        assertEquals(1, dao.delete("Foo.delete", id));
        assertNull(dao.get("Foo.get", id));

        // Five inserts in groups of 2, that is 2, 2 and 1; all five rows must arrive, including
        // the short last group.
        dao.batchInsert(foos(), "Foo.insert", 2);
        List<Foo> stored = dao.get("Foo.find", new Foo());
        assertEquals(5, stored.size());
        for (Foo foo : stored) {
            foo.setAmount(9);
        }
        // Batch updates likewise cover all five rows in groups of 2.
        dao.batchUpdate(stored, "Foo.update", 2);
        assertEquals(5, jdbc.queryForInt("select count(*) from foo where amount = 9"));

        // Page 2 with 2 rows per page skips a and b and returns c and d, while total still counts
        // all 5 rows.
        Foo query = new Foo();
        query.setPage(2);
        query.setRows(2);
        Map<String, Object> page = dao.getPaginatedData("Foo.count", "Foo.find", query);
        assertEquals(5, page.get("total"));
        assertEquals("[c, d]", names((List<Foo>) page.get("rows")));
        // A filter matching nothing gives an empty rows list rather than null.
        query.setName("none");
        assertEquals("[]", dao.getPaginatedData("Foo.count", "Foo.find", query).get("rows").toString());
    }

    @Test
    public void ibatisDaoSupportStoresAndPagesATable() {
        IbatisDaoSupport<Foo, Long> dao = context.getBean(IbatisDaoSupport.class);
        Long id = (Long) dao.saveObject("Foo.insert", foo("x"));
        assertEquals("x", dao.getObject("Foo.get", id).getName());
        assertEquals(1, dao.deleteObject("Foo.delete", id));
        dao.batchInsert(foos(), "Foo.insert", 2);

        // Default table prefix ec: page 2 of 1 row, descending sort on amount, name filter %, plus
        // a class.name filter that must not reach the bean.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("ec_p", "2");
        request.addParameter("ec_crd", "1");
        request.addParameter("ec_s_amount", "desc");
        request.addParameter("ec_f_name", "%");
        request.addParameter("ec_f_class.name", "x");
        ExtremetablePage page = new ExtremetablePage(request);
        Foo query = new Foo();
        // paginatedList copies the filter and sort into the query's name, order and sort fields;
        // the second row is b.
        assertEquals("[b]", names(dao.paginatedList(page, "Foo.count", "Foo.find", query)));
        assertEquals("%", query.getName());
        assertEquals("amount", query.getOrder());
        assertEquals("desc", query.getSort());
        // The total of 5 is written back into the page's limit.
        assertEquals(5, page.getLimit().getTotalRows());
        query = new Foo();
        request.setParameter("ec_f_name", "none");
        // With no matching rows paginatedList returns null, unlike getPaginatedData's empty list.
        assertNull(dao.paginatedList(new ExtremetablePage(request), "Foo.count", "Foo.find", query));
    }

    @Test
    public void springJdbcDaoSavesUpdatesAndPages() {
        FooJdbcDao dao = context.getBean(FooJdbcDao.class);
        Foo foo = foo("first");
        // save returns the new id, which update needs to find the row.
        foo.setId(dao.save(foo));
        foo.setName("renamed");
        dao.update(foo);
        assertEquals("renamed", jdbc.queryForObject("select name from foo where id = ?", String.class, foo.getId()));

        for (Foo other : foos()) {
            dao.save(other);
        }
        // Page 2 of size 2 over a to e, with renamed excluded, gives c and d.
        assertEquals("[c, d]", names(page(dao)));
        // a dialect with a limit but no offset
        dao.setDialect(new Dialect() {
            public boolean supportsLimit() {
                return true;
            }

            public boolean supportsLimitOffset() {
                return false;
            }

            // Only the limit placeholder goes into the SQL, so the DAO must skip the earlier rows
            // itself and still return c and d.
            public String getLimitString(String sql, int offset, String offsetPlaceholder, int limit, String limitPlaceholder) {
                return sql + " limit " + limitPlaceholder;
            }
        });
        assertEquals("[c, d]", names(page(dao)));
        // A plain Dialect is the third path; all three must return the same page.
        dao.setDialect(new Dialect());
        assertEquals("[c, d]", names(page(dao)));
    }

    private static List<Foo> page(FooJdbcDao dao) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("skip", "renamed");
        // The :skip named parameter drops the renamed row, leaving a to e ordered by id; both
        // numeric arguments are 2.
        return dao.pageQuery("select id, name, amount from foo where name <> :skip order by id", params, 2, 2,
                new BeanPropertyRowMapper(Foo.class));
    }

    /**
     * Every helper row has amount 1; checks on amount depend on later updates.
     */
    private static Foo foo(String name) {
        Foo foo = new Foo();
        foo.setName(name);
        foo.setAmount(1);
        return foo;
    }

    private static List<Foo> foos() {
        List<Foo> foos = new ArrayList<Foo>();
        for (String name : new String[] {"a", "b", "c", "d", "e"}) {
            foos.add(foo(name));
        }
        return foos;
    }

    /**
     * Renders names as a list string such as [c, d] for one-line assertions.
     */
    private static String names(List<Foo> foos) {
        List<String> names = new ArrayList<String>();
        for (Foo foo : foos) {
            names.add(foo.getName());
        }
        return names.toString();
    }
}
