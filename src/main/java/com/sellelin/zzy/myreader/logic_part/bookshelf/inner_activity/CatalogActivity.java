/*
 * Empty screen shell: it inflates activity_catalog and leaves view setup, listener wiring and
 * loading empty, so it shows only that layout.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;

public class CatalogActivity extends BaseActivity {


    @Override
    protected int bindLayout() {
        return R.layout.activity_catalog;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void doBusiness() {

    }

}
