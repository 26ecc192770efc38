/*
 * Drives MyReadActivity end to end against the local test server started by
 * AppTestSupport.server(). Each test builds a MyBook from the server's book info, starts the
 * reader with it in the intent and waits until the loader reports STATUS_FINISH; the loader is
 * read from the activity's myBaseLoader field by reflection. The tests cover paging into the next
 * chapter and the result handed back on leaving, reading a cached chapter with no network and
 * keeping the record on pause, the chapter drawer and the setting menus, giving up the previous
 * chapter's download on a chapter change, and the server's reading record, the shelf and the help
 * menu. Many effects land on other threads, so the checks poll with waitFor or run posted work
 * with settle or idleMainLooper.
 */
package com.sellelin.zzy.myreader.read;

import static com.sellelin.zzy.myreader.AppTestSupport.settle;
import static com.sellelin.zzy.myreader.AppTestSupport.texts;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.BookRecordHelper;
import com.sellelin.zzy.myreader.db.helper.BrowsingHistoryHelper;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpCenterActivity;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.net_frame.ZzyApiService;
import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.read.inneractivity.TextTypeActivity;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;
import com.sellelin.zzy.myreader.utils.ReadSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobTest {

    private Context context;
    private ZzyApiService api;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // server() leaves its address in ZzyApi.BASE_URL_PROPERTY, which the download test reads
        // back and restores.
        AppTestSupport.server();
        api = ZzyApi.getApiService(context);
    }

    private MyBook book(String id) {
        // The book info is fetched blocking and turned into the MyBook entity that the reader
        // takes as its "book" extra.
        return BookDetailBean.createMyBook(api.getBookInfo(id).blockingFirst().getData());
    }

    private static MyLoader loader(MyReadActivity reader) throws Exception {
        // The field is looked up by name, so renaming it in MyReadActivity breaks every test here.
        Field field = MyReadActivity.class.getDeclaredField("myBaseLoader");
        return (MyLoader) field.get(reader);
    }

    private static void click(View view) {
        view.performClick();
        // Running the posted main-thread work makes the click's effects visible before the next
        // check.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at one point 50 ms apart are read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ActivityController<MyReadActivity> open(MyBook book, boolean collected) throws Exception {
        // The reader takes the book and whether it is already collected from these extras.
        Intent intent = new Intent().putExtra("book", book).putExtra(Constant.EXTRA_IS_COLLECTED, collected);
        ActivityController<MyReadActivity> controller = Robolectric.buildActivity(MyReadActivity.class, intent).setup();
        MyLoader loader = loader(controller.get());
        // open returns only once the first chapter has been paged.
        assertTrue(waitFor(() -> loader.getPageStatus() == MyLoader.STATUS_FINISH));
        return controller;
    }

    @Test
    public void aBookIsReadFromTheServerPageByPageIntoTheNextChapter() throws Exception {
        MyReadActivity reader = open(book("3"), false).get();
        MyLoader loader = loader(reader);
        assertEquals(0, loader.getmCurChapterPos());
        // Opening the book downloads its first chapter into the cache.
        assertTrue(BookManager.isChapterCached("3", "3001"));
        // The chapter list is saved asynchronously, so the test waits for all three chapters.
        assertTrue(waitFor(() -> MyChapterHelper.getsInstance().findBookChaptersInRx("3").blockingFirst().size() == 3));
        assertEquals("星海拾光", MyBookHelper.getsInstance().findBookById("3").getName());
        assertTrue(BrowsingHistoryHelper.getsInstance().findAllBooks().stream().anyMatch(h -> h.getId().equals("3")));

        MyPageView page = reader.findViewById(R.id.page_view);
        // Taps at the bottom-right corner turn pages until chapter 1 opens; after 20 taps the loop
        // stops and the check below fails.
        for (int i = 0; i < 20 && loader.getmCurChapterPos() == 0; i++) {
            tap(page, page.getWidth() - 5, page.getHeight() - 5);
            settle();
        }
        assertEquals(1, loader.getmCurChapterPos());
        // Entering the chapter downloads its text as well.
        assertTrue(BookManager.isChapterCached("3", "3002"));

        // Leaving hands the record back to the caller.
        click(reader.findViewById(R.id.rl_left));
        Intent back = shadowOf(reader).getResultIntent();
        // The record names the chapter now shown, 3002, at its first page, 0.
        assertEquals("3002", back.getStringExtra("chapterId"));
        assertEquals("3", back.getStringExtra("bookId"));
        assertEquals("第二章 三百年", back.getStringExtra("extend_chapter"));
        assertEquals(0, back.getIntExtra("page", -1));
    }

    @Test
    public void aCachedChapterIsReadOfflineAndTheRecordIsKept() throws Exception {
        MyBook book = book("6");
        Chapter first = new Chapter();
        first.setId("6001");
        first.setNovel_id("6");
        first.setTitle("第一回 悦来客栈");
        // The chapter list and the text of chapter 6001 are stored before the reader opens, so it
        // can page from the cache alone.
        MyChapterHelper.getsInstance().saveBookChaptersWithAsync(new ArrayList<>(Arrays.asList(first)));
        assertTrue(waitFor(() -> !MyChapterHelper.getsInstance().findBookChaptersInRx("6").blockingFirst().isEmpty()));
        BookSaveUtils.getInstance().saveChapterInfo("6", "6001", "悦来客栈开在三条官道的交汇处。\n阿福在这里跑堂五年。");
        // With no active network the reader cannot reach the server for this chapter.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityController<MyReadActivity> controller = open(book, true);
        assertEquals("第一回 悦来客栈", loader(controller.get()).getmCurPage().title);
        // The reader indents each paragraph with two U+3000 spaces.
        assertTrue(loader(controller.get()).getmCurPage().lines.contains("\u3000\u3000阿福在这里跑堂五年。"));
        // Pausing is what saves the record, here at chapter index 0.
        controller.pause();
        assertEquals(0, BookRecordHelper.getsInstance().findBookRecordById("6").getChapter());
    }

    @Test
    public void theDrawerReversesAndJumpsAndTheMenusChangeTheSettings() throws Exception {
        MyReadActivity reader = open(book("9"), false).get();
        MyLoader loader = loader(reader);
        click(reader.findViewById(R.id.read_tv_category));
        DrawerLayout drawer = reader.findViewById(R.id.drawer_slide);
        // Each frame's drawing moves the sliding drawer on.
        assertTrue(waitFor(() -> {
            // computeScroll steps the drawer's slide, because Robolectric draws no frames on its
            // own.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        }));
        // The header is built from book 9's word count and its three chapters.
        assertEquals("42万字|共3章", ((TextView) reader.findViewById(R.id.tv_book_author)).getText().toString());
        RecyclerView chapters = reader.findViewById(R.id.rv_category);
        click(reader.findViewById(R.id.reverse_order));
        // The list only creates its rows once it is measured and laid out, which texts() and
        // getChildAt(0) need.
        chapters.measure(0, 0);
        chapters.layout(0, 0, 280, 800);
        // After reversing, the first row is the last chapter, so clicking it jumps to chapter
        // index 2.
        assertEquals("第三章 魔法学院", texts(chapters).get(0));
        chapters.getChildAt(0).performClick();
        assertTrue(waitFor(() -> loader.getPageStatus() == MyLoader.STATUS_FINISH && loader.getmCurChapterPos() == 2));

        // The background colours, brightness and the settings dialog are kept.
        click(reader.findViewById(R.id.read_tv_progress));
        // Picking the gray_green background stores colour 1.
        click(reader.findViewById(R.id.gray_green));
        assertEquals(1, ReadSettingManager.getInstance().getBgColor());
        int brightness = ReadSettingManager.getInstance().getBrightness();
        click(reader.findViewById(R.id.read_tv_night_mode));
        // Each press of light_higher raises the stored brightness by 5.
        click(reader.findViewById(R.id.light_higher));
        assertEquals(brightness + 5, ReadSettingManager.getInstance().getBrightness());

        int size = loader.getTextSize();
        click(reader.findViewById(R.id.read_tv_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        // A larger font changes the loader's text size and is stored in the settings too.
        settings.findViewById(R.id.tv_font_plus).performClick();
        assertNotEquals(size, loader.getTextSize());
        assertEquals(loader.getTextSize(), ReadSettingManager.getInstance().getTextSize());
        settings.findViewById(R.id.tv_font_type).performClick();
        // Choosing a typeface opens TextTypeActivity for a result.
        Intent fonts = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(TextTypeActivity.class.getName(), fonts.getComponent().getClassName());
        // The result is delivered as if TextTypeActivity had returned type 2, and the reader
        // stores it.
        shadowOf(reader).receiveResult(fonts, Activity.RESULT_OK, new Intent().putExtra("type", 2));
        assertEquals(2, ReadSettingManager.getInstance().getTextType());
    }

    @Test
    public void aChapterChangeStopsTheDownloadsOfTheChapterBefore() throws Exception {
        MyReadActivity reader = open(book("8"), false).get();
        MyLoader loader = loader(reader);
        // Both chapters were cached when the book opened; deleting them forces downloads, and both
        // deletes must succeed.
        assertTrue(BookManager.getChapterFile("8", "8002").delete() && BookManager.getChapterFile("8", "8003").delete());
        String url = System.getProperty(ZzyApi.BASE_URL_PROPERTY);
        try (ServerSocket silent = new ServerSocket(0)) {
            // The last chapter's text is asked of a server that never answers.
            silent.setSoTimeout(10000);
            System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            loader.skipToChapter(2);
            // accept returning proves the download of chapter 2 has started.
            Socket hanging = silent.accept();
            // The real server's address is restored before going back, so chapter 0 can load
            // normally.
            System.setProperty(ZzyApi.BASE_URL_PROPERTY, url);

            // Back at the first chapter, that download is given up.
            loader.skipToChapter(0);
            // If the connection stays open for 10 seconds, the read times out and the test fails
            // below.
            hanging.setSoTimeout(10000);
            InputStream in = hanging.getInputStream();
            try {
                while (in.read() != -1) {
                    // the request, then the end of the stream once the reader lets go
                }
            } catch (SocketException closed) {
                // the reader reset the connection
            } catch (SocketTimeoutException stillOpen) {
                throw new AssertionError("the download of the chapter before still runs");
            }
        }
        assertTrue(waitFor(() -> loader.getPageStatus() == MyLoader.STATUS_FINISH && loader.getmCurChapterPos() == 0));
    }

    @Test
    public void theShelfAndTheServerRecordAreReachedFromTheReader() throws Exception {
        AppTestSupport.newUser(context);
        // The server holds a record at chapter 10003, "第三章 海", ahead of where the reader starts.
        api.saveRecord("10", "1", "10003", "0", "第三章 海").blockingFirst();
        MyReadActivity reader = open(book("10"), false).get();

        // The server's record is further on: the reader offers to go there.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        MyLoader loader = loader(reader);
        // Accepting moves the reader to chapter index 2, the chapter named in the record.
        assertTrue(waitFor(() -> loader.getmCurChapterPos() == 2 && loader.getPageStatus() == MyLoader.STATUS_FINISH));

        click(reader.findViewById(R.id.add_collect));
        // The button's selected state changes only after the server answers, so the test waits for
        // it.
        assertTrue(waitFor(() -> reader.findViewById(R.id.add_collect).isSelected()));
        // The first click put the book on the server's shelf; the second click takes it off again.
        assertEquals(1, api.getBookshelves().blockingFirst().getData().getBookshelves().size());
        click(reader.findViewById(R.id.add_collect));
        assertTrue(waitFor(() -> !reader.findViewById(R.id.add_collect).isSelected()));

        click(reader.findViewById(R.id.rl_right));
        // The right-hand menu opens a popup window, and its help entry starts HelpCenterActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.check_help).performClick();
        assertEquals(HelpCenterActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
