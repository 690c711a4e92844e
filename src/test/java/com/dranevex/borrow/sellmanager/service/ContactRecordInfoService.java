/*
 * Keeps contact record ids in memory as list positions: create appends the next number, the read
 * methods copy the list or wrap an id in a new record, and paging comes from the security base
 * class.
 */
package com.dranevex.borrow.sellmanager.service;

import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.security.acl.AbstractaSecurityService;
import com.dranevex.core.security.acl.AclEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The service that ResourceDetailsServiceImp's method map names, written as the application that
 * uses this library writes it: its contact records are held in memory.
 */
public class ContactRecordInfoService extends AbstractaSecurityService implements ContactRecords {

    public static class ContactRecord implements AclEntity {
        private Long id;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }

    /**
     * The only state; each element is the Long id equal to its index plus one.
     */
    private final List<Serializable> ids = new ArrayList<Serializable>();

    public Long create() {
        // The new id is size plus one, so ids run 1, 2, 3 without gaps; after two creates the list
        // is [1, 2] and the third adds 3.
        ids.add(Long.valueOf(ids.size() + 1));
        return Long.valueOf(ids.size());
    }

    public List<Serializable> getEntryByIdList(AclEntity aclEntity, ExtremetablePage page) {
        // Returns a copy, so a filter can remove ids without touching the store; both arguments
        // are ignored.
        return new ArrayList<Serializable>(ids);
    }

    public Long[] getIdArray() {
        return ids.toArray(new Long[ids.size()]);
    }

    public AclEntity getEntry(Long id) {
        // No lookup: any id, even one never created, yields a fresh record carrying just that id.
        ContactRecord record = new ContactRecord();
        record.setId(id);
        return record;
    }
}
