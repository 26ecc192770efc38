/*
 * Home screen that switches between four tab fragments inside one frame and runs the self-update
 * flow. On start, if the network is up, it fetches the server version. If that version is newer, a
 * dialog asks for storage permission. When permission is granted, DownloadManager downloads the
 * APK. A broadcast receiver watches for the download finishing, confirms success and then launches
 * the installer, first asking for unknown-source install rights on Android O and later. The same
 * receiver finishes the activity when the Constant.EIXT broadcast arrives. The Back key sends the
 * user to the launcher instead of closing the activity.
 */
package com.sellelin.zzy.myreader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellelin.zzy.myreader.base.BaseHomeActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.dialog.UpdateDialog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.BookShelfFragment;
import com.sellelin.zzy.myreader.logic_part.mine.MineFragment;
import com.sellelin.zzy.myreader.logic_part.selected.SelectedFragment;
import com.sellelin.zzy.myreader.logic_part.stack_room.StackRoomFragment;
import com.sellelin.zzy.myreader.logic_part.updateapp.VersionBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.APKVersionCodeUtils;
import com.sellelin.zzy.myreader.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class MainActivity extends BaseHomeActivity {

    /*版本更新*/
    private String appInstallPath;
    /**
     * Holds the version-check subscriptions so onDestroy can cancel them.
     */
    private CompositeDisposable compositeDisposable;
    private BroadcastReceiver receiver;
    private String appName = "MyReader.apk";
    /**
     * The id that enqueue returned. The receiver compares against it so it ignores completions of
     * other downloads. It stays 0 until a download starts.
     */
    private long myDownloadReference;
    private DownloadManager downloadManager;
    /**
     * Filled by a successful version check and read once storage permission is granted. It stays
     * empty until then.
     */
    private String downloadUrl = "";

    @BindView(R.id.page_bookshelf)
    TextView pageBookshelf;
    @BindView(R.id.page_selected)
    TextView pageSelected;
    @BindView(R.id.page_stack)
    TextView pageStack;
    @BindView(R.id.page_mine)
    TextView pageMine;


    /**
     * Tab fragments are created on first visit and then kept. Switching tabs hides and shows them,
     * so their state survives.
     */
    private BookShelfFragment bookShelfFragment;
    private SelectedFragment selectedFragment;
    private StackRoomFragment stackRoomFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;


    public MainActivity() {
        // Created in the constructor so the disposable set exists before any lifecycle callback
        // adds to it.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected int bindLayout() {
        // Lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return R.layout.activity_main;

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        // Must be assigned before performClick, because onViewClicked uses it at once.
        fragmentManager = getSupportFragmentManager();
        // Runs the bound click handler to open the bookshelf tab as the starting page.
        pageBookshelf.performClick();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(Constant.EIXT)) {
                        finish();
                    } else {
                        // Returns -1 when the extra is missing, which can never equal a real
                        // reference or the initial 0.
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if (myDownloadReference == downloadId) {
                            // Only a successful download leads to install. A failed one is removed
                            // inside queryDownloadStatus, and a running one is ignored.
                            if (queryDownloadStatus(downloadManager, myDownloadReference) == DownloadManager.STATUS_SUCCESSFUL)
                                down();
                        }
                    }
                }
            }
        };
        // One receiver handles both download completion and the exit action. It is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(Constant.EIXT);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void doBusiness() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // A silent check: false means no progress dialog and no "already latest" toast.
            getServerVersion(false);
        }
    }

    @OnClick({R.id.page_bookshelf, R.id.page_selected, R.id.page_stack, R.id.page_mine})
    public void onViewClicked(View view) {
        // Every branch hides all the fragments that exist, marks only its own tab as selected,
        // then either adds the fragment on first visit or shows it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.page_bookshelf:
                // Returns before touching the transaction, so the already-open tab is not hidden
                // and shown again. The selected and stack tabs have no such check.
                if (bookShelfFragment != null && bookShelfFragment.isVisible()) return;//解决重复加载的问题
                resetClick();
                hideAllFragment(transaction);
                pageBookshelf.setSelected(true);
                if (bookShelfFragment == null) {
                    bookShelfFragment = new BookShelfFragment();
                    transaction.add(R.id.fragment_frame, bookShelfFragment);
                } else if (!bookShelfFragment.isVisible()) {
                    transaction.show(bookShelfFragment);
                }
                transaction.commit();
                break;
            case R.id.page_selected:
                resetClick();
                hideAllFragment(transaction);
                pageSelected.setSelected(true);
                if (selectedFragment == null) {
                    selectedFragment = new SelectedFragment();
                    transaction.add(R.id.fragment_frame, selectedFragment);
                } else {
                    transaction.show(selectedFragment);
                }
                transaction.commit();
                break;
            case R.id.page_stack:
                resetClick();
                hideAllFragment(transaction);
                pageStack.setSelected(true);
                if (stackRoomFragment == null) {
                    stackRoomFragment = new StackRoomFragment();
                    transaction.add(R.id.fragment_frame, stackRoomFragment);
                } else {
                    transaction.show(stackRoomFragment);
                }
                transaction.commit();
                break;
            case R.id.page_mine:
                if (mineFragment != null && mineFragment.isVisible()) return;
                resetClick();
                hideAllFragment(transaction);
                pageMine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fragment_frame, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                transaction.commit();
                break;
        }
    }

    private void resetClick() {
        pageBookshelf.setSelected(false);
        pageSelected.setSelected(false);
        pageStack.setSelected(false);
        pageMine.setSelected(false);
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        //隐藏全部碎片
        if (bookShelfFragment != null) {
            transaction.hide(bookShelfFragment);
        }
        if (selectedFragment != null) {
            transaction.hide(selectedFragment);
        }
        if (stackRoomFragment != null) {
            transaction.hide(stackRoomFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

    }

    /**
     * isShowDialog is passed both to DefaultObserver and to checkUpDate. When it is true, the user
     * also gets a toast if no update exists.
     */
    public void getServerVersion(final boolean isShowDialog) {
        DefaultObserver<BasicResponse<VersionBean>> disposable = new DefaultObserver<BasicResponse<VersionBean>>(this, isShowDialog) {
            @Override
            public void onSuccess(BasicResponse<VersionBean> basicResponse) {
                if (basicResponse != null && basicResponse.getData() != null) {
                    int version_code = basicResponse.getData().getVersion_code();
                    String describe = basicResponse.getData().getDesc();
                    checkUpDate(version_code, describe, isShowDialog);
                    // Assigned right after the dialog is shown. The dialog button can only be
                    // tapped after onSuccess returns on the main thread, so the URL is in place by
                    // the time permission leads to download.
                    downloadUrl = basicResponse.getData().getApp_path();
                }
            }
        };
        // The request runs on the IO scheduler and delivers on the main thread, and it is bound to
        // the activity lifecycle.
        ZzyApi.getApiService(this).getServerVersion().compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(disposable);
        // Added to the composite so onDestroy can dispose of it.
        compositeDisposable.add(disposable);
    }

    /**
     * Compares the server version code with the installed one. For example, server 5 against local
     * 4 opens the update dialog, while 4 against 4 only shows a toast, and only when isShowDialog
     * is true.
     */
    private void checkUpDate(int version_code, String describe, boolean isShowDialog) {
        //服务器版本大于本地版本
        if (version_code > APKVersionCodeUtils.getVersionCode(this)) {

            UpdateDialog updateDialog = new UpdateDialog();
            updateDialog.showDialog(this, describe, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result comes back through permissionSuccess with
                    // DOWNLOAD_PERMISSION_RESULT, which starts the download.
                    requestPermission(Constant.DOWNLOAD_PERMISSIONS, Constant.DOWNLOAD_PERMISSION_RESULT);
                }
            });
        } else {
            if (isShowDialog) showShort("已升级到最新版本！");
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        switch (requestCode) {

            case Constant.DOWNLOAD_PERMISSION_RESULT:
                downloadNewVersion(downloadUrl);
                break;
            /*安装*/
            case Constant.REQUEST_INSTALL_PERMISS_CODE:
                update();
                break;
        }
    }

    /**
     * 下载最新版本的APP
     */
    private void downloadNewVersion(String downloadUrl) {

        //app文件保存路径
        appInstallPath = FileUtils.createFolder();
        //文件存在删除文件
        FileUtils.deleteFile(appInstallPath + "/" + appName);
        // The download manager is kept in a field because the receiver later queries status
        // through it.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // trim drops any whitespace the server sends around the URL.
        Uri uri = Uri.parse(downloadUrl.trim());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setTitle("妖气阅读");
        request.allowScanningByMediaScanner();
        //保存目录  apk下载路径, under Downloads: since Android 10 the destination must be a standard directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Constant.appPath + appName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id that the completion broadcast will carry, and the receiver
        // matches it.
        myDownloadReference = downloadManager.enqueue(request);
    }

    /**
     * Collapses the DownloadManager states into three results. Paused, pending and running all
     * report RUNNING. Successful reports SUCCESSFUL. Failed removes the entry from the download
     * manager and reports FAILED. If no row is found, or the state is anything else, the result is
     * 0. The cursor is closed in every case.
     */
    public static int queryDownloadStatus(DownloadManager downloadManager, long id) {
        int result = 0;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    result = DownloadManager.STATUS_RUNNING;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    result = DownloadManager.STATUS_SUCCESSFUL;
                    break;
                case DownloadManager.STATUS_FAILED:
                    downloadManager.remove(id);
                    result = DownloadManager.STATUS_FAILED;
                    break;
            }
        }
        cursor.close();
        return result;
    }

    private void down() {
        // On Android O and later, installing from this app needs the user's unknown-sources
        // permission. Below O no runtime check exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                update();
            } else {
                // The outcome returns in onActivityResult with INSTALL_PERMISS_CODE.
                startInstallPermissionSettingActivity();
            }
        } else {
            update();
        }

    }

    void update() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(appInstallPath, appName));
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the package installer read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(appInstallPath, appName)), "application/vnd.android.package-archive");
            startActivity(intent);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens this app's own entry in the unknown-sources settings rather than
        // the general list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, Constant.INSTALL_PERMISS_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes setListener has run, because it unregisters the receiver that setListener
        // registered.
        compositeDisposable.clear();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install-sources settings screen comes back cancelled even when the user allowed it,
        // so there the permission itself is asked.
        if (resultCode == RESULT_OK || requestCode == Constant.INSTALL_PERMISS_CODE && getPackageManager().canRequestPackageInstalls()) {
            switch (requestCode) {
                case Constant.INSTALL_PERMISS_CODE:
                    update();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher and consumes the key, so this activity is not finished and the
        // app stays in the background.
        if (keyCode == KeyEvent.KEYCODE_BACK)//确定按键为返回键
        {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;//拦截事件
        }
        return super.onKeyDown(keyCode, event);
    }
}
