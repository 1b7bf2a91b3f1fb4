/*
 * Holds one row of the indexed name list. A name row is built from a name and a sort key, and an
 * index row is made with the no-argument constructor and filled through setInitial and setIndex.
 * IndexedListAdapter reads isIndex to choose the row type.
 */
package com.telrivia.model;

import com.telrivia.util.PinyinUtils;

/**
 * Entry of the indexed name list.
 */
public class ContactItem {

    private String name;
    private String sortKey;
    private String initial;
    private boolean index; // true for an index row


    public ContactItem() {}

    public String getInitial() {
        return initial;
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isIndex() {
        return index;
    }

    public ContactItem(String name,String sortKey) {
        this.name = name;
        this.sortKey = sortKey;
        String pinyin = PinyinUtils.toPinyin(name);

        // The initial is the first character of the converted name, and substring(0, 1) throws
        // StringIndexOutOfBoundsException if the conversion returns an empty string.
        this.initial = pinyin.substring(0, 1);

    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }
}
