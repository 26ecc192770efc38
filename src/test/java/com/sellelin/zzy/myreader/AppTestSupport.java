/*
 * Shared helpers for the Robolectric tests. server() starts one local API server for the whole JVM
 * and points the app's base-URL property at it on every call. waitFor and settle drive the main
 * looper while responses come back on other threads. laidOut and texts let tests read lists and
 * screens without real frames. The login helpers sign in over the same API service the app uses
 * and store the token where the app reads it. The SMS code is found by scanning the server's
 * copied console output, so server() must have run before smsCode.
 */
package com.sellelin.zzy.myreader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.net_frame.ZzyApiService;
import com.sellelin.zzy.myreader.utils.SPConst;
import com.sellelin.zzy.myreader.utils.SPUtility;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/**
 * What the app's tests share: the API stand-in started once in this JVM (and the base-URL setting
 * pointing at it), waiting while requests run, the texts a screen shows, and a login.
 */
public final class AppTestSupport {
    /**
     * Static state outlives each Robolectric test's application, so one server serves every test
     * in the JVM.
     */
    private static ApiServer server;
    /**
     * StringBuffer is synchronized because server threads append to it while the test thread
     * searches it.
     */
    private static final StringBuffer serverLog = new StringBuffer();
    /**
     * Counts users created so far. Each newUser call takes the next number, giving every created
     * user a distinct mobile number within one JVM.
     */
    private static int users;

    private AppTestSupport() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                // Port 0 asks the operating system for any free port. getPort() then gives the
                // port actually bound.
                server = new ApiServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The stand-in's log is kept, as a developer reads SMS codes there.
            PrintStream out = System.out;
            // The replacement stream still prints to the old System.out, and it copies only
            // println(String) lines into the log. Output written through other print methods is
            // shown but not kept.
            System.setOut(new PrintStream(out, true) {
                @Override
                public void println(String line) {
                    serverLog.append(line).append('\n');
                    super.println(line);
                }
            });
            // The server starts only after System.out is wrapped, so everything it prints from its
            // first line on is captured.
            server.start();
        }
        // The property is set again even when the server already exists, so a URL left changed by
        // an earlier test is replaced before the next test starts.
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /**
     * Runs the main looper, a frame (16 ms of its clock) at a time, until the condition holds, for
     * ten seconds at most.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time while the looper runs on its own clock. Each round
        // advances the looper 16 ms and also sleeps 20 ms of real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // The condition is checked only after a frame has run, so even a condition that is
            // already true costs one frame. A false return is left for the caller to assert on.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives the IO threads time to finish their requests and post their
            // results to the main looper.
            sleep();
        }
        return false;
    }

    /**
     * Runs the main looper while requests started now finish.
     */
    public static void settle() {
        // settle checks nothing and always takes about 600 ms, roughly 30 rounds or about 480 ms
        // of looper time. A request slower than that is not awaited, and waitFor is the call to
        // use for it.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lays a list out again, as the next frame would after its data changed.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        // Exact measure specs fix the list at 320 by 4000 pixels. That height lets many rows be
        // bound at once, so tests can read rows far down a list.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        // The list itself is returned so calls can be chained, as in texts(laidOut(list)).
        return list;
    }

    /**
     * Scrolls to the end of a paged list while the server cannot be reached, then, with the server
     * back, taps the footer's retry: the list holds all rows once the page that failed comes in.
     */
    public static void failedPageComesBack(RecyclerView list, int all) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        String url = System.getProperty(ZzyApi.BASE_URL_PROPERTY);
        // While this address is in place, the next page's request fails; the old URL is kept so it
        // can be restored.
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        // Scrolling to the last item, the footer, is what asks for the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        if (!waitFor(() -> texts(laidOut(list)).contains("加载失败，点击重试"))) {
            throw new AssertionError("no retry after a failed page: " + texts(list));
        }
        // The URL is restored before the retry is clicked, so the request the retry starts reaches
        // the server.
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, url);
        // Every row that shows the retry text is clicked, whichever position the footer is bound
        // at.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("加载失败，点击重试")) {
                list.getChildAt(i).performClick();
            }
        }
        // laidOut runs in every round so the rows for newly added data get bound. Its result is
        // never null, so the comparison only makes it part of the condition.
        if (!waitFor(() -> laidOut(list) != null && adapter.getData().size() == all)) {
            throw new AssertionError(adapter.getData().size() + " rows after the retry");
        }
    }

    /**
     * The texts of the text views that are shown under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden parent skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Subclasses of TextView such as buttons and edit fields count as well, while empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, with each parent's text added before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The SMS code the stand-in logged last for this mobile.
     */
    public static String smsCode(String mobile) {
        // The mobile is put into the pattern as it is; it is all digits, so it matches only
        // itself.
        Matcher code = Pattern.compile("code for " + mobile + " .*: (\\d{6})").matcher(serverLog);
        String last = null;
        // Every match is read and the last one kept, so a code sent later replaces an earlier one.
        // The result is null if the log has no code for this mobile.
        while (code.find()) {
            last = code.group(1);
        }
        return last;
    }

    /**
     * A new user, signed up by SMS code at the stand-in, logged in with the token stored; each test
     * that changes a user's data takes its own.
     */
    public static String newUser(Context context) {
        // server() runs first so the base-URL property is set before the API service is created.
        server();
        // For example, the first user gets the mobile "13700000001", and the 12th gets
        // "13700000012".
        String mobile = String.format("1370000%04d", ++users);
        ZzyApiService api = ZzyApi.getApiService(context);
        // blockingFirst waits until the code request has finished, so the server's log line exists
        // before smsCode reads it.
        api.getMSMCode(mobile, "2").blockingFirst();
        String token = api.loginAtMSM(mobile, smsCode(mobile)).blockingFirst().getData().getToken();
        // The token is stored where the app's requests read it, so screens built after this call
        // act as that user.
        SPUtility.setString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, token);
        return mobile;
    }

    /**
     * Logs the seed user in at the stand-in and stores the token, as LoginActivity does.
     */
    public static void login(Context context) {
        server();
        // Credentials of a user the server already holds. Every call logs in the same user, so
        // tests that change a user's data use newUser instead.
        String token = ZzyApi.getApiService(context).loginAtPassword("13800000000", "123456").blockingFirst().getData().getToken();
        SPUtility.setString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, token);
    }
}
