/*
 * Deep-copies a list by writing it to an in-memory byte array with Java serialization and reading
 * it back.
 */
package com.dranevex.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * 通过序列化深拷贝一个List
     * @param list 要拷贝的List, 其元素需可序列化
     * @throws IOException
     * @throws ClassNotFoundException
     * @return 拷贝后的List
     */
    public static <T> List<T> deepClone(List<T> list) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOutStream);
        // Throws NotSerializableException if the list or any of its elements is not serializable.
        objectOutputStream.writeObject(list);
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteOutStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
        // The copy has the same list class as the original; the cast is unchecked.
        return (List<T>) objectInputStream.readObject();
    }

}
