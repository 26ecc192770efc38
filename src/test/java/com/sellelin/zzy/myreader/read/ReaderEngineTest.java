/*
 * Checks MyLoader's paging on a MyPageView laid out at 320 by 470 pixels, with chapter text
 * written to the cache first so that opening a chapter needs no network. openBook attaches a
 * listener whose onLoadChapter calls openChapter and which records chapter changes. The first test
 * rebuilds the page budget by hand: every line must fit the width inside the side margins, every
 * page's lines must fit the height inside the top and bottom margins, and the pages' body text
 * must match the source character for character. The second test turns pages with taps and crosses
 * into the next chapter and back.
 */
package com.sellelin.zzy.myreader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.newread.listener.OnPageChangeListener;
import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;
import com.sellelin.zzy.myreader.widget.page.TxtPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderEngineTest {

    /**
     * The same pixel size is used for the layout and for the budget checks.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 470;

    /**
     * Holds every position passed to onChapterChange; the last entry is the current chapter.
     */
    private final List<Integer> chapterChanges = new ArrayList<>();

    private static Chapter chapter(String id, String title) {
        Chapter chapter = new Chapter();
        chapter.setId(id);
        chapter.setNovel_id("rd-1");
        chapter.setTitle(title);
        return chapter;
    }

    /**
     * Each paragraph ends with "\n", so paragraphs("第", 2) gives "第0，…" and "第1，…" on separate
     * lines; 60 of them fill several pages.
     */
    private static String paragraphs(String prefix, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(prefix).append(i).append("，江水东流，少年背着断剑走过长长的石阶，山风吹动他的衣角，远处传来钟声。\n");
        }
        return text.toString();
    }

    private MyLoader openBook(MyPageView view) {
        MyLoader loader = view.getPageLoader(true);
        loader.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onCategoryFinish(List<Chapter> chapters) {
            }

            @Override
            public void onChapterChange(int pos) {
                chapterChanges.add(pos);
            }

            @Override
            public void onLoadChapter(List<Chapter> chapters, int pos) {
                // The text is cached, so the reader screen opens the chapter at once.
                loader.openChapter();
            }

            @Override
            public void onPageCountChange(int count) {
            }

            @Override
            public void onPageChange(int pos) {
            }

            @Override
            public void onLoadNext(Chapter chapter, int position) {
            }

            @Override
            public void onLoadPrev(Chapter chapter, int position) {
            }
        });
        // The book id matches the chapters' novel id and the key used in saveChapterInfo, so the
        // loader finds the cached text.
        MyBook book = new MyBook();
        book.setId("rd-1");
        book.setChapters(new ArrayList<>(Arrays.asList(chapter("rd-1-1", "第一章 断剑"), chapter("rd-1-2", "第二章 下山"))));
        loader.openBook(book);
        return loader;
    }

    private MyPageView laidOutView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPageView view = new MyPageView(activity);
        view.getPageLoader(true);
        // Fixed bounds give the view its size without a measure pass from a parent.
        view.layout(0, 0, WIDTH, HEIGHT);
        return view;
    }

    @Test
    public void aCachedChapterIsPagedWholeInOrderWithoutOverflow() {
        String text = paragraphs("第", 60);
        BookSaveUtils.getInstance().saveChapterInfo("rd-1", "rd-1-1", text);
        BookSaveUtils.getInstance().saveChapterInfo("rd-1", "rd-1-2", paragraphs("后", 3));
        MyPageView view = laidOutView();
        MyLoader loader = openBook(view);

        List<TxtPage> pages = loader.loadPageList(0);
        assertTrue(pages.size() > 1);
        float density = view.getResources().getDisplayMetrics().density;
        // Robolectric's default density is 1, so the visible area is 320 - 30 = 290 pixels wide
        // and 470 - 56 = 414 pixels high.
        float visibleWidth = WIDTH - 2 * 15 * density;
        float visibleHeight = HEIGHT - 2 * 28 * density;
        Paint paint = new Paint();
        paint.setTextSize(loader.getTextSize());
        Paint titlePaint = new Paint();
        // Title lines are drawn 1.2 times larger, and a page's first titleLines lines use this
        // paint.
        titlePaint.setTextSize(loader.getTextSize() * 1.2f);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            TxtPage page = pages.get(i);
            assertEquals(i, page.position);
            float used = 0;
            for (int line = 0; line < page.lines.size(); line++) {
                Paint linePaint = line < page.titleLines ? titlePaint : paint;
                // Each line takes its text size plus half of it, truncated to int, as spacing: at
                // size 28 a body line takes 28 + 14 = 42, so 9 lines fit in 414.
                used += linePaint.getTextSize() + (int) (linePaint.getTextSize() / 2);
                // Each line is measured with the paint it is drawn with, so a title line is held
                // to the larger size.
                assertTrue(linePaint.measureText(page.lines.get(line)) <= visibleWidth);
                if (line >= page.titleLines) {
                    body.append(page.lines.get(line));
                }
            }
            assertTrue("page " + i + " overflows", used <= visibleHeight);
        }
        // Newlines and ASCII spaces are dropped from the source, and the U+3000 indents the paging
        // adds are dropped from the pages, so any lost, repeated or reordered character makes this
        // fail.
        assertEquals(text.replace("\n", "").replace(" ", ""), body.toString().replace("\u3000", ""));
    }

    @Test
    public void tappingPastTheLastPageOpensTheNextChapter() {
        BookSaveUtils.getInstance().saveChapterInfo("rd-1", "rd-1-1", paragraphs("第", 30));
        BookSaveUtils.getInstance().saveChapterInfo("rd-1", "rd-1-2", paragraphs("后", 3));
        MyPageView view = laidOutView();
        MyLoader loader = openBook(view);
        // Thirty paragraphs give more than one page, and the chapter starts at position 0.
        int pages = loader.loadPageList(0).size();
        assertEquals(0, loader.getmCurChapterPos());

        // A tap at the bottom-right corner turns forward: pages - 1 taps reach the last page and
        // one more opens chapter 1.
        for (int i = 0; i < pages; i++) {
            tap(view, WIDTH - 10, HEIGHT - 10);
        }

        assertEquals(1, loader.getmCurChapterPos());
        assertEquals(0, loader.getmCurPage().position);
        // The listener must have been told of the change, not just the loader.
        assertEquals(Integer.valueOf(1), chapterChanges.get(chapterChanges.size() - 1));

        // A tap at the bottom-left turns back across the chapter boundary to the last page of
        // chapter 0, index pages - 1.
        tap(view, 10, HEIGHT - 10);
        assertEquals(0, loader.getmCurChapterPos());
        assertEquals(pages - 1, loader.getmCurPage().position);
    }

    private static void tap(MyPageView view, float x, float y) {
        // Down and up at the same point 50 ms apart make a short tap, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
