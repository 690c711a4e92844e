package com.dranevex.core.security;

import java.util.Iterator;

/**
 * 过滤器
 */
public interface Filterer<T> extends Iterable<T>{

	/**
	 * Returns the filtered collection.
	 *
	 * @return the filtered collection.
	 */
	Object getFilteredObject();

	/**
	 * Returns an <tt>Iterator</tt> of the filtered collection.
	 *
	 * @return an <tt>Iterator</tt> of the filtered collection.
	 */
	Iterator<T> iterator();

	/**
	 * Removes the specified object from the returned collection.
	 *
	 * @param object the object to remove.
	 */
	void remove(T object);
}
