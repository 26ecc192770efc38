/*
 * An empty fragment: initView returns null, so it supplies no layout, and findView, initListener
 * and initData do nothing.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelin.zzy.myreader.base.BaseFragment;

/**
 * @Description: 筛选分区 Fragment
 */
public class FilterCartoonFragment extends BaseFragment {

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null view the fragment draws nothing where it is placed.
        return null;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
