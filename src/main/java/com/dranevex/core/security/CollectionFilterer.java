/*
 * Filters a collection under the Filterer contract. remove only records elements during iteration,
 * and getFilteredObject applies the removals afterwards.
 */
package com.dranevex.core.security;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 集合过滤器：遍历时登记要移除的元素，getFilteredObject时才从集合中移除
 */
public class CollectionFilterer<T> implements Filterer<T> {

	private final Collection<T> collection;

	private final Set<T> removeList = new HashSet<T>();

	public CollectionFilterer(Collection<T> collection) {
		this.collection = collection;
	}

	public Object getFilteredObject() {
		// Removal happens only here, after iteration, so the iterator is never invalidated
		// mid-loop. removeAll changes the passed collection in place, drops every element equal to
		// a recorded one and returns the same instance.
		collection.removeAll(removeList);
		return collection;
	}

	public Iterator<T> iterator() {
		return collection.iterator();
	}

	public void remove(T object) {
		removeList.add(object);
	}
}
