/*
 * Describes a card section with its own Type, Title, Digest, Icon and Url, plus a nested ItemList
 * of entries. Each entry repeats those fields and adds PreconditionType and IsShare. As in Banner,
 * every field uses @SerializedName, so Gson writes the capitalized name and reads either the
 * capitalized or the lower-camel key. The item list is read by the same rules through
 * ItemListBean.
 */
package com.dratatix.sjswene.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardList {

    /**
     * Type is an int, so a non-numeric JSON string under this key makes parsing fail.
     */
    @SerializedName(value = "Type", alternate = "type")
    private int Type;
    @SerializedName(value = "Title", alternate = "title")
    private String Title;
    /**
     * ItemList stays null when neither ItemList nor itemList appears, so callers must check it
     * before looping. An empty JSON array gives an empty list instead.
     */
    @SerializedName(value = "ItemList", alternate = "itemList")
    private List<ItemListBean> ItemList;
    @SerializedName(value = "Digest", alternate = "digest")
    private String Digest;
    @SerializedName(value = "Icon", alternate = "icon")
    private String Icon;
    @SerializedName(value = "Url", alternate = "url")
    private String Url;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public List<ItemListBean> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ItemListBean> ItemList) {
        this.ItemList = ItemList;
    }

    /**
     * Items carry their own Type, separate from the parent's. Nothing here checks that the two
     * agree or restricts which values appear.
     */
    public static class ItemListBean {

        @SerializedName(value = "Type", alternate = "type")
        private int Type;
        @SerializedName(value = "Icon", alternate = "icon")
        private String Icon;
        @SerializedName(value = "Title", alternate = "title")
        private String Title;
        @SerializedName(value = "Digest", alternate = "digest")
        private String Digest;
        @SerializedName(value = "Url", alternate = "url")
        private String Url;
        /**
         * PreconditionType and IsShare are ints that read as 0 when absent, which callers cannot
         * tell apart from an explicit 0 in the payload.
         */
        @SerializedName(value = "PreconditionType", alternate = "preconditionType")
        private int PreconditionType;
        @SerializedName(value = "IsShare", alternate = "isShare")
        private int IsShare;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDigest() {
            return Digest;
        }

        public void setDigest(String Digest) {
            this.Digest = Digest;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getPreconditionType() {
            return PreconditionType;
        }

        public void setPreconditionType(int preconditionType) {
            PreconditionType = preconditionType;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int isShare) {
            IsShare = isShare;
        }
    }
}
