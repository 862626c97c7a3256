/*
 * One scan-whitelist entry from the new API, which can check itself and copy its six fields into
 * the legacy ScanDomain.ListBean.
 */
package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.ScanDomain;

public class ScanDomainItemData {
    private int id;
    private String domain;
    private String title;
    private int hasToken;
    private int hasShare;
    private int hasPosition;

    public boolean isValid() {
        // Only id and domain are checked. An entry with id 0 fails even if it has a domain, while
        // a null title or zero flags still pass.
        return id > 0 && domain != null && !domain.isEmpty();
    }

    public ScanDomain.ListBean toLegacy() {
        ScanDomain.ListBean item = new ScanDomain.ListBean();
        item.setId(id);
        item.setDomain(domain);
        item.setTitle(title);
        item.setHasToken(hasToken);
        item.setHasShare(hasShare);
        item.setHasPosition(hasPosition);
        return item;
    }
}
