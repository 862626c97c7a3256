/*
 * Scan whitelist with a code, content and list of domain entries; every field has a setter, so the
 * list can be built locally as well as parsed.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 扫码白名单：扫到的地址属于这些域名时在应用内打开
 */
public class ScanDomain {
    private int Code;
    private String Content;
    private List<ListBean> List;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private int id;
        /**
         * MainActivity compares this by exact string equality with the scanned address's host, so
         * it must hold only the host, with no scheme, port or path.
         */
        private String domain;
        private String title;
        /**
         * 1: 打开前需登录并带上登录态
         */
        private int hasToken;
        /**
         * hasShare equal to 1 becomes the browser's needshare extra; hasPosition has a setter but
         * no getter.
         */
        private int hasShare;
        private int hasPosition;

        public void setId(int id) {
            this.id = id;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getHasToken() {
            return hasToken;
        }

        public void setHasToken(int hasToken) {
            this.hasToken = hasToken;
        }

        public int getHasShare() {
            return hasShare;
        }

        public void setHasShare(int hasShare) {
            this.hasShare = hasShare;
        }

        public void setHasPosition(int hasPosition) {
            this.hasPosition = hasPosition;
        }
    }
}
