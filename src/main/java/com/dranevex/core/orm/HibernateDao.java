package com.dranevex.core.orm;

/**
 * 
 * <p>
 * 文件名称：HibernateDao.java <br>
 * 
 */
public class HibernateDao {
}
