/*
 * Thin wrapper around one Ehcache instance, passed in and kept for the wrapper's life, that
 * stores, reads and removes values by Serializable key.
 */
package com.dranevex.core.utils;

import java.io.Serializable;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class CacheUtils {
    private Ehcache cache;

    public CacheUtils(Ehcache cache) {
        super();
        this.cache = cache;
    }

    /**
     * Removes the entity from the cache using the primary key (id).
     * @param pk - the primary key to remove from the cache
     */
    public void evictFromCache(Serializable pk) {
        // Looks the key up first, so a key that is absent, or whose lookup fails, is not removed.
        Object entity = getFromCache(pk);
        if (entity!=null) {
            cache.remove(pk);
        }
    }

    /**
     * Retrieves the object from the cache
     * @param pk - the primary key to look up in the cache
     * @return the object stored in cache
     */
    public Object getFromCache(Serializable pk) {
        Element element = null;
        try {
            // A CacheException is printed and treated as a miss.
            element = cache.get(pk);
        } catch (CacheException ignored) {
            ignored.printStackTrace();
        }
        if (element!=null) {
            // Null is returned both for a miss and for a failed lookup, so callers cannot tell the
            // two apart.
            return element.getObjectValue();
        }
        return null;
    }

    /**
     * Stores the object into the cache.
     * @param pk - the Serilizable primary key
     * @param o - the object to be stored into cache
     */
    public void putInCache(Serializable pk, Object o) {
        // Replaces any entry already held under the same key.
        cache.put(new Element(pk, o));
    }

    /**
     * Clears all objects from the cache
     */
    public void clearCache() {
        cache.removeAll();
    }
}
