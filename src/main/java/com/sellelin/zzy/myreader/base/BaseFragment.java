/*
 * Gives tab fragments the same fixed creation sequence and permission flow as BaseActivity,
 * reusing its static checks. onCreateView returns the view from initView only after findView,
 * initListener and initData have run on it. Permission answers come back through this fragment's
 * own onRequestPermissionsResult.
 */
package com.sellelin.zzy.myreader.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelin.zzy.myreader.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the tab fragments: initView inflates and binds the view, then findView, initListener and
 * initData run in that order.
 */
public abstract class BaseFragment extends RxFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        // These hooks run before the view is handed back to the framework, so they cannot rely on
        // onViewCreated having happened yet.
        findView();
        initListener();
        initData();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void findView();

    public abstract void initListener();

    public abstract void initData();

    public void showToast(String message) {
        // A detached fragment has no activity, so the toast is skipped rather than given a null
        // context.
        if (getActivity() != null) {
            ToastUtil.showShort(getActivity(), message);
        }
    }

    public void showNoNet() {
        showToast("网络连接失败，请检查网络");
    }

    /**
     * Asks for the permissions not yet granted; permissionSuccess(requestCode) follows once all
     * are granted.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // Needs the fragment to be attached, since the check runs against its activity.
        String[] denied = BaseActivity.denied(getActivity(), permissions);
        if (denied.length == 0) {
            permissionSuccess(requestCode);
        } else {
            // Fragment.requestPermissions, unlike ActivityCompat, routes the answer to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(denied, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BaseActivity.granted(grantResults)) {
            permissionSuccess(requestCode);
        } else {
            showToast("权限被拒绝");
        }
    }

    public void permissionSuccess(int requestCode) {
    }
}
