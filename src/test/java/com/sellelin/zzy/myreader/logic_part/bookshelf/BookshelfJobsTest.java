/*
 * Robolectric tests of the bookshelf inside MainActivity and its group and local-file screens.
 * Each test arranges server state through ZzyApiService (addBookshelf, createGroup,
 * addBookIntoGroup), opens the shelf with openShelf, then works the grid through its tiles and
 * long-click dialogs, reading results from the laid-out grid, the server and the SharedPreferences
 * cache. Login and reading results are delivered by calling onActivityResult on the shelf
 * fragment, the first fragment of MainActivity, instead of running those screens. shelfNames,
 * shelfItem and names read only attached children, so every check depends on the rows being laid
 * out and on screen.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf;

import static com.sellelin.zzy.myreader.AppTestSupport.laidOut;
import static com.sellelin.zzy.myreader.AppTestSupport.settle;
import static com.sellelin.zzy.myreader.AppTestSupport.texts;
import static com.sellelin.zzy.myreader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.MainActivity;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookShelf;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookshelfBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.GroupingActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.SearchLocalActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.net_frame.ZzyApiService;
import com.sellelin.zzy.myreader.read.MyReadActivity;
import com.sellelin.zzy.myreader.utils.SPConst;
import com.sellelin.zzy.myreader.utils.SPUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookshelfJobsTest {

    private Context context;
    private ZzyApiService api;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The api is rebuilt for every test from the application context after
        // AppTestSupport.server() has run.
        AppTestSupport.server();
        api = ZzyApi.getApiService(context);
    }

    private MainActivity openShelf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle lets the shelf's first load finish before the test reads the grid.
        settle();
        return main;
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.rv_bookshelf);
    }

    private static List<String> shelfNames(Activity main) {
        // Group tiles and book tiles both show their name in book_name, so the list mixes both in
        // grid order.
        RecyclerView grid = laidOut(grid(main));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.book_name)).getText().toString());
        }
        return names;
    }

    private static View shelfItem(Activity main, String name) {
        RecyclerView grid = grid(main);
        // Called for its layout pass, so the children scanned below exist.
        shelfNames(main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.book_name)).getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not on the shelf");
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails at the caller's assignment; the
     * showing check makes a dismissed or never-shown dialog fail here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T inLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (T) dialog.findViewById(id);
    }

    private String addGroupWith(String name, String... bookIds) {
        String group = api.createGroup(name).blockingFirst().getData().getId();
        // Ids are joined with commas, so ("x", "8", "10") and ("x", "8,10") send the same "8,10"
        // to the server.
        api.addBookIntoGroup(group, String.join(",", bookIds)).blockingFirst();
        return group;
    }

    @Test
    public void loggedOutTheShelfIsEmptyAndAddAsksForALogin() {
        MainActivity main = openShelf();
        // Logged out, the shelf shows its empty-state text and add leads to the login screen.
        assertTrue(texts(main.findViewById(R.id.state_layout)).contains("暂无数据，点击刷新"));
        click(main.findViewById(R.id.add));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void afterALoginTheShelfShowsGroupsFirstThenBooksAndIsCached() {
        MainActivity main = openShelf();
        assertTrue(shelfNames(main).isEmpty());

        // The login screen hands RESULT_OK back to the shelf under request code 1.
        AppTestSupport.newUser(context);
        // Books 3 and 7 go on the shelf and book 3 into a group, so only the group and book 7 are
        // expected as tiles.
        api.addBookshelf("3").blockingFirst();
        api.addBookshelf("7").blockingFirst();
        addGroupWith("周末读完的书", "3");
        main.getSupportFragmentManager().getFragments().get(0).onActivityResult(Constant.LOGIN_RESULT, Activity.RESULT_OK, null);
        // Two tiles, the group before the book, show that a grouped book is not listed again on
        // its own.
        assertTrue(waitFor(() -> shelfNames(main).size() == 2));
        assertEquals("周末读完的书", shelfNames(main).get(0));
        assertEquals("雾港疑案", shelfNames(main).get(1));

        // The shelf is cached under the "BookShelf" file and "books" key; the group there has type
        // 2 and the loose book is 雾港疑案.
        BookshelfBean cached = SPUtility.getBookShelf(context, "BookShelf", "books");
        assertEquals(1, cached.getGroups().size());
        assertEquals(2, cached.getGroups().get(0).getType());
        assertEquals("雾港疑案", cached.getBookshelves().get(0).getName());
    }

    @Test
    public void offlineTheCachedShelfIsShown() {
        BookshelfBean cached = new BookshelfBean();
        BookShelf book = new BookShelf();
        book.setType(1);
        List<BookShelf> books = new ArrayList<>();
        books.add(book);
        cached.setBookshelves(books);
        cached.setGroups(new ArrayList<>());
        SPUtility.saveBookShelf(context, "BookShelf", "books", cached);
        // With no active network the shelf is built from the cached bean, here one type-1 book and
        // no groups.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = openShelf();

        assertEquals(1, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void anExpiredTokenEmptiesTheShelf() {
        // Only a token string is stored, with no user made on the server, and the shelf ends up
        // empty with its empty-state text.
        SPUtility.setString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, "expired");
        MainActivity main = openShelf();
        assertEquals(0, grid(main).getAdapter().getItemCount());
        assertTrue(texts(main.findViewById(R.id.state_layout)).contains("暂无数据，点击刷新"));
    }

    @Test
    public void aBookOpensInTheReaderAndItsRecordGoesToTheServer() {
        AppTestSupport.newUser(context);
        api.addBookshelf("4").blockingFirst();
        MainActivity main = openShelf();

        // A book tile starts the reader for a result, carrying the book as the "book" extra.
        shelfItem(main, "山城旧事").performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        Intent reader = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyReadActivity.class.getName(), reader.getComponent().getClassName());
        assertNotNull(reader.getSerializableExtra("book"));

        Intent record = new Intent().putExtra("chapterId", "4002").putExtra("bookId", "4")
                .putExtra("extend_chapter", "第二章 过江").putExtra("page", 1);
        // The reading record comes back under READ_RESULT and is passed on to the server, where
        // book 4's record then holds chapter 4002.
        main.getSupportFragmentManager().getFragments().get(0).onActivityResult(Constant.READ_RESULT, Activity.RESULT_OK, record);
        settle();
        assertEquals("4002", api.getRecord("4").blockingFirst().getData().getChapter_id());
    }

    @Test
    public void bookActionsSetAtTopRemoveAndMoveIntoANewGroup() {
        AppTestSupport.newUser(context);
        api.addBookshelf("1").blockingFirst();
        api.addBookshelf("2").blockingFirst();
        api.addBookshelf("6").blockingFirst();
        MainActivity main = openShelf();
        // Before any action 江湖小记 is the first tile of the three added books.
        assertEquals("江湖小记", shelfNames(main).get(0));

        shelfItem(main, "青云剑歌").performLongClick();
        // set_up in the long-click dialog moves the book to the first tile.
        inLatestDialog(R.id.set_up).performClick();
        assertTrue(waitFor(() -> shelfNames(main).get(0).equals("青云剑歌")));

        shelfItem(main, "江湖小记").performLongClick();
        inLatestDialog(R.id.delete_book).performClick();
        // Removing a book needs a second confirmation in a follow-up dialog.
        inLatestDialog(R.id.submit).performClick();
        assertTrue(waitFor(() -> !shelfNames(main).contains("江湖小记")));

        shelfItem(main, "长安夜雨").performLongClick();
        inLatestDialog(R.id.stack_out).performClick();
        // stack_out opens the group list; its first row leads to the group_name field used to name
        // a new group.
        laidOut(inLatestDialog(R.id.rv_group)).getChildAt(0).performClick();
        ((EditText) inLatestDialog(R.id.group_name)).setText("历史故事合集");
        inLatestDialog(R.id.save).performClick();
        // The new group tile comes first, and 江湖小记 is gone, leaving 青云剑歌 as the only loose book.
        assertTrue(waitFor(() -> shelfNames(main).equals(listOf("历史故事合集", "青云剑歌"))));
        assertEquals("长安夜雨", api.getBookshelves().blockingFirst().getData().getGroups().get(0).getFavs().get(0).getName());
    }

    /**
     * The four cover slots of a group tile, in the order they fill.
     */
    private static final int[] COVERS = {R.id.child_book_one, R.id.child_book_two, R.id.child_book_three, R.id.child_book_four};

    /**
     * How many of a group tile's four cover slots show a picture.
     */
    private static int covers(View tile) {
        // Counts slots holding a drawable, from 0 to 4, whatever the group's book count.
        int shown = 0;
        for (int slot : COVERS) {
            shown += ((ImageView) tile.findViewById(slot)).getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    /**
     * Keeps the group's first books only and binds its tile again, as a reload of the list does.
     */
    private static View rebind(RecyclerView list, BookShelf group, int keep) {
        // Trims the group's book list in place, so keep must not exceed its size; with five books
        // and keep 1, four are removed.
        group.getFavs().subList(keep, group.getFavs().size()).clear();
        list.getAdapter().notifyDataSetChanged();
        // The adapter position is used as the child index, which holds only while the list is
        // scrolled to its top.
        return laidOut(list).getChildAt(((BaseQuickAdapter) list.getAdapter()).getData().indexOf(group));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupTilesShowFourCoversOfALargerGroupAndNoneLeftFromAnEarlierGroup() {
        AppTestSupport.newUser(context);
        for (String id : new String[]{"1", "2", "3", "4", "5", "6"}) {
            api.addBookshelf(id).blockingFirst();
        }
        // Five of the six books go into one group, one more than the tile has slots.
        addGroupWith("五本书的书单合集", "1", "2", "3", "4", "5");
        MainActivity main = openShelf();
        // A group of five fills exactly four slots.
        assertTrue(waitFor(() -> covers(shelfItem(main, "五本书的书单合集")) == 4));

        // The add-to-group list: a larger group shows four covers, and a smaller one bound to its
        // tile later keeps none of the others.
        shelfItem(main, "江湖小记").performLongClick();
        inLatestDialog(R.id.stack_out).performClick();
        RecyclerView groups = inLatestDialog(R.id.rv_group);
        assertTrue(waitFor(() -> covers(laidOut(groups).getChildAt(1)) == 4));
        // Row 1 of the group list is the five-book group; trimming it to one book and binding
        // again must leave one cover, not four.
        View again = rebind(groups, (BookShelf) ((BaseQuickAdapter) groups.getAdapter()).getData().get(1), 1);
        settle();
        assertEquals(1, covers(again));

        // A shelf tile bound again while its earlier covers still load shows only its new one.
        // Covers at new addresses are in no cache, so they load while the tile is bound again.
        RecyclerView grid = grid(main);
        // Each cover gets its own address on the test server with a query string, so no earlier
        // load can answer it.
        String cover = "{\"cover\": \"http://127.0.0.1:" + AppTestSupport.server().getPort() + "/covers/%d.png?pending\"}";
        BookShelf group = new Gson().fromJson("{\"type\": 2, \"name\": \"五本书的书单合集\", \"favs\": ["
                + String.format(cover, 7) + "," + String.format(cover, 8) + "," + String.format(cover, 9) + "," + String.format(cover, 10) + "]}", BookShelf.class);
        ((BaseQuickAdapter<BookShelf, ?>) grid.getAdapter()).getData().set(0, group);
        rebind(grid, group, 4);
        // Binding four covers and then immediately one leaves the first four loads running when
        // the tile is bound again.
        View tile = rebind(grid, group, 1);
        assertTrue(waitFor(() -> covers(tile) == 1));
        settle();
        // After settle the late loads have finished, and none of them may fill a slot the one-book
        // group does not use.
        assertEquals(1, covers(tile));
    }

    @Test
    public void groupsAreCreatedWithSixToTwelveCharactersRenamedAndDeleted() {
        AppTestSupport.newUser(context);
        MainActivity main = openShelf();

        click(main.findViewById(R.id.add));
        ((EditText) inLatestDialog(R.id.group_name)).setText("太短");
        inLatestDialog(R.id.save).performClick();
        assertEquals("只能输入6-12个字符", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.add));
        ((EditText) inLatestDialog(R.id.group_name)).setText("这个名字实在是太长了超过十二个");
        inLatestDialog(R.id.save).performClick();
        settle();
        assertTrue(api.getBookshelves().blockingFirst().getData().getGroups().isEmpty());

        click(main.findViewById(R.id.add));
        ((EditText) inLatestDialog(R.id.group_name)).setText("睡前读一读书单");
        inLatestDialog(R.id.save).performClick();
        assertTrue(waitFor(() -> shelfNames(main).contains("睡前读一读书单")));

        shelfItem(main, "睡前读一读书单").performLongClick();
        inLatestDialog(R.id.rename_group).performClick();
        ((EditText) inLatestDialog(R.id.group_name)).setText("通勤路上读的书");
        inLatestDialog(R.id.save).performClick();
        assertTrue(waitFor(() -> shelfNames(main).contains("通勤路上读的书")));

        shelfItem(main, "通勤路上读的书").performLongClick();
        // Deleting a group needs no confirmation and leaves the shelf empty, as the group held no
        // books.
        inLatestDialog(R.id.delete_group).performClick();
        assertTrue(waitFor(() -> shelfNames(main).isEmpty()));
    }

    @Test
    public void aGroupOpensItsBooksWhichCanBeRemovedFromIt() {
        AppTestSupport.newUser(context);
        api.addBookshelf("8").blockingFirst();
        api.addBookshelf("10").blockingFirst();
        // The two ids go in as one comma string, which addGroupWith sends unchanged.
        addGroupWith("温柔的故事们", "8,10");
        MainActivity main = openShelf();

        shelfItem(main, "温柔的故事们").performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GroupingActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is used to build GroupingActivity, so it gets the same extras the
        // shelf sent.
        GroupingActivity grouping = Robolectric.buildActivity(GroupingActivity.class, open).setup().get();
        RecyclerView books = grouping.findViewById(R.id.rv_books);
        assertTrue(waitFor(() -> books.getAdapter().getItemCount() == 2));

        laidOut(books).getChildAt(0).performLongClick();
        // Removing a book from the group is confirmed in a dialog, leaving one book.
        inLatestDialog(R.id.submit).performClick();
        assertTrue(waitFor(() -> books.getAdapter().getItemCount() == 1));
        grouping.onBackPressed();
        // Going back after a change reports RESULT_OK to the shelf.
        assertEquals(Activity.RESULT_OK, shadowOf(grouping).getResultCode());

        laidOut(books).getChildAt(0).performClick();
        assertTrue(waitFor(() -> shadowOf(grouping).peekNextStartedActivityForResult() != null));
        Intent reader = shadowOf(grouping).getNextStartedActivityForResult().intent;
        assertEquals(MyReadActivity.class.getName(), reader.getComponent().getClassName());
        BasicResponse<BookshelfBean> shelf = api.getBookshelves().blockingFirst();
        assertEquals(1, shelf.getData().getGroups().get(0).getFavs().size());
        // The server now has one book in the group and one loose book on the shelf.
        assertEquals(1, shelf.getData().getBookshelves().size());
    }

    @Test
    public void localNovelsAreBrowsedFolderByFolderAndBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "小说/武侠").mkdirs();
        new File(root, "小说/第一本.txt").createNewFile();
        new File(root, "abc.txt").createNewFile();
        new File(root, "photo.jpg").createNewFile();
        // The storage permission is granted first so the local import can list files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.DOWNLOAD_PERMISSIONS);
        MainActivity main = openShelf();

        main.findViewById(R.id.import_local).performClick();
        // import_local starts SearchLocalActivity for a result; it is then built from that intent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchLocalActivity.class.getName(), open.getComponent().getClassName());
        SearchLocalActivity local = Robolectric.buildActivity(SearchLocalActivity.class, open).setup().get();
        RecyclerView files = local.findViewById(R.id.rv_files);
        TextView path = local.findViewById(R.id.file_category_tv_path);
        List<String> top = names(laidOut(files));
        // Folders are listed before files, and only .txt files are shown, so photo.jpg is left
        // out.
        assertTrue(top.indexOf("小说") >= 0 && top.indexOf("小说") < top.indexOf("abc.txt"));
        assertFalse(top.contains("photo.jpg"));

        files.getChildAt(top.indexOf("小说")).performClick();
        // Inside 小说 the subfolder 武侠 comes before 第一本.txt.
        assertEquals(listOf("武侠", "第一本.txt"), names(laidOut(files)));
        assertTrue(path.getText().toString().endsWith("小说"));

        click(local.findViewById(R.id.file_category_tv_back_last));
        assertEquals(top, names(laidOut(files)));
        // Back returns to the root listing and sets the path label to "路径：" plus the root path.
        assertEquals("路径：" + root.getPath(), path.getText().toString());
        click(local.findViewById(R.id.file_category_tv_back_last));
        // Back at the root does not close the screen.
        assertFalse(local.isFinishing());
    }

    @Test
    public void backUpAFolderTheListIsWhereItWasScrolled() throws Exception {
        // Each level holds a subfolder or 40 files, enough rows to scroll.
        File folder = new File(Environment.getExternalStorageDirectory(), "长列表");
        new File(folder, "下一层").mkdirs();
        for (int i = 0; i < 40; i++) {
            new File(folder, "第" + (10 + i) + "本.txt").createNewFile();
            new File(folder, "下一层/第" + (10 + i) + "本.txt").createNewFile();
        }
        // Started without an intent, the screen lists the storage root, where 长列表 is expected as
        // the first child.
        SearchLocalActivity local = Robolectric.buildActivity(SearchLocalActivity.class).setup().get();
        RecyclerView files = local.findViewById(R.id.rv_files);
        files.getChildAt(0).performClick();
        // 41 items are the subfolder 下一层 plus 40 files; waiting for children ensures a row exists
        // to scroll and click.
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 41 && files.getChildCount() > 0));
        files.scrollBy(0, 30);
        assertTrue(waitFor(() -> files.computeVerticalScrollOffset() == 30));

        // The first child is 下一层, since folders are listed first.
        files.getChildAt(0).performClick();
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 40 && files.getChildCount() > 0));
        files.scrollBy(0, 200);
        assertTrue(waitFor(() -> files.computeVerticalScrollOffset() > 200));
        click(local.findViewById(R.id.file_category_tv_back_last));
        assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 41));
        // Going back restores the 30-pixel offset the parent list had, not the deeper list's
        // offset of over 200.
        assertEquals(30, files.computeVerticalScrollOffset());
    }

    /**
     * A tap on a ButterKnife-bound view; its debouncer opens again on the main looper.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(RecyclerView files) {
        // Reads file_name of attached children only, in screen order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getChildCount(); i++) {
            names.add(((TextView) files.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        }
        return names;
    }

    private static List<String> listOf(String... items) {
        // The ArrayList compares equal to another list with the same items in the same order.
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, items);
        return list;
    }
}
