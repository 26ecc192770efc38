/*
 * Drives the "mine" section through its screens against the test server from AppTestSupport.
 * Covered are password, SMS and social-account login, the mine tab with its about and logout
 * actions, feedback with attached pictures, the help centre, and the in-app update. Activities are
 * built with Robolectric and clicked through the click and type helpers. Results are read from
 * toasts, started intents, dialogs and SPUtility's login state. Network-backed steps finish
 * asynchronously, so asserts on them poll with waitFor.
 */
package com.sellelin.zzy.myreader.logic_part.mine;

import static com.sellelin.zzy.myreader.AppTestSupport.settle;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.MainActivity;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.FeedbackActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpCenterActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpDetailActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.BindAccountActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.server();
    }

    /**
     * Idling the main looper after the click runs the posted work, such as toasts, before the
     * caller asserts on it.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly rather than simulating key presses; validation only runs when a
     * button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginChecksTheFieldsFirstThenStoresTheToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "1380000000");
        click(login.findViewById(R.id.login));
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "13800000000");
        click(login.findViewById(R.id.login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The server rejects this password with a toast and no login state is stored.
        type(login, R.id.et_password, "wrong1");
        click(login.findViewById(R.id.login));
        assertTrue(waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SPUtility.isLogin(context));

        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.login));
        // On success the activity finishes with RESULT_OK so its caller can react, and the login
        // is stored.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(SPUtility.isLogin(context));
    }

    @Test
    public void smsLoginUsesTheCodeTheServerSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to code login, so the code field replaces the password field.
        click(login.findViewById(R.id.switch_login_type));
        type(login, R.id.et_tel, "13612345678");
        click(login.findViewById(R.id.get_code));
        // The code the server issued for this number is read back through AppTestSupport, and the
        // button then shows a countdown.
        assertTrue(waitFor(() -> AppTestSupport.smsCode("13612345678") != null));
        assertTrue(waitFor(() -> ((TextView) login.findViewById(R.id.get_code)).getText().toString().endsWith("秒后重发")));

        click(login.findViewById(R.id.login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Five digits fail the six-digit rule before any request is made.
        type(login, R.id.et_code, "12345");
        click(login.findViewById(R.id.login));
        assertEquals("验证码必须是6位数字", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, AppTestSupport.smsCode("13612345678"));
        click(login.findViewById(R.id.login));
        assertTrue(waitFor(login::isFinishing));
        assertTrue(SPUtility.isLogin(context));
    }

    @Test
    public void anUnboundSocialAccountIsBoundToAMobileAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // For an account the server does not know, the QQ login opens BindAccountActivity for a
        // result, with type 1 in its intent.
        click(login.findViewById(R.id.login_qq));
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        Intent bind = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("type", 0));

        // Builds the bind screen from the very intent the login screen started, so it sees the
        // same extras.
        BindAccountActivity binding = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        type(binding, R.id.et_tel, "13687654321");
        click(binding.findViewById(R.id.get_code));
        assertTrue(waitFor(() -> AppTestSupport.smsCode("13687654321") != null));
        type(binding, R.id.et_code, AppTestSupport.smsCode("13687654321"));
        type(binding, R.id.et_password, "secret88");
        click(binding.findViewById(R.id.login));
        assertTrue(waitFor(binding::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertTrue(SPUtility.isLogin(context));

        // Feeding the bind result back makes the login screen finish with RESULT_OK as well, so
        // both screens close after binding.
        shadowOf(login).receiveResult(bind, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * Builds MainActivity, waits for startup work to settle, then switches to the mine tab. The
     * controller is returned so a caller can tear the activity down.
     */
    private ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.page_mine).performClick();
        settle();
        return main;
    }

    @Test
    public void theMineTabShowsTheUserAboutAndLogsOut() {
        MainActivity loggedOut = mineTab().get();
        // While logged out the nickname shows "点击登录", and tapping it starts LoginActivity for a
        // result.
        assertEquals("点击登录", ((TextView) loggedOut.findViewById(R.id.tv_nickname)).getText().toString());
        click(loggedOut.findViewById(R.id.tv_nickname));
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppTestSupport.login(context);
        MainActivity main = mineTab().get();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        // After logging in, a fresh MainActivity loads the user's nickname from the server.
        assertTrue(waitFor(() -> "书友小明".contentEquals(nickname.getText())));

        // Drains the intents started during setup, so the next one taken is the one opened by the
        // about entry.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        click(main.findViewById(R.id.tv_about));
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), about.getComponent().getClassName());
        // The about page is passed to HelpDetailActivity as text in the "data" extra.
        assertTrue(about.getStringExtra("data").contains("我的阅读"));

        // Logout clears the stored login, resets the nickname, and leaves the bookshelf showing
        // its empty state.
        click(main.findViewById(R.id.tv_logout));
        assertTrue(waitFor(() -> "点击登录".contentEquals(nickname.getText())));
        assertFalse(SPUtility.isLogin(context));
        main.findViewById(R.id.page_bookshelf).performClick();
        settle();
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.state_layout)).contains("暂无数据，点击刷新"));
    }

    @Test
    public void feedbackSendsTheTextWithThePickedPictures() throws Exception {
        AppTestSupport.newUser(context);
        // Puts an image into the public Pictures folder so the picker has something to choose. The
        // bytes are the PNG signature.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "screen.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty feedback text is refused before anything is sent.
        click(feedback.findViewById(R.id.submit_feedback));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = feedback.findViewById(R.id.rv_photo);
        // The photo list must be laid out before its first row exists and can be clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 320, 200);
        photos.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.open_album).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Runs the real picker on the intent it was started with and hands its result back to the
        // feedback screen, which then lists 2 items.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getItemCount());

        type(feedback, R.id.feedback_content, "夜间模式再暗一点就好了");
        click(feedback.findViewById(R.id.submit_feedback));
        // With text and a picture the submission succeeds, a confirmation toast shows, and the
        // screen closes.
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("您的反馈意见已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHelpCentreListsTopicsThatOpenAsHtml() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView topics = help.findViewById(R.id.rv_help);
        // The topics come from the server; the list has 4 rows once loaded.
        assertTrue(waitFor(() -> topics.getAdapter().getItemCount() == 4));
        topics.measure(0, 0);
        topics.layout(0, 0, 320, 800);
        topics.getChildAt(1).performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, open).setup().get();
        // The detail screen loads the topic as HTML through loadDataWithBaseURL, so its markup is
        // checked in the raw data.
        String html = shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_about_us)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<b>下载</b>"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledAndAnEqualOneIsReported() {
        // With the published version equal to the app's, a manual check reports that the app is
        // current. The activity is destroyed so it cannot react to the next version.
        ActivityController<MainActivity> same = mineTab();
        click(same.get().findViewById(R.id.tv_update));
        assertTrue(waitFor(() -> "已升级到最新版本！".equals(ShadowToast.getTextOfLatestToast())));
        same.pause().stop().destroy();

        // Publishing version 2 makes the next MainActivity offer an update. The finally block
        // restores version 1 with an empty tip for the other tests.
        AppTestSupport.server().publishVersion(2, "新版本");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.DOWNLOAD_PERMISSIONS);
            // Installs start out not allowed, so the install step has to go through the settings
            // screen.
            shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
            // As on a device, the public folders lie in external storage.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // The update dialog opens by itself on start and shows the published tip.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals("新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_tip)).getText().toString());
            DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadowDownloads = shadowOf(downloads);
            // An interrupted permission prompt hands back no results: a refusal.
            main.onRequestPermissionsResult(Constant.DOWNLOAD_PERMISSION_RESULT, Constant.DOWNLOAD_PERMISSIONS, new int[0]);
            // A refusal enqueues no download.
            assertEquals(0, shadowDownloads.getRequestCount());
            // Because the permissions are granted, tapping update enqueues exactly one download.
            ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();

            assertEquals(1, shadowDownloads.getRequestCount());
            // The download id is not returned to the test, so ids are scanned from 0 until a
            // request is found.
            long id = 0;
            while (shadowDownloads.getRequest(id) == null) {
                id++;
            }
            DownloadManager.Request request = shadowDownloads.getRequest(id);
            assertTrue(shadowOf(request).getUri().toString().endsWith("/app/MyReader.apk"));
            // Marking the request successful and sending the completion broadcast with its id
            // makes the app move on to installing the APK.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            ShadowLooper.idleMainLooper();
            // Installing needs the unknown-sources right: its settings screen comes back
            // cancelled even when the user allows it.
            Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            // Installs are now allowed, and the settings screen returns RESULT_CANCELED. The app
            // still goes on to install, so it acts on the permission itself and not on the result
            // code.
            shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
            Intent install = shadowOf(main).getNextStartedActivity();
            // The install intent opens the APK by its MIME type through a content URI under the
            // app's provider authority.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.sellelin.zzy.myreader.provider", install.getData().getAuthority());
        } finally {
            AppTestSupport.server().publishVersion(1, "");
        }
    }
}
