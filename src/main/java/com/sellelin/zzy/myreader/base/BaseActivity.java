/*
 * Gives every screen activity a fixed start-up sequence and a shared permission flow. onCreate
 * sets the layout, binds the views, then hands over to the three subclass hooks. requestPermission
 * asks only for the permissions that are still missing. Both its immediate path and
 * onRequestPermissionsResult end in the same permissionSuccess hook, so subclasses handle success
 * in one place.
 */
package com.sellelin.zzy.myreader.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.sellelin.zzy.myreader.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the inner screens: sets the layout of bindLayout(), binds the views with ButterKnife,
 * then calls initView, setListener and doBusiness in that order.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        // Binding must follow setContentView, because ButterKnife looks the views up in the layout
        // that was just set; the hooks below then see bound fields.
        ButterKnife.bind(this);
        initView();
        setListener();
        doBusiness();
    }

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void doBusiness();

    public void showShort(String message) {
        ToastUtil.showShort(this, message);
    }

    public void showNoNetWork() {
        showShort("网络连接失败，请检查网络");
    }

    /**
     * Asks for the permissions not yet granted; permissionSuccess(requestCode) follows once all
     * are granted.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // Filtering first means the system dialog shows only the missing permissions; if none are
        // missing, success is reported at once and no dialog appears.
        String[] denied = denied(this, permissions);
        if (denied.length == 0) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, denied, requestCode);
        }
    }

    /**
     * Shared with BaseFragment. Keeps the input order: three permissions with only the second
     * granted give a two-element array of the first and third.
     */
    static String[] denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    static boolean granted(int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied rather than
        // being taken as vacuously granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (granted(grantResults)) {
            permissionSuccess(requestCode);
        } else {
            showShort("权限被拒绝");
        }
    }

    /**
     * Empty by default; subclasses override it and use requestCode to tell their requests apart.
     */
    public void permissionSuccess(int requestCode) {
    }
}
