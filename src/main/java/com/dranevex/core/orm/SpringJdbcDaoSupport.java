/*
 * JDBC DAO base built on Spring's SimpleJdbcTemplate. The subclass's first generic argument is
 * read as the entity class, and table metadata is built from it. A cached generator supplies
 * insert and update-by-key SQL whose named parameters are filled from the entity's bean
 * properties. pageQuery uses the injected Dialect to rewrite a query with named limit and offset
 * placeholders when the database supports them, and otherwise leaves paging to the result-set
 * extractor.
 */
package com.dranevex.core.orm;

import com.dranevex.core.orm.ibatis.Dialect;
import com.dranevex.core.orm.jdbc.CacheSqlGenerator;
import com.dranevex.core.orm.jdbc.MetadataCreateUtils;
import com.dranevex.core.orm.jdbc.OffsetLimitResultSetExtractor;
import com.dranevex.core.orm.jdbc.SpringNamedSqlGenerator;
import com.dranevex.core.orm.jdbc.SqlGenerator;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * 
 * <p>
 * 文件名称：SpringJdbcDaoSupport.java <br>
 * 内容摘要：所有的DAO继承此累，获取到simpleJdbcTemplate具有分页查询dialect,命名查询，自动生成sql等方法 <br>
 * 
 */

public class SpringJdbcDaoSupport<E, PK extends Serializable> {

    private SimpleJdbcTemplate simpleJdbcTemplate;

    private Dialect dialect;

    /**
     * These placeholders are written into the dialect's SQL; pageQuery binds them under the same
     * names without the colon, i.e. __limit and __offset.
     */
    static final String LIMIT_PLACEHOLDER = ":__limit";

    static final String OFFSET_PLACEHOLDER = ":__offset";

    /**
     * Built while the object is constructed, so getEntityClass sees the runtime subclass; a class
     * that fixes no type argument yields metadata for Object.
     */
    SqlGenerator sqlGenerator = new CacheSqlGenerator(new SpringNamedSqlGenerator(MetadataCreateUtils.createTable(getEntityClass())));

    public SimpleJdbcTemplate getSimpleJdbcTemplate() {
        return simpleJdbcTemplate;
    }

    @Autowired
    public void setSimpleJdbcTemplate(SimpleJdbcTemplate sjt) {
        this.simpleJdbcTemplate = sjt;
    }

    @Autowired
    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    public Dialect getDialect() {
        return dialect;
    }

    /**
     * 取子类声明的第一个泛型参数作为实体类，取不到时返回Object.class
     */
    public Class getEntityClass() {
        // Looks only at the direct superclass; for example, UserDao extends
        // SpringJdbcDaoSupport<User, Long> yields User, while a further subclass of UserDao gets
        // Object.
        Type genType = getClass().getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (params.length == 0 || !(params[0] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[0];
    }

    /**
     * 
     * <pre>
     * 描述：分页查询方法
     * </pre>
     */
    public List pageQuery(String sql, Map namedParams, int startRow, int pageSize, RowMapper rowMapper) {
        if (dialect.supportsLimit()) {

            // --- support limit ---
            // add '__' to avoid placeholder conflict with user's parameter
            // remove ':' for the parameter name
            namedParams.put(LIMIT_PLACEHOLDER.substring(1), pageSize);

            if (dialect.supportsLimitOffset()) {
                namedParams.put(OFFSET_PLACEHOLDER.substring(1), startRow);
                // Both bounds now live in the SQL, so the extractor is given offset 0 to avoid
                // skipping rows twice.
                sql = dialect.getLimitString(sql, startRow, OFFSET_PLACEHOLDER, pageSize, LIMIT_PLACEHOLDER);
                startRow = 0;
            } else {
                // Without an offset the SQL keeps the first startRow + pageSize rows, and the
                // extractor skips startRow of them.
                namedParams.put(LIMIT_PLACEHOLDER.substring(1), startRow + pageSize);
                // For example, startRow 20 and pageSize 10 bind __limit to 30, replacing the value
                // put earlier.
                sql = dialect.getLimitString(sql, 0, null, startRow + pageSize, LIMIT_PLACEHOLDER);
            }

            // The SQL already caps the row count, so the extractor gets no size limit of its own.
            pageSize = Integer.MAX_VALUE;

            return (List) simpleJdbcTemplate.getNamedParameterJdbcOperations().query(sql, namedParams,
                    new OffsetLimitResultSetExtractor(startRow, pageSize, rowMapper));
        } else {

            // Without limit support the full query runs, and the extractor is handed the original
            // start row and page size.
            return (List) simpleJdbcTemplate.getNamedParameterJdbcOperations().query(sql, namedParams,
                    new OffsetLimitResultSetExtractor(startRow, pageSize, rowMapper));
        }
    }

    public Long save(E entity) {
        SqlParameterSource ps = new BeanPropertySqlParameterSource(entity);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        simpleJdbcTemplate.getNamedParameterJdbcOperations().update(sqlGenerator.getInsertSql(), ps, keyHolder);
        // Returns the database-generated key from the keyHolder as a long.
        return keyHolder.getKey().longValue();
    }

    public void update(E entity) {
        String sql = sqlGenerator.getUpdateByPkSql();
        simpleJdbcTemplate.update(sql, new BeanPropertySqlParameterSource(entity));
    }

}
