/*
 * Exercises the chapter download job end to end in Robolectric. Chapters are handed to
 * DownLoadService directly or picked in DownLoadActivity, and the service's listener callbacks are
 * recorded in a shared map. Tests then poll that map, the chapter cache, the chapter table and the
 * task queue until the asynchronous work settles. setUp must run first: it builds the service and
 * registers its binder so that anything binding to DownLoadService reaches this same instance.
 */
package com.sellelin.zzy.myreader.logic_part.download;

import static com.sellelin.zzy.myreader.AppTestSupport.laidOut;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.download.service.DownLoadService;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    private Context context;
    /**
     * The one service instance that every test drives; its task queue persists for the whole test.
     */
    private DownLoadService service;
    /**
     * Chapter id to the last status reported for it. The listener writes it and waitFor polls it,
     * possibly from different threads, so a concurrent map is used.
     */
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.server();
        // Android makes the service MyApplication starts, and hands its binder to whoever binds.
        service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DownLoadService.class), service.onBind(null));
    }

    /**
     * Only the id and the book id matter to the service; the title reuses the id so each chapter
     * stays distinguishable.
     */
    private static Chapter chapter(String bookId, String id) {
        Chapter chapter = new Chapter();
        chapter.setId(id);
        chapter.setNovel_id(bookId);
        chapter.setTitle(id);
        return chapter;
    }

    @Test
    public void chosenChaptersAreDownloadedIntoTheCacheWithTheBookOnTheShelf() {
        AppTestSupport.newUser(context);
        // Another book's batch still waits in the service's queue: it was queued offline.
        service.setOnDownloadListener((changed, status, message) -> statuses.put(changed.get(0).getId(), status));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the queued batch reports a status at once instead of fetching.
        // The saved NetworkInfo is put back afterwards so the book's download can reach the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<Chapter> other = new ArrayList<>();
        other.add(chapter("6", "6099"));
        service.addDownLoadList(other);
        assertTrue(waitFor(() -> statuses.containsKey("6099")));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        MyBook book = BookDetailBean.createMyBook(ZzyApi.getApiService(context).getBookInfo("5").blockingFirst().getData());
        // The activity reads the book from the "book" extra; the MyBook is built from the server's
        // book info for id "5".
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, new Intent().putExtra("book", book)).setup().get();
        RecyclerView chapters = download.findViewById(R.id.rv_chapters);
        assertTrue(waitFor(() -> chapters.getAdapter().getItemCount() == 3));

        // Rows exist only after layout; the width check confirms each download box was measured
        // before it is clicked.
        laidOut(chapters);
        // Selects the first and third chapters and skips the middle one, so the later asserts can
        // tell selected from unselected.
        for (int row : new int[]{0, 2}) {
            View box = chapters.getChildAt(row).findViewById(R.id.tv_download);
            assertTrue(box.getWidth() > 0);
            box.performClick();
        }
        // Lets the posted UI update run before the selected-count label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("已选择 2 章", ((TextView) download.findViewById(R.id.chapter_count)).getText().toString());
        download.findViewById(R.id.download_start).performClick();

        // Waiting on the last chapter being cached together with the counter dropping back to 0
        // shows the whole batch has finished.
        assertTrue(waitFor(() -> BookManager.isChapterCached("5", "5003") && "已选择 0 章".contentEquals(
                ((TextView) download.findViewById(R.id.chapter_count)).getText())));
        assertTrue(BookManager.isChapterCached("5", "5001"));
        assertFalse(BookManager.isChapterCached("5", "5002"));
        // The book's name appears first on the server's bookshelf, so downloading also put the
        // book on the shelf.
        assertEquals("北境狼烟", ZzyApi.getApiService(context).getBookshelves().blockingFirst().getData().getBookshelves().get(0).getName());
        assertTrue(waitFor(() -> MyChapterHelper.getsInstance().findBookChaptersInRx("5").blockingFirst().stream().filter(Chapter::isDownloaded).count() == 2));
        laidOut(chapters);
        assertEquals("已下载", ((TextView) chapters.getChildAt(0).findViewById(R.id.tv_download)).getText().toString());
        // The unselected middle chapter can still be chosen, while the downloaded third one is
        // disabled.
        assertTrue(chapters.getChildAt(1).findViewById(R.id.tv_download).isEnabled());
        assertFalse(chapters.getChildAt(2).findViewById(R.id.tv_download).isEnabled());
    }

    @Test
    public void chaptersGoInBatchesOfThirtyACachedOneIsNotFetchedAndNoNetworkIsAnError() {
        service.setOnDownloadListener((changed, status, message) -> {
            for (Chapter chapter : changed) {
                statuses.put(chapter.getId(), status);
            }
        });
        // Pre-caches one chapter, so it should finish without a network fetch even though the
        // device is offline.
        BookSaveUtils.getInstance().saveChapterInfo("batch", "cached", "已经缓存的章节");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Chapter> list = new ArrayList<>();
        list.add(chapter("batch", "cached"));
        // 1 cached chapter plus 65 new ones: the 65 split into batches of 30, 30 and 5.
        for (int i = 0; i < 65; i++) {
            list.add(chapter("batch", "c" + i));
        }

        service.addDownLoadList(list);

        // 31 statuses: one for the cached chapter plus 30 errors from the first offline batch. The
        // other two batches report nothing yet.
        assertTrue(waitFor(() -> statuses.size() == 31));
        assertEquals(Integer.valueOf(Constant.STATUS_FINISH), statuses.get("cached"));
        assertEquals(Integer.valueOf(Constant.STATUS_ERROR), statuses.get("c0"));
        // Offline failures leave all three batches queued, unlike the server failure below, which
        // empties the queue.
        assertEquals(3, service.getmDownloadTaskQueue().size());
        assertEquals(30, service.getmDownloadTaskQueue().get(0).size());
        assertEquals(5, service.getmDownloadTaskQueue().get(2).size());
    }

    @Test
    public void aFailingServerMarksTheBatchAsAnError() {
        service.setOnDownloadListener((changed, status, message) -> {
            for (Chapter chapter : changed) {
                statuses.put(chapter.getId(), status);
            }
        });
        // Points the API base URL at an address that does not serve it, so the fetch for this
        // chapter fails.
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        List<Chapter> list = new ArrayList<>();
        list.add(chapter("2", "2001"));

        service.addDownLoadList(list);

        assertTrue(waitFor(() -> statuses.containsKey("2001")));
        assertEquals(Integer.valueOf(Constant.STATUS_ERROR), statuses.get("2001"));
        // After a server failure the failed batch is removed, so the queue drains.
        assertTrue(waitFor(() -> service.getmDownloadTaskQueue().isEmpty()));
    }
}
