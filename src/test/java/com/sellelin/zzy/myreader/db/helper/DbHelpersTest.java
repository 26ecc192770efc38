/*
 * Robolectric tests of the database helpers against their real greenDAO storage. Each test uses
 * its own book id or clears its table first, because the helpers are process-wide singletons that
 * keep rows across tests. After writing, the tests detach the DAO's cached entities, so later
 * reads must rebuild them from the database. They check that chapter order is kept, that search
 * history comes out newest first, and that a later reading record replaces the earlier one.
 */
package com.sellelin.zzy.myreader.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellelin.zzy.myreader.db.entity.BookRecordBean;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.entity.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {

    /**
     * Builds a chapter with just the fields the assertions read; the book id links it to its book.
     */
    private static Chapter chapter(String id, String bookId, String title) {
        Chapter chapter = new Chapter();
        chapter.setId(id);
        chapter.setNovel_id(bookId);
        chapter.setTitle(title);
        return chapter;
    }

    @Test
    public void aBookSavedWithItsChaptersIsFoundWithThemInOrder() throws Exception {
        MyBook book = new MyBook();
        book.setId("db-1");
        book.setName("书名");
        List<Chapter> chapters = new ArrayList<>();
        // The ids are deliberately out of order, c3, c1, c2, so the assertions below show that
        // chapters come back in the order they were saved and not sorted by id.
        chapters.add(chapter("db-1-c3", "db-1", "第一章"));
        chapters.add(chapter("db-1-c1", "db-1", "第二章"));
        chapters.add(chapter("db-1-c2", "db-1", "第三章"));
        book.setChapters(chapters);

        MyBookHelper.getsInstance().saveBookWithAsync(book);
        long deadline = System.currentTimeMillis() + 5000;
        // The save runs asynchronously, so this polls for up to 5 s. If the deadline passes, the
        // assertions below fail.
        while (MyBookHelper.getsInstance().findBookById("db-1") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // As after a restart: nothing is left in memory, the book and its chapters come from disk.
        DaoDbHelper.getInstance().getSession().getMyBookDao().detachAll();
        DaoDbHelper.getInstance().getSession().getChapterDao().detachAll();

        MyBook found = MyBookHelper.getsInstance().findBookByIdWithAsyc("db-1").blockingFirst();
        assertEquals("书名", found.getName());
        assertEquals(3, found.getChapters().size());
        // In save order, index 1 is "db-1-c1", whose title is "第二章"; sorting by id would have put
        // a different chapter there.
        assertEquals("第二章", found.getChapters().get(1).getTitle());

        List<Chapter> fromRx = MyChapterHelper.getsInstance().findBookChaptersInRx("db-1").blockingFirst();
        assertEquals("db-1-c3", fromRx.get(0).getId());
        assertEquals("db-1-c2", fromRx.get(2).getId());
        // An unknown book gives an empty list and not an error.
        assertTrue(MyChapterHelper.getsInstance().findBookChaptersInRx("no-such-book").blockingFirst().isEmpty());
    }

    @Test
    public void searchHistoryIsListedNewestFirstAndCleared() {
        SearchHistoryHelper helper = SearchHistoryHelper.getsInstance();
        // The history is cleared first, because rows saved by other tests would change the count
        // and the order.
        helper.removeAllBook();
        for (String word : new String[]{"剑来", "雪中", "凡人", "剑来"}) {
            SearchHistory history = new SearchHistory();
            history.setContent(word);
            helper.saveRecordBook(history);
        }

        List<SearchHistory> all = helper.findAllHistory();
        // The repeated word is kept as its own row, so four saves give four entries.
        assertEquals(4, all.size());
        // Newest first: the second "剑来" comes first, then "凡人", then "雪中", and the first "剑来" is
        // last.
        assertEquals("剑来", all.get(0).getContent());
        assertEquals("凡人", all.get(1).getContent());
        assertEquals("雪中", all.get(2).getContent());

        helper.removeAllBook();
        assertTrue(helper.findAllHistory().isEmpty());
    }

    @Test
    public void aLaterReadingRecordReplacesTheEarlierOne() {
        BookRecordHelper helper = BookRecordHelper.getsInstance();
        // This also proves that no other test has saved a record under "db-2".
        assertNull(helper.findBookRecordById("db-2"));
        BookRecordBean record = new BookRecordBean();
        record.setBookId("db-2");
        record.setChapter(3);
        record.setPagePos(1);
        helper.saveRecordBook(record);

        BookRecordBean later = new BookRecordBean();
        later.setBookId("db-2");
        later.setChapter(5);
        later.setPagePos(7);
        // A second save for the same book id replaces the first record, so reading it back gives
        // chapter 5 and page 7 and not 3 and 1.
        helper.saveRecordBook(later);
        DaoDbHelper.getInstance().getSession().getBookRecordBeanDao().detachAll();

        BookRecordBean found = helper.findBookRecordById("db-2");
        assertEquals(5, found.getChapter());
        assertEquals(7, found.getPagePos());
    }
}
