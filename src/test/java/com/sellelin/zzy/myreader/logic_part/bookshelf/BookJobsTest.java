/*
 * Robolectric tests that drive the book detail, catalogue, comment and book-circle screens against
 * the test server from AppTestSupport.server(), checking both what the screens show and what the
 * server holds afterwards through ZzyApiService. Each test builds its activity, waits for
 * asynchronous loads with waitFor or settle, then clicks views and reads back started intents,
 * toasts and dialogs through Robolectric shadows. Most tests first call AppTestSupport.newUser to
 * act as a logged-in user; the logged-out test skips it so the shelf button takes the login path.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf;

import static com.sellelin.zzy.myreader.AppTestSupport.laidOut;
import static com.sellelin.zzy.myreader.AppTestSupport.settle;
import static com.sellelin.zzy.myreader.AppTestSupport.texts;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CommentBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookCircleActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.CommentActivity;
import com.sellelin.zzy.myreader.logic_part.download.DownLoadActivity;
import com.sellelin.zzy.myreader.logic_part.reading.CategoryActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.net_frame.ZzyApiService;
import com.sellelin.zzy.myreader.read.MyReadActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    private Context context;
    private ZzyApiService api;

    @Before
    public void setUp() {
        // The api is rebuilt for every test from the application context, after
        // AppTestSupport.server() has run.
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.server();
        api = ZzyApi.getApiService(context);
    }

    /**
     * The first row of the given type in the list, laid out.
     */
    private static View row(RecyclerView list, int type) {
        // Rows exist as children only after a layout pass, so the list is laid out before
        // scanning; only attached children are searched, so a row scrolled out of view is reported
        // as missing.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == type) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next unread
        // start; null means nothing was started with plain startActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private BookDetailActivity openDetail(int id) {
        // The id goes in as an int extra here, while the comment screen later receives it as the
        // string "7".
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rv_catalog);
        // More than five items means the rows up to view type 6, which the tests index with row(),
        // have arrived from the server.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() > 5));
        ShadowLooper.idleMainLooper();
        return detail;
    }

    @Test
    public void theDetailShowsTheBookAndItsShelfButtonFollowsAddAndRemove() {
        AppTestSupport.newUser(context);
        BookDetailActivity detail = openDetail(1);
        RecyclerView rows = detail.findViewById(R.id.rv_catalog);
        // Row type 0 is the header with the book name and chapter count; row type 1 carries the
        // latest chapter name.
        List<String> header = texts(row(rows, 0));
        assertTrue(header.contains("青云剑歌"));
        assertTrue(header.contains("共3章"));
        assertEquals("最新章节:第三章 下山", ((TextView) row(rows, 1).findViewById(R.id.chapter_name)).getText().toString());

        TextView shelf = detail.findViewById(R.id.add_bookshelf);
        assertEquals("加入书架", shelf.getText().toString());
        click(shelf);
        // The add request is asynchronous, so the label is polled until it flips; the server is
        // then asked directly to confirm the shelf really changed.
        assertTrue(waitFor(() -> "移除书架".contentEquals(shelf.getText())));
        assertEquals(1, api.getBookshelves().blockingFirst().getData().getBookshelves().size());
        click(shelf);
        assertTrue(waitFor(() -> "加入书架".contentEquals(shelf.getText())));
        assertTrue(api.getBookshelves().blockingFirst().getData().getBookshelves().isEmpty());
    }

    @Test
    public void loggedOutAddingToTheShelfLeadsToTheLogin() {
        BookDetailActivity detail = openDetail(2);
        click(detail.findViewById(R.id.add_bookshelf));
        // The dialog is polled until it is showing and holds a submit button, since the shelf
        // click first has to find out the user is not logged in.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null));
        // The login screen is started for a result, so the shelf action can continue once the user
        // returns.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theDetailLeadsToTheReaderDownloadCatalogueCommentsAndShare() {
        AppTestSupport.newUser(context);
        BookDetailActivity detail = openDetail(7);
        RecyclerView rows = detail.findViewById(R.id.rv_catalog);

        click(detail.findViewById(R.id.read_free));
        // Each getNextStartedActivityForResult call consumes one start, so every assertion below
        // sees the activity its own click opened; the reader intent is kept to answer it later.
        Intent reader = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MyReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("雾港疑案", ((MyBook) reader.getSerializableExtra("book")).getName());
        click(detail.findViewById(R.id.download_book));
        assertEquals(DownLoadActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        row(rows, 0).findViewById(R.id.ll_category).performClick();
        assertEquals(CategoryActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Row type 5 holds the write-comment button, and the book id reaches CommentActivity as a
        // string extra.
        row(rows, 5).findViewById(R.id.write_comment).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("7", comment.getStringExtra("id"));
        row(rows, 6).performClick();
        // A tap on row type 6 opens another detail screen with plain startActivity, hence next()
        // rather than the for-result lookup.
        assertEquals(BookDetailActivity.class.getName(), next(detail));

        click(detail.findViewById(R.id.rl_right));
        // rl_right opens the share dialog; its share_qq button ends with a success toast once
        // settle has run the queued work.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The reader hands back its record and shelf state under request code 8.
        Intent back = new Intent().putExtra("isInBookShelf", 1).putExtra("chapterId", "7002").putExtra("extend_chapter", "第二章 证人");
        // receiveResult pairs the result with the reader intent started earlier, so it arrives
        // under that start's request code.
        shadowOf(detail).receiveResult(reader, Activity.RESULT_OK, back);
        settle();
        assertEquals("移除书架", ((TextView) detail.findViewById(R.id.add_bookshelf)).getText().toString());
        // After the result the button shows the book as on the shelf, and the server record for
        // book 7 holds the returned chapter id.
        assertEquals("7002", api.getRecord("7").blockingFirst().getData().getChapter_id());
    }

    /**
     * Finds the attached comment row whose text equals the given comment and returns its label;
     * rows without a user_comment view are skipped.
     */
    private static String label(RecyclerView rows, String comment) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.user_comment);
            if (content != null && comment.contentEquals(content.getText())) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.user_think)).getText().toString();
            }
        }
        throw new AssertionError(comment + " is not shown");
    }

    @Test
    public void moreCommentsExpandAndALikeCountsOnce() {
        AppTestSupport.newUser(context);
        for (int i = 0; i < 3; i++) {
            // The third argument differs by comment: comment 0 gets "3" and the others "4", which
            // the label checks below map to 非常喜欢 and 力荐.
            api.saveComments("第" + i + "条评论", "11", i == 0 ? "3" : "4").blockingFirst();
        }
        BookDetailActivity detail = openDetail(11);
        RecyclerView rows = detail.findViewById(R.id.rv_catalog);
        // The child count before expanding is the baseline; one more child is expected after
        // load-more.
        int before = laidOut(rows).getChildCount();
        // The list shows the comments once the adapter tells it of them.
        boolean[] told = {false};
        // The observer records whether the adapter announced a full data change, which the list
        // needs before it can show the extra comment.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Row type 4 holds the load-more button.
        click(row(rows, 4).findViewById(R.id.load_more_comment));
        assertTrue(told[0]);
        assertEquals(before + 1, laidOut(rows).getChildCount());
        // The labels rise with the stars.
        assertEquals("非常喜欢", label(rows, "第0条评论"));
        assertEquals("力荐", label(rows, "第1条评论"));

        // Row type 3 is the first comment row; its like count starts at "0".
        TextView like = row(rows, 3).findViewById(R.id.user_support);
        assertEquals("0", like.getText().toString());
        like.performClick();
        settle();
        // The row is looked up again after settle because the rebind may have given it a new view.
        assertEquals("1", ((TextView) row(rows, 3).findViewById(R.id.user_support)).getText().toString());
        assertTrue(row(rows, 3).findViewById(R.id.user_support).isSelected());
        // Page "1" of the server's comments for book 11 has the liked comment first, now with
        // praise "1" and marked as supported.
        CommentBean liked = api.getComments("11", "1").blockingFirst().getData().get(0);
        assertEquals("1", liked.getPraise());
        assertTrue(liked.isSupport());
    }

    @Test
    public void theCatalogueComesFromTheServerOnceAndOpensTheReaderAtAChapter() {
        MyBook book = new MyBook();
        book.setId("12");
        book.setName("少年游");
        CategoryActivity catalogue = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra(Constant.EXTRA_COLL_BOOK, book)).setup().get();
        RecyclerView chapters = catalogue.findViewById(R.id.rv_category);
        // The catalogue for book 12 fills from the server with three chapters and also stores
        // them, which the chapter helper confirms.
        assertTrue(waitFor(() -> chapters.getAdapter().getItemCount() == 3));
        assertTrue(waitFor(() -> MyChapterHelper.getsInstance().findBookChaptersInRx("12").blockingFirst().size() == 3));

        laidOut(chapters).getChildAt(2).performClick();
        Intent reader = shadowOf(catalogue).getNextStartedActivityForResult().intent;
        assertEquals(MyReadActivity.class.getName(), reader.getComponent().getClassName());
        // The third chapter tap opens the reader at position 2 with iscatelog set.
        assertEquals(2, reader.getIntExtra("position", -1));
        assertTrue(reader.getBooleanExtra("iscatelog", false));

        // Offline, the stored chapters are shown once the screen is up: the database answers
        // after the first layout, as io work held back here shows.
        TestScheduler io = new TestScheduler();
        // Every io scheduler is replaced by a TestScheduler, so database work waits until
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // The base URL is pointed at a local address so the catalogue cannot come from the
            // server and has to use the stored chapters.
            System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
            CategoryActivity offline = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra(Constant.EXTRA_COLL_BOOK, book)).setup().get();
            RecyclerView stored = offline.findViewById(R.id.rv_category);
            // No rows yet because the held-back io work has not run, even though the activity is
            // fully set up.
            assertEquals(0, stored.getChildCount());
            io.triggerActions();
            assertTrue(waitFor(() -> stored.getChildCount() == 3));
        } finally {
            // The handler is cleared in finally so later tests get the real io scheduler even if
            // an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void aCommentNeedsTextAndStarsAndComesBackInTheBookCircle() {
        AppTestSupport.newUser(context);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", "9")).setup().get();
        click(comment.findViewById(R.id.rl_right));
        // The checks run in order: empty text is refused first, then a missing star rating, and
        // only both together submit.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_comment)).setText("云端之城的设定太迷人了");
        click(comment.findViewById(R.id.rl_right));
        assertEquals("请添加星级", ShadowToast.getTextOfLatestToast());
        ((MaterialRatingBar) comment.findViewById(R.id.ratting)).setRating(5);
        click(comment.findViewById(R.id.rl_right));
        // A successful submit finishes the screen with RESULT_OK, polled because the save is
        // asynchronous.
        assertTrue(waitFor(comment::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        for (int i = 0; i < 10; i++) {
            api.saveComments("第" + i + "条书评", "9", "3").blockingFirst();
        }
        BookDetailBaseBean bean = api.getBookInfo("9").blockingFirst().getData();
        BookCircleActivity circle = Robolectric.buildActivity(BookCircleActivity.class, new Intent().putExtra("book", bean)).setup().get();
        RecyclerView list = circle.findViewById(R.id.rv_circle);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The book circle's first page holds ten comments, so the comment written first is not yet
        // loaded.
        assertTrue(waitFor(() -> adapter.getData().size() == 10));
        assertTrue(texts(laidOut(list)).contains("云端之城"));
        AppTestSupport.failedPageComesBack(list, 11);
        // The eleventh entry is the comment written through the screen above.
        assertEquals("云端之城的设定太迷人了", ((CommentBean) adapter.getData().get(10)).getContent());
        settle();
        assertEquals(11, adapter.getData().size());
        // With all eleven loaded the list shows its end label.
        assertTrue(texts(laidOut(list)).contains("没有更多了"));
    }
}
