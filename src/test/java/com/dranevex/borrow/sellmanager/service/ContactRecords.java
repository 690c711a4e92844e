/*
 * Interface that callers reach through a security proxy, so ACL rules can wrap each call; every
 * method names ContactRecord as its ACL domain class.
 */
package com.dranevex.borrow.sellmanager.service;

import com.dranevex.borrow.sellmanager.service.ContactRecordInfoService.ContactRecord;
import com.dranevex.core.page.ExtremetablePage;
import com.dranevex.core.security.acl.AclDomainAware;
import com.dranevex.core.security.acl.AclEntity;

import java.io.Serializable;
import java.util.List;

/** What its callers see through the security proxy. */
public interface ContactRecords {
    /** Stores a new record and returns its id; AFTER_ACL_CREATE gives it its ACL. */
    @AclDomainAware(ContactRecord.class)
    Long create();

    /**
     * The ids returned can be cut down after the call to those the current user may see.
     */
    @AclDomainAware(ContactRecord.class)
    List<Serializable> getEntryByIdList(AclEntity aclEntity, ExtremetablePage page);

    /**
     * Same filtering as the list, applied to an array of Long ids.
     */
    @AclDomainAware(ContactRecord.class)
    Long[] getIdArray();
}
