/*
 * Filters an array under the Filterer contract. Callers iterate over the original elements and
 * mark unwanted ones with remove. They then call getFilteredObject, which returns a new array of
 * the same component type holding the kept elements in their original order. The source array is
 * never changed.
 */
package com.dranevex.core.security;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 数组过滤器：getFilteredObject返回由保留元素组成、元素类型相同的新数组
 */
public class ArrayFilterer<T> implements Filterer<T> {

	private final T[] list;

	private final Set<T> removeList = new HashSet<T>();

	public ArrayFilterer(T[] list) {
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	public Object getFilteredObject() {
		List<T> kept = new ArrayList<T>();
		for (T object : list) {
			// Matching uses equals and hashCode, so every element equal to a removed one is
			// dropped, duplicates included.
			if (!removeList.contains(object)) {
				kept.add(object);
			}
		}
		// Array.newInstance uses the runtime component type, so a String[] input yields a String[]
		// rather than an Object[].
		return kept.toArray((T[]) Array.newInstance(list.getClass().getComponentType(), kept.size()));
	}

	public Iterator<T> iterator() {
		return Arrays.asList(list).iterator();
	}

	public void remove(T object) {
		removeList.add(object);
	}
}
