/*
 * Copies values between a bean and a map by reflection: for each field declared on the object's
 * own class, it builds the setter or getter name and calls it. Errors are handled per field: each
 * is printed and that field is skipped, so a conversion never stops part way.
 */
package com.dranevex.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import oracle.sql.CLOB;
import oracle.sql.TIMESTAMP;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * @apiNote 类型转换工具
 */
public class BeanUtils {

    /*
     * 使用了import java.lang.reflect的API
	 */

    /**
     * java对象和map转换
     * 把map转成javabean
     *
     * @param obj 待转换的javabean
     * @param map 要转换的map
     * @return 填充好的javabean
     */
    public static Object mapToObject(Object obj, Map map) {

        //使用反射
        Class<? extends Object> clazz = obj.getClass();
        //生成该类声明的成员变量描述
        Field[] fields = clazz.getDeclaredFields();

        //遍历声明的成员变量
        for (Field field : fields) {
            // A failure for one field, such as no public accessor or a wrong type, only skips that
            // field.
            try {
                //获取成员变量的名字
                String name = field.getName();
                //拼出对象方法
                String first = name.substring(0, 1).toUpperCase();
                // Field "userName" gives "setUserName". Inherited fields are not visited, because
                // getDeclaredFields returns only this class's own fields.
                String setName = "set" + first + name.substring(1);
                //获取该方法
                Method method = clazz.getMethod(setName, field.getType());
                //给方法传入参数
                Object arg = map.get(name);
                // A missing key or a null value leaves the field as it was.
                if (arg != null) {
                    // Every branch passes a String, so a value reaches the field only when its
                    // setter takes a String; any other setter throws and that field is skipped.
                    if (arg instanceof Date) {
                        method.invoke(obj, DateFormatUtils.format((Date) arg, "yyyy-MM-dd"));
                    } else if (arg instanceof Timestamp) {
                        method.invoke(obj, DateFormatUtils.format((Timestamp) arg, "yyyy-MM-dd HH:mm:ss"));
                    } else if (arg instanceof TIMESTAMP) {
                        method.invoke(obj, DateFormatUtils.format(((TIMESTAMP) arg).dateValue(), "yyyy-MM-dd HH:mm:ss"));
                    } else if (arg instanceof CLOB) {
                        CLOB oracle_clob = (CLOB) arg;
                        // CLOB positions start at 1, so this reads the whole content as one
                        // string.
                        String args = oracle_clob != null ? oracle_clob.getSubString(1L, (int) oracle_clob.length()) : null;
                        method.invoke(obj, args);
                    } else {
                        method.invoke(obj, arg.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 把javabean转成map
     *
     * @param obj 要转换的javabean
     * @return 转换好的map
     */
    public static Map objectToMap(Object obj) {
        //用Map接受结果
        Map map = new HashMap();
        //使用反射
        Class<? extends Object> clazz = obj.getClass();
        //生成该类声明的成员变量描述
        Field[] fields = clazz.getDeclaredFields();

        //遍历声明的成员变量
        for (Field field : fields) {
            try {
                //获取成员变量的名字
                String name = field.getName();
                //拼出对象方法
                String first = name.substring(0, 1).toUpperCase();
                // Only getters prefixed with "get" are found; a field whose getter starts with
                // "is" is left out of the map.
                String getName = "get" + first + name.substring(1);
                //获取该方法
                Method method = clazz.getMethod(getName);
                //调用getter取值
                Object value = method.invoke(obj);
                // Null values are stored too, so the map has a key for every field that has a
                // getter.
                map.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
