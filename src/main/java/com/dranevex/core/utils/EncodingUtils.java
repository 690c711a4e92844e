/*
 * URL-decodes text in place and returns the same object it was given. It works either on every
 * String field of a bean, through its getter and setter, or on every String value of a map.
 */
package com.dranevex.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

/**
 * @apiNote 编码转换工具
 */
public class EncodingUtils {
    /*
    * 使用了import java.lang.reflect的API
	*/

    /**
     * @param obj 待解码的javabean
     * @param enCoding 字符编码
     * @return 解码后的内容
     * 功能：URLDecoder解码
     */
    public static Object encodingConversion(Object obj, String enCoding) {

        //使用反射
        Class<? extends Object> clazz = obj.getClass();
        //生成该类声明的成员变量描述
        Field[] fields = clazz.getDeclaredFields();
        //遍历声明的成员变量
        for (Field field : fields) {
            try {
                // Fields of other types are skipped, and so is any field without a public getter
                // and setter.
                if (field.getType().getName().equals("java.lang.String")) {
                    //获取成员变量的名字
                    String name = field.getName();
                    //拼出对象方法
                    String first = name.substring(0, 1).toUpperCase();
                    String getName = "get" + first + name.substring(1);
                    String setName = "set" + first + name.substring(1);
                    //获取该方法
                    Method getMethod = clazz.getMethod(getName);
                    Method setMethod = clazz.getMethod(setName, field.getType());
                    //给方法传入参数
                    Object value = getMethod.invoke(obj);
                    if (value != null) {
                        // URLDecoder turns "+" into a space and %XX escapes into characters of the
                        // given charset, so "a%20b+c" becomes "a b c". A malformed escape or an
                        // unknown charset throws; the error is printed and the field keeps its
                        // value.
                        setMethod.invoke(obj, URLDecoder.decode(value.toString(), enCoding));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static Map encodingConversion(Map output, String enCoding) {
        for (Iterator it = output.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            Object value = output.get(key);
            if (value instanceof String) {
                try {
                    // Replacing the value of an existing key is not a structural change, so the
                    // key iterator stays valid.
                    output.put(key, URLDecoder.decode(value.toString(), enCoding));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return output;
    }
}
