/*
 * Robolectric tests of the finding screens against the local API server: the selected tab with its
 * banners and sections, the see-more list with load-more paging and retries, the stack room, the
 * category filters with their sort and condition popups, and search with its history. Tests read
 * lists by laying them out directly and reading the texts of rows, and they wait on the main
 * looper with waitFor and settle while responses arrive. Started activities are checked through
 * Robolectric's queue of started intents, and each one is read only once. The expected counts,
 * names and ids are those the server returns.
 */
package com.sellelin.zzy.myreader.logic_part;

import static com.sellelin.zzy.myreader.AppTestSupport.laidOut;
import static com.sellelin.zzy.myreader.AppTestSupport.settle;
import static com.sellelin.zzy.myreader.AppTestSupport.texts;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.MainActivity;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.SearchHistory;
import com.sellelin.zzy.myreader.db.helper.SearchHistoryHelper;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.selected.inner_activity.SeeMoreActivity;
import com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity.FilterActivity;
import com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity.FilterResultActivity;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * The texts of the list's rows, as a reader scrolls through it; load-more pages come in as the
     * end of the list shows.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows are bound only when the list is laid out, so laying it out first shows rows for
        // data that has just arrived.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without the given view, such as headers and the load-more footer, are skipped.
            // The index of a text in the result can therefore differ from its row's child index.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static String started(Activity activity) {
        // The wait uses peek, which leaves the intent in the queue. The intent is removed only
        // once the class name is read.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSelectedTabShowsBannersAndSectionsThatOpenBooksAndSeeMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Messages that setup posted run before the click, so the tab switch starts from a settled
        // screen.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.page_selected).performClick();
        settle();
        RecyclerView sections = main.findViewById(R.id.rv_selected);
        // Five rows carry a section header, which is used as the sign that the sections have
        // loaded.
        assertTrue(waitFor(() -> rowTexts(sections, R.id.left_text).size() == 5));
        assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getChildCount());
        assertTrue(texts(laidOut(sections)).contains("主编力荐"));

        // Child 1 of the outer list holds the first section's inner list of books.
        RecyclerView firstSection = laidOut(sections).getChildAt(1).findViewById(R.id.rv_selected_inner);
        laidOut(firstSection).getChildAt(0).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked book's id as the "id" extra, which is 1 for this
        // book.
        assertEquals(1, detail.getIntExtra("id", 0));

        // Child 5 is clicked and the intent is read without waiting, so the click must start the
        // see-more screen right away; it receives the section's id, 5.
        laidOut(sections).getChildAt(5).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(SeeMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(5, more.getIntExtra("id", 0));

        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
    }

    @Test
    public void seeMorePagesThroughASectionUntilTheServerHasNoMore() {
        Intent intent = new Intent().putExtra("id", 5).putExtra("title", "全部作品");
        SeeMoreActivity more = Robolectric.buildActivity(SeeMoreActivity.class, intent).setup().get();
        RecyclerView books = more.findViewById(R.id.rv_book);
        BaseQuickAdapter adapter = (BaseQuickAdapter) books.getAdapter();
        // The first page holds 10 books.
        assertTrue(waitFor(() -> adapter.getData().size() == 10));

        // Scrolling to the end of the list asks for the next page.
        books.scrollToPosition(adapter.getItemCount() - 1);
        // The next page adds 2, which makes 12. The second scroll then gets nothing more, and the
        // footer changes to the no-more text.
        assertTrue(waitFor(() -> adapter.getData().size() == 12));
        books.scrollToPosition(adapter.getItemCount() - 1);
        settle();
        // settle waits a fixed time here because the expected result is that nothing changes.
        assertEquals(12, adapter.getData().size());
        assertTrue(texts(books).contains("没有更多了"));
    }

    @Test
    public void seeMoreAsksAgainForAPageThatFailedOrWasCutOffByLeaving() throws Exception {
        Intent intent = new Intent().putExtra("id", 5).putExtra("title", "全部作品");
        SeeMoreActivity more = Robolectric.buildActivity(SeeMoreActivity.class, intent).setup().get();
        RecyclerView books = more.findViewById(R.id.rv_book);
        assertTrue(waitFor(() -> ((BaseQuickAdapter) books.getAdapter()).getData().size() == 10));
        // The first half covers a page that failed: 10 rows, a failing page, then a retry that
        // gives 12.
        AppTestSupport.failedPageComesBack(books, 12);

        // Leaving the screen while the next page is asked for: back on it, the page comes in.
        ActivityController<SeeMoreActivity> again = Robolectric.buildActivity(SeeMoreActivity.class, intent).setup();
        RecyclerView list = again.get().findViewById(R.id.rv_book);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 10));
        String url = System.getProperty(ZzyApi.BASE_URL_PROPERTY);
        // The bound socket never accepts connections. A connection can still open into its backlog
        // but gets no answer, so the page request is still waiting when the screen stops.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            list.scrollToPosition(adapter.getItemCount() - 1);
            laidOut(list);
            ShadowLooper.idleMainLooper();
            // The screen is paused and stopped while the request hangs. Closing the socket at the
            // end of the try block then cuts that request off.
            again.pause().stop();
        }
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, url);
        // With the URL restored, coming back to the screen must ask for the same page again and
        // reach 12 rows.
        again.restart().resume();
        assertTrue(waitFor(() -> laidOut(list) != null && adapter.getData().size() == 12));
    }

    @Test
    public void theStackRoomListsBooksWithBannersAndOpensFilters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.page_stack).performClick();
        settle();
        RecyclerView books = main.findViewById(R.id.rv_stack);
        // The stack room's list shows 12 book rows, the first of them "青云剑歌".
        assertTrue(waitFor(() -> rowTexts(books, R.id.book_name).size() == 12));
        assertEquals("青云剑歌", rowTexts(books, R.id.book_name).get(0));
        // The banner sits inside the list as a row, so it is found through the list and not the
        // activity; it holds 2 pictures.
        assertEquals(2, ((Banner) books.findViewById(R.id.banner)).getChildCount());

        // Child 1 is clicked because child 0 is the banner row.
        laidOut(books).getChildAt(1).performClick();
        assertEquals(BookDetailActivity.class.getName(), started(main));
        main.findViewById(R.id.select).performClick();
        assertEquals(FilterActivity.class.getName(), started(main));
    }

    @Test
    public void filtersChooseACategoryThenOrderAndConditions() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView left = filter.findViewById(R.id.rv_left);
        RecyclerView right = filter.findViewById(R.id.rv_right);
        // The left list has 3 categories.
        assertTrue(waitFor(() -> rowTexts(left, R.id.filter_lady).size() == 3));
        assertEquals("女生", rowTexts(left, R.id.filter_lady).get(1));
        int city = rowTexts(right, R.id.filter_name).indexOf("都市");
        // The +2 relies on exactly two rows without a filter_name view coming before "都市" in the
        // right list; the click opens the result screen for category id 22.
        laidOut(right).getChildAt(city + 2).findViewById(R.id.ll_classify).performClick();
        Intent open = shadowOf(filter).getNextStartedActivity();
        assertEquals(22, open.getIntExtra("id", 0));

        // The result screen is built from the captured intent, so it receives the same extras as
        // in the app.
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class, open).setup().get();
        RecyclerView books = result.findViewById(R.id.rv_filter_result);
        assertTrue(waitFor(() -> rowTexts(books, R.id.book_name).size() == 2));

        // Sorted by favourites instead of chapters.
        result.findViewById(R.id.filter_update).performClick();
        ShadowLooper.idleMainLooper();
        // The sort choices are in a popup window. Robolectric keeps the latest one, so that is the
        // popup just opened.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.by_collect).performClick();
        // The wait covers both the reloaded rows and the new sort label, so neither check runs
        // before the reload has finished.
        assertTrue(waitFor(() -> rowTexts(books, R.id.book_name).size() == 2 && "按收藏量".equals(
                ((TextView) result.findViewById(R.id.filter_update)).getText().toString())));
        assertEquals("山城旧事", rowTexts(books, R.id.book_name).get(0));

        // Paid books only: one is left. Paid and finished: none, and the empty view says so.
        chooseConditions(result, 1, -1);
        assertTrue(waitFor(() -> rowTexts(books, R.id.book_name).equals(listOf("墨香书铺"))));
        // A condition being in effect marks the conditions button as selected.
        assertTrue(result.findViewById(R.id.filter_custom).isSelected());
        chooseConditions(result, 1, 1);
        assertTrue(waitFor(() -> texts(laidOut(books)).contains("暂无内容")));
    }

    private static void chooseConditions(FilterResultActivity result, int price, int status) {
        // Pending messages run first, so an earlier popup has finished before this one opens.
        ShadowLooper.idleMainLooper();
        result.findViewById(R.id.filter_custom).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TagFlowLayout prices = popup.findViewById(R.id.price_tag);
        TagFlowLayout statuses = popup.findViewById(R.id.status_tag);
        // A tag already selected is not clicked again, since a click would deselect it; the second
        // call therefore keeps price 1 and adds status 1. An index of -1 leaves its group as it
        // is.
        if (price >= 0 && !prices.getSelectedList().contains(price)) {
            prices.getChildAt(price).performClick();
        }
        if (status >= 0 && !statuses.getSelectedList().contains(status)) {
            statuses.getChildAt(status).performClick();
        }
        popup.findViewById(R.id.filter_custom_submit).performClick();
    }

    @Test
    public void searchKeepsHistoryNewestFirstIgnoresBlankWordsAndClears() {
        // The history is cleared first so the screen and the assertions start with no entries.
        SearchHistoryHelper.getsInstance().removeAllBook();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search);
        assertTrue(waitFor(() -> texts(laidOut(list)).contains("热门搜索")));
        assertTrue(texts(list).contains("青云"));

        EditText word = search.findViewById(R.id.et_search);
        word.setText("   ");
        // The editor action is what starts a search. A word of only spaces starts none and saves
        // no history.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(SearchHistoryHelper.getsInstance().findAllHistory().isEmpty());

        for (String keyword : new String[]{"少年", "长安"}) {
            word.setText(keyword);
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // settle between the two searches keeps the saved order clear, so "长安" is the newer
            // entry.
            settle();
        }
        List<SearchHistory> history = SearchHistoryHelper.getsInstance().findAllHistory();
        assertEquals("长安", history.get(0).getContent());
        assertEquals("少年", history.get(1).getContent());
        // Searching "长安" gives one result book, "长安夜雨".
        assertTrue(waitFor(() -> rowTexts(list, R.id.book_name).equals(listOf("长安夜雨"))));
        laidOut(list).getChildAt(0).performClick();
        assertEquals(BookDetailActivity.class.getName(), started(search));

        // Clearing from the recent-search header of a fresh search screen.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView suggestions = again.findViewById(R.id.rv_search);
        // A fresh screen shows the saved history among its suggestions.
        assertTrue(waitFor(() -> texts(laidOut(suggestions)).contains("长安")));
        // The clear button is in the header row of the recent searches. indexOfRow finds that row,
        // so the click does not depend on where the header falls.
        laidOut(suggestions).getChildAt(indexOfRow(suggestions, "最近搜索")).findViewById(R.id.btn_right).performClick();
        assertTrue(SearchHistoryHelper.getsInstance().findAllHistory().isEmpty());
        List<String> after = texts(laidOut(suggestions));
        // After clearing, only the header's own two texts remain from the header to the end, so no
        // history rows are left below it.
        assertEquals(listOf("最近搜索", "清空"), after.subList(after.indexOf("最近搜索"), after.size()));
    }

    @Test
    public void aSearchResultPageThatFailedIsAskedForAgain() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search);
        EditText word = search.findViewById(R.id.et_search);
        // With this word the server returns more than one page: 10 rows on the first page and 12
        // in all, which the retry check needs.
        word.setText("，");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> rowTexts(list, R.id.book_name).size() == 10));
        AppTestSupport.failedPageComesBack(list, 12);
    }

    private static int indexOfRow(RecyclerView list, String header) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView left = list.getChildAt(i).findViewById(R.id.left_text);
            // contentEquals compares the characters of any CharSequence, so a styled text still
            // matches the plain header.
            if (left != null && header.contentEquals(left.getText())) {
                return i;
            }
        }
        // A missing header fails the test with the header's text as the message.
        throw new AssertionError(header);
    }

    private static List<String> listOf(String... items) {
        // The list is a plain ArrayList, so equals compares it element by element with the lists
        // rowTexts and texts return.
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, items);
        return list;
    }
}
