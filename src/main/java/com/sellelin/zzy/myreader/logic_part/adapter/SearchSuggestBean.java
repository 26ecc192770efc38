/*
 * Holds one search suggestion for a multi-type list: the keyword to show and a type, which
 * getItemType returns so the adapter can pick the row layout. Being Serializable, it can be put
 * into a Bundle or Intent.
 */
package com.sellelin.zzy.myreader.logic_part.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SearchSuggestBean implements Serializable, MultiItemEntity {

    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
