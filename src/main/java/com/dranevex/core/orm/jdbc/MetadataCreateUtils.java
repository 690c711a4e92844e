/*
 * Derives Table metadata from an entity class by convention, using JavaBeans introspection. The
 * table name is the simple class name. The columns are the properties that have both a getter and
 * a setter, except those whose getter is declared in Entity. Both names are converted from camel
 * case to underscores. The primary key is the property id when it exists and null otherwise.
 */
package com.dranevex.core.orm.jdbc;

import com.dranevex.core.orm.Entity;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;

/**
 * 按命名约定由实体类生成表元数据：表名取类的简单名，列名取可读写的bean属性（Entity的分页排序属性除外），均由驼峰转为下划线，主键为属性id
 */
public class MetadataCreateUtils {

    public static final String PRIMARY_KEY = "id";

    public static Table createTable(Class clazz) {
        LinkedHashMap<String, String> columns = new LinkedHashMap<String, String>();
        BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(clazz);
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("cannot read the properties of " + clazz, e);
        }
        for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
            // getClass() has no setter, so Object.class gives a table with no columns; Entity's paging
            // and sorting conditions are not columns
            if (pd.getReadMethod() != null && pd.getWriteMethod() != null
                    && pd.getReadMethod().getDeclaringClass() != Entity.class) {
                // The key is the property name and the value is the column name; insertion order
                // follows the order of Introspector's descriptors.
                columns.put(pd.getName(), underscore(pd.getName()));
            }
        }
        // Example: a class ContactRecord with properties id and userName gives table
        // contact_record, columns id→id and userName→user_name, and primary key id.
        return new Table(underscore(clazz.getSimpleName()), columns, columns.containsKey(PRIMARY_KEY) ? PRIMARY_KEY : null);
    }

    /**
     * userName -> user_name, ContactRecord -> contact_record
     */
    static String underscore(String name) {
        // Each uppercase letter becomes lowercase with an underscore before it, except at index 0.
        // Consecutive capitals each get one, so "userID" becomes "user_i_d".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
