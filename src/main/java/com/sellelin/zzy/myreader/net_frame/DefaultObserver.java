/*
 * Base RxJava observer for calls that return BasicResponse. It can show a modal loading dialog as
 * soon as it is built, closes that dialog on onNext or onError, passes each value to the
 * subclass's onSuccess, and turns failures into toasts. HTTP errors are sorted by status code, and
 * a 401 clears the stored preferences and offers the login screen through a dialog. The Activity
 * passed in is kept for the whole call and used for the toasts, the dialogs and the login start,
 * so it must be non-null and alive while the stream runs.
 */
package com.sellelin.zzy.myreader.net_frame;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.dialog.LoadingDailog;
import com.sellelin.zzy.myreader.dialog.TipDialog;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sellelin.zzy.myreader.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

public abstract class DefaultObserver<T extends BasicResponse> extends DisposableObserver<T> {
    private Activity activity;
    /**
     * This stays null when showLoading was false, and getLoadingDailog then returns null as well.
     */
    private LoadingDailog loadingDailog;
    private StateLayout stateLayout;
    public LoadingDailog getLoadingDailog() {
        return loadingDailog;
    }
    /**
     * The dialog is shown here, before any subscription exists, so the observer is best built
     * right before subscribing; this variant builds the dialog with setCancelable(true).
     */
    public DefaultObserver(Activity activity, boolean showLoading) {
        this.activity = activity;
        if (showLoading) {
            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(activity);
            loadBuilder.setCancelable(true).setCancelOutside(false).setMessage("请稍后...");
            loadingDailog = loadBuilder.create();
            loadingDailog.show();
        }
    }

    /**
     * Works like the other constructor, but it also stores the StateLayout and builds the dialog
     * with setCancelable(false).
     */
    public DefaultObserver(Activity activity, boolean showLoading, StateLayout stateLayout) {
        this.activity = activity;
        this.stateLayout = stateLayout;
        if (showLoading) {
            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(activity);
            loadBuilder.setCancelable(false).setCancelOutside(false).setMessage("请稍后...");
            loadingDailog = loadBuilder.create();
            loadingDailog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog is closed before onSuccess runs, so subclass code starts with no overlay on
        // screen.
        dismissProgress();
        onSuccess(t);
    }

    private void dismissProgress() {
        // The null check covers observers built with showLoading false; the isShowing check skips
        // a dialog that an earlier call already closed.
        if (loadingDailog != null && loadingDailog.isShowing()) {
            loadingDailog.dismiss();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // Only HttpException carries a status code. Any other Throwable, such as an I/O failure,
        // goes to the else branch and gets the generic timeout toast.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // Codes with no case, for example 403, fall to default and show nothing, though the
            // dialog has already been closed.
            switch (code) {
                // Something not found says nothing of the login, which stays.
                case 404:
                    break;
                case 405:
                    Toast.makeText(activity.getApplicationContext(), "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 422://参数错误
                    ToastUtil.showShort(activity.getApplicationContext(),"参数错误");
                    break;
                case 500://服务器异常
                    Toast.makeText(activity.getApplicationContext(), "服务器开小差了", Toast.LENGTH_SHORT).show();
                    break;
                case 401://token过期，重新登陆
                    // Clearing happens before the dialog appears, so the stored state is gone
                    // whether or not the user accepts the re-login.
                    SPUtility.clear(activity);//清除token
                    new TipDialog().showDialog(activity, "登录信息已过期，是否重新登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent loginIntent = new Intent(activity, LoginActivity.class);
                            // LOGIN_RESULT lets the calling activity recognise the login result
                            // in onActivityResult.
                            activity.startActivityForResult(loginIntent, Constant.LOGIN_RESULT);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void onFail(T e) {
        String message = e.getMessage();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once for each onNext; no status inside the BasicResponse is checked before this call.
     */
    public abstract void onSuccess(T t);

    /**
     * Maps an ExceptionReason to a toast. Note that BAD_NETWORK shows the server-error text, not a
     * network message.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                Toast.makeText(activity.getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                break;

            case CONNECT_TIMEOUT:
                Toast.makeText(activity.getApplicationContext(), "连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                break;

            case BAD_NETWORK:
                Toast.makeText(activity.getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                break;

            case PARSE_ERROR:
                Toast.makeText(activity.getApplicationContext(), "解析服务器响应数据失败", Toast.LENGTH_SHORT).show();
                break;

            case UNKNOWN_ERROR:
                Toast.makeText(activity.getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "程序走丢了", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * There are five reasons, and each has its own case in onException.
     */
    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }
}
