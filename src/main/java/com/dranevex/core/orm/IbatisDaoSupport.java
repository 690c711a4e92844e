/*
 * iBATIS data-access base that holds an autowired SqlMapClientTemplate directly, offering save,
 * update, delete, get and batch helpers keyed by mapped statement id. paginatedList ties it to the
 * ecside table: it copies filters from the page's limit onto the entity and sets the sort property
 * or alias and the sort order on it. A count statement then fills the page's total rows, and the
 * list statement fetches one page from the limit's row start.
 */
package com.dranevex.core.orm;

import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.page.PageUtil;
import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.ecside.table.limit.Sort;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

/**
 * 
 * <p>
 * 文件名称：IbatisDaoSupport.java <br>
 * 
 */

public class IbatisDaoSupport<T extends Entity, PK extends Serializable> {
    /**
     * The public setter offers a second way to set this template outside autowiring.
     */
    @Autowired
    private SqlMapClientTemplate sqlMapClientTemplate;

    public void setSqlMapClientTemplate(SqlMapClientTemplate sqlMapClientTemplate) {
        this.sqlMapClientTemplate = sqlMapClientTemplate;
    }

    /**
     * 保存新增对象
     */
    protected Object saveObject(final String statementName, final T entity) throws DataAccessException {
        return sqlMapClientTemplate.insert(statementName, entity);
    }

    /**
     * 修改对象
     */
    protected int updateObject(final String statementName, final T entity) throws DataAccessException {
        return sqlMapClientTemplate.update(statementName, entity);
    }

    /**
     * 删除对象
     */
    protected int deleteObject(final String statementName, final PK id) throws DataAccessException {
        return sqlMapClientTemplate.delete(statementName, id);
    }

    /**
     * 按id获取对象
     */
    protected T getObject(final String statementName, final PK id) throws DataAccessException {
        // The cast to T is unchecked, so a mismatched result type fails only where the caller uses
        // it.
        return (T) sqlMapClientTemplate.queryForObject(statementName, id);
    }

    /**
     * 根据查询对象查询结果list，list里面放真实对象
     * 
     */
    protected List getObject(final String statementName, final T entity) {
        return sqlMapClientTemplate.queryForList(statementName, entity);
    }

    /**
     * 批量插入
     * 
     * @param objList
     *            批量插入对象集合
     * @param statment
     *            批量插入sqlMap id
     * @param i
     *            提交批处理数
     * @throws DataAccessException
     */
    protected void batchInsert(final List<T> objList, final String statment, final int i) throws DataAccessException {
        sqlMapClientTemplate.execute(new SqlMapClientCallback() {
            public T doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
                // One batch runs on one executor and is flushed every i statements; for example, i
                // = 100 and 250 objects flush at 100 and 200, and the last 50 go at the end.
                executor.startBatch();
                int batch = 0;
                for (T obj : objList) {
                    executor.insert(statment, obj);
                    batch++;
                    // Flushes only on an exact match, so a batch size of 0 or less leaves
                    // everything to the final executeBatch.
                    if (batch == i) {
                        executor.executeBatch();
                        batch = 0;
                    }
                }
                executor.executeBatch();
                return null;
            }
        });
    }

    /**
     * 批量更新
     * 
     * @param objList
     *            批量更新对象集合
     * @param statment
     *            批量更新sqlMap id
     * @param i
     *            提交批处理数
     * @throws DataAccessException
     */
    protected void batchUpdate(final List<T> objList, final String statment, final int i) throws DataAccessException {
        sqlMapClientTemplate.execute(new SqlMapClientCallback() {
            public T doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
                // Same batching as batchInsert, applied to update statements.
                executor.startBatch();
                int batch = 0;
                for (T obj : objList) {
                    executor.update(statment, obj);
                    batch++;
                    if (batch == i) {
                        executor.executeBatch();
                        batch = 0;
                    }
                }
                executor.executeBatch();
                return null;
            }
        });
    }

    /**
     * 设置page的总记录数，返回根据page条件查询出来的结果集合，无记录时返回null
     * 
     * 
     */
    protected List paginatedList(ExtremetablePage page, String statementCountName, String statementName, T entity) throws DataAccessException {
        int totalRows = 0;
        // Stays null when the count is zero, unlike IbatisDao.getPaginatedData, which returns an
        // empty list.
        List list = null;
        // 组装queryObject
        try {
            // Copies the table filters onto entity. A failure here stops the queries, which would
            // otherwise run without the filters.
            PageUtil.filtersToObject(page.getLimit().getFilterSet(), entity);
        } catch (Exception e) {

            // Any failure while copying filters is rethrown unchecked, with the original as its
            // cause.
            throw new IllegalArgumentException(e);
        }

        Sort sort = page.getLimit().getSort();
        // The alias, when present, takes precedence over the property as the order value set on
        // the entity.
        entity.setOrder(sort.getAlias() == null ? sort.getProperty() : sort.getAlias());
        entity.setSort(sort.getSortOrder());

        // 取总记录数
        Object o = sqlMapClientTemplate.queryForObject(statementCountName, entity);
        if (o != null) {
            // Parsing the string form accepts any numeric count type; a null count leaves the
            // total at 0.
            totalRows = Integer.parseInt(o.toString());
        }
        // 设置总记录
        page.setTotalRows(totalRows);
        // 分页查询
        if (totalRows > 0) {
            // Runs only when rows exist; the window starts at the limit's row start and spans the
            // page size.
            list = sqlMapClientTemplate.queryForList(statementName, entity, page.getLimit().getRowStart(), page.getPageSize());
        }
        return list;
    }

}
