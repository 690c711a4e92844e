/*
 * Generic iBATIS DAO base on Spring's SqlMapClientDaoSupport. Subclasses pass a mapped statement
 * id plus an entity or key, and each helper forwards it to the SqlMapClientTemplate. The
 * SqlMapClient is injected through an autowired setter. The batch helpers run one callback on a
 * single executor and flush every i statements. getPaginatedData runs a count statement and then a
 * windowed list statement, both with the same entity as parameter object.
 */
package com.dranevex.core.orm;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 
 * <p>
 * 文件名称：IbatisDao.java <br>
 * 
 */

public class IbatisDao<T extends Entity, PK extends Serializable> extends SqlMapClientDaoSupport {

    /**
     * Receives the injected SqlMapClient and hands it to the parent, whose template every method
     * here uses.
     */
    @Autowired
    public void setSqlMapClientForAutowire(SqlMapClient sqlMapClient) {
        super.setSqlMapClient(sqlMapClient);
    }

    /**
     * 保存新增对象
     */
    protected Object save(final String statementName, final T entity) throws DataAccessException {
        return getSqlMapClientTemplate().insert(statementName, entity);
    }

    /**
     * 修改对象
     */
    protected int update(final String statementName, final T entity) throws DataAccessException {
        return getSqlMapClientTemplate().update(statementName, entity);
    }

    /**
     * 删除对象
     */
    protected int delete(final String statementName, final PK id) throws DataAccessException {
        return getSqlMapClientTemplate().delete(statementName, id);
    }

    /**
     * 按id获取对象
     */
    protected T get(final String statementName, final PK id) throws DataAccessException {
        // The cast to T is unchecked, so a mapped statement returning another type fails only
        // where the caller assigns the result.
        return (T) getSqlMapClientTemplate().queryForObject(statementName, id);
    }

    /**
     * 根据查询对象查询结果list，list里面放真实对象
     * 
     */
    protected List get(final String statementName, final T entity) {
        return getSqlMapClientTemplate().queryForList(statementName, entity);
    }

    /**
     * 根据查询条件查询结果,list里面放query对象
     */
    protected List getList(final String statementName, final PK id) {
        return getSqlMapClientTemplate().queryForList(statementName, id);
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
        getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
            public T doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
                // All inserts in the loop go to one batch; with i = 3 and 7 objects, executeBatch
                // runs after the 3rd and 6th, and the final call sends the last one.
                executor.startBatch();
                int batch = 0;
                for (T obj : objList) {
                    executor.insert(statment, obj);
                    batch++;
                    // The counter restarts after each flush; with i of 0 or below it never
                    // matches, so everything is sent by the final executeBatch.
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
        getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
            public T doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
                // Same batching rules as batchInsert, using update statements.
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
     * 返回值为Map类型，第一个元素total（类型Integer） 总共几条记录，第个元素rows(类型List) 为根据page条件查询出来的结果集合
     * 
     * 
     */
    protected Map<String, Object> getPaginatedData(String statementCountName, String statementName, T entity) {
        Map<String, Object> map = new HashMap<String, Object>();
        int total = 0;
        // Defaults returned when the count is zero: total 0 and an empty list, never null.
        List list = new ArrayList();
        // 取总记录数
        Object o = getSqlMapClientTemplate().queryForObject(statementCountName, entity);
        // The count is parsed from its string form, so any numeric type the statement returns
        // works; a null result counts as zero.
        if (o != null)
            total = Integer.parseInt(o.toString());
        map.put("total", total);
        // 执行分页
        Integer start = entity.getRows() * (entity.getPage() - 1);
        // Skips the page query when there are no rows; otherwise, for example, rows 10 and page 3
        // give start 20, fetching records 21 to 30.
        if (total > 0)
            list = getSqlMapClientTemplate().queryForList(statementName, entity, start, entity.getRows());
        map.put("rows", list);
        return map;
    }

}
