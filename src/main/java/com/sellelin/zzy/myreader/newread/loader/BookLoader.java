/*
 * Runs paged reading for MyPageView: openBook restores the chapter and page from the reading
 * record, the subclass supplies chapters and their pages, and openChapter shows them once
 * prepareDisplay has sized the text area. next and prev cross chapter ends with neighbours paged
 * ahead, the next held strongly and the previous weakly, and fall back to a loading state when
 * text is missing. Every change ends in a redraw, and drawPage paints from mStatus and the current
 * page.
 */
package com.sellelin.zzy.myreader.newread.loader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.TypedValue;

import com.sellelin.zzy.myreader.db.entity.BookRecordBean;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.BookRecordHelper;
import com.sellelin.zzy.myreader.newread.listener.OnPageChangeListener;
import com.sellelin.zzy.myreader.read.MyPageView;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.RxUtils;
import com.sellelin.zzy.myreader.utils.ReadSettingManager;
import com.sellelin.zzy.myreader.utils.TextTypeUtil;
import com.sellelin.zzy.myreader.widget.page.TxtPage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The reading engine behind MyPageView: which chapter and page are shown, the chapter's text split
 * into pages that fit the view, page turns across chapter ends, the reading record, and the drawing
 * of a page (title, text, page number, battery and time). Subclasses say where chapters come from.
 */
public abstract class BookLoader {
    /**
     * Values of mStatus; only STATUS_FINISH shows pages, while the others make drawPage print a
     * centered tip and make next and prev refuse to turn.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;

    /**
     * Page backgrounds chosen with setBgColor: gray, green, blue, pink, yellow.
     */
    private static final int[] BG_COLORS = {0xFFDCDCDC, 0xFFCCE8CF, 0xFFD2E4F2, 0xFFF6E1E3, 0xFFF5EACF};
    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    protected List<Chapter> chapters;
    protected MyBook myBook;
    protected MyPageView myPageView;
    protected OnPageChangeListener mPageChangeListener;
    /**
     * Index into chapters of the chapter shown; a page turn moves it by one only once that
     * neighbour's pages are in hand.
     */
    protected int mCurChapterPos;
    protected boolean isBookOpen;
    protected Disposable mPreLoadDisp;
    public Disposable mNextLoadDisp;
    public Disposable mPrevLoadDisp;
    /**
     * Next chapter's pages, prepared ahead; next takes and clears it, prev refills it with the
     * chapter it leaves, and skipping or repagination drops it.
     */
    public List<TxtPage> mNextPageList;
    /**
     * Held weakly so memory pressure may clear it; prev then pages the cached text or skips to
     * that chapter.
     */
    public WeakReference<List<TxtPage>> mWeakPrePageList;

    private List<TxtPage> mCurPageList;
    /**
     * Starts as an empty page so position can be read before any chapter is paged.
     */
    private TxtPage mCurPage = new TxtPage();
    private int mStatus = STATUS_LOADING;
    /**
     * Page to open, taken from the reading record; openChapter clamps it to the chapter's last
     * page and then resets it to 0.
     */
    private int mPendingPagePos;
    /**
     * Set when prev had to skip back, so openChapter opens that chapter at its last page.
     */
    private boolean mOpenAtLastPage;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint();
    private final float mDensity;
    private int mBgColor;
    private int mBatteryLevel = 100;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mMarginWidth;
    private int mMarginHeight;
    /**
     * Text area inside the margins; it stays 0 until prepareDisplay, and repaginate does nothing
     * while the height is 0.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;

    /**
     * Reads saved settings once: a non-positive size falls back to 18sp and the title paint gets
     * 1.2 times the size. The background index is clamped, so 7 gives the last color and -1 the
     * first.
     */
    public BookLoader(MyPageView myPageView) {
        this.myPageView = myPageView;
        mDensity = myPageView.getResources().getDisplayMetrics().density;
        ReadSettingManager settings = ReadSettingManager.getInstance();
        int textSize = settings.getTextSize() > 0 ? settings.getTextSize() : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, myPageView.getResources().getDisplayMetrics());
        mTextPaint.setColor(0xFF333333);
        mTitlePaint.setColor(0xFF222222);
        mTitlePaint.setFakeBoldText(true);
        mTipPaint.setColor(0xFF777777);
        mTipPaint.setTextSize(12 * mDensity);
        setTextSizeOnly(textSize);
        mTextPaint.setTypeface(TextTypeUtil.transformTextType(settings.getTextType()));
        mTitlePaint.setTypeface(mTextPaint.getTypeface());
        mBgColor = BG_COLORS[Math.min(Math.max(settings.getBgColor(), 0), BG_COLORS.length - 1)];
        mMarginWidth = (int) (15 * mDensity);
        mMarginHeight = (int) (28 * mDensity);
    }

    /* ---------------- what subclasses provide ---------------- */

    public abstract void setChapterList(List<Chapter> chapterList);

    /**
     * The pages of chapter pos, from where the subclass keeps its text.
     */
    @Nullable
    public abstract List<TxtPage> loadPageList(int pos);

    /**
     * Pages the next chapter ahead of time into mNextPageList.
     */
    protected abstract void preLoadNextChapter();

    /**
     * Pages the chapter before the current one ahead of time into mWeakPrePageList, or asks the
     * listener to fetch it when it is not cached.
     */
    protected void preLoadPrevChapter() {
        int prev = mCurChapterPos - 1;
        if (prev < 0 || chapters == null) {
            return;
        }
        // Only one previous-chapter load runs; the older one is cancelled so its result cannot
        // land later.
        if (mPrevLoadDisp != null) {
            mPrevLoadDisp.dispose();
        }
        if (BookManager.isChapterCached(myBook.getId(), chapters.get(prev).getId())) {
            // Cached text is paged through RxUtils.toSimpleSingle and the result kept weakly;
            // errors are ignored, so prev later reloads or skips as if nothing had been prepared.
            mPrevLoadDisp = Observable.create((ObservableOnSubscribe<List<TxtPage>>) e -> e.onNext(loadPageList(prev)))
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(pages -> mWeakPrePageList = new WeakReference<>(pages), e -> { });
        } else if (mPageChangeListener != null) {
            mPageChangeListener.onLoadPrev(chapters.get(prev), prev);
        }
    }

    /* ---------------- opening ---------------- */

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Starts reading a book where its reading record left off; the chapter's pages follow with
     * openChapter once its text is there.
     */
    public void openBook(MyBook book) {
        myBook = book;
        BookRecordBean record = BookRecordHelper.getsInstance().findBookRecordById(book.getId());
        mCurChapterPos = record == null ? 0 : record.getChapter();
        if (book.getChapters() != null) {
            // A record past the end is clamped: chapter 12 of a 10-chapter book opens chapter 9,
            // and an empty list gives -1, which is lifted back to 0.
            mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, book.getChapters().size() - 1));
        }
        mPendingPagePos = record == null ? 0 : record.getPagePos();
        mCurPage = new TxtPage();
        // The placeholder carries the saved page so saveRecord keeps it if reading stops before
        // the pages arrive.
        mCurPage.position = mPendingPagePos;
        mStatus = STATUS_LOADING;
        isBookOpen = true;
        invalidate();
    }

    /**
     * Pages the current chapter from its text and shows it.
     */
    public void openChapter() {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        mCurPageList = loadPageList(mCurChapterPos);
        if (mCurPageList == null || mCurPageList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            invalidate();
            return;
        }
        mStatus = STATUS_FINISH;
        // A saved page past the end is clamped: page index 8 in a chapter now split into 5 pages
        // opens index 4, the last; after a backward skip the last page is picked instead.
        int position = mOpenAtLastPage ? mCurPageList.size() - 1 : Math.min(mPendingPagePos, mCurPageList.size() - 1);
        mOpenAtLastPage = false;
        mPendingPagePos = 0;
        showChapter(mCurPageList, position);
        preLoadNextChapter();
        preLoadPrevChapter();
    }

    /**
     * Jumps to pos without paging it: the prepared neighbours belong to the old position and are
     * dropped, the state returns to loading, and the pages appear only when openChapter runs
     * again.
     */
    public void skipToChapter(int pos) {
        mCurChapterPos = pos;
        mPendingPagePos = 0;
        mNextPageList = null;
        mWeakPrePageList = null;
        mStatus = STATUS_LOADING;
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(pos);
        }
        invalidate();
    }

    public void chapterError() {
        mStatus = STATUS_ERROR;
        invalidate();
    }

    public int getPageStatus() {
        return mStatus;
    }

    public int getmCurChapterPos() {
        return mCurChapterPos;
    }

    public TxtPage getmCurPage() {
        return mCurPage;
    }

    /**
     * Keeps the chapter and page being read as the book's local reading record.
     */
    public void saveRecord() {
        // Nothing is saved before a chapter list exists, so the old record survives an early
        // close.
        if (myBook == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(myBook.getId());
        record.setChapter(mCurChapterPos);
        // A page index, not a text offset, is stored, so after a change of text size the restored
        // page may begin at different text.
        record.setPagePos(mCurPage.position);
        BookRecordHelper.getsInstance().saveRecordBook(record);
    }

    public void closeBook() {
        isBookOpen = false;
        for (Disposable disposable : new Disposable[]{mPreLoadDisp, mNextLoadDisp, mPrevLoadDisp}) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        mCurPageList = null;
        mNextPageList = null;
        mWeakPrePageList = null;
    }

    /**
     * next, prev, openChapter and repaginate all end here; the listener hears the chapter, the
     * page count and the page, in that order, before the redraw.
     */
    private void showChapter(List<TxtPage> pages, int position) {
        mCurPageList = pages;
        mCurPage = pages.get(position);
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(pages.size());
            mPageChangeListener.onPageChange(position);
        }
        invalidate();
    }

    /* ---------------- page turns ---------------- */

    /**
     * Turns to the next page, on into the next chapter after the last one.
     */
    public boolean next() {
        if (mStatus != STATUS_FINISH) {
            return false;
        }
        if (mCurPage.position < mCurPageList.size() - 1) {
            turnTo(mCurPage.position + 1);
            return true;
        }
        if (mCurChapterPos + 1 >= chapters.size()) {
            return false;
        }
        List<TxtPage> current = mCurPageList;
        // The prepared list is used once; if it is missing but the chapter is cached, the next
        // chapter is paged right here on the calling thread.
        List<TxtPage> next = mNextPageList;
        mNextPageList = null;
        if (next == null && BookManager.isChapterCached(myBook.getId(), chapters.get(mCurChapterPos + 1).getId())) {
            next = loadPageList(mCurChapterPos + 1);
        }
        // Without pages the reader moves to the next chapter in the loading state and still
        // returns true, as the position changed.
        if (next == null || next.isEmpty()) {
            skipToChapter(mCurChapterPos + 1);
            return true;
        }
        mCurChapterPos++;
        // The chapter left behind becomes the weak previous list, so turning straight back needs
        // no reload.
        mWeakPrePageList = new WeakReference<>(current);
        showChapter(next, 0);
        preLoadNextChapter();
        return true;
    }

    /**
     * Turns to the previous page, back into the end of the previous chapter before the first one.
     */
    public boolean prev() {
        if (mStatus != STATUS_FINISH) {
            return false;
        }
        if (mCurPage.position > 0) {
            turnTo(mCurPage.position - 1);
            return true;
        }
        if (mCurChapterPos == 0) {
            return false;
        }
        List<TxtPage> current = mCurPageList;
        List<TxtPage> prev = mWeakPrePageList == null ? null : mWeakPrePageList.get();
        mWeakPrePageList = null;
        if (prev == null && BookManager.isChapterCached(myBook.getId(), chapters.get(mCurChapterPos - 1).getId())) {
            prev = loadPageList(mCurChapterPos - 1);
        }
        if (prev == null || prev.isEmpty()) {
            skipToChapter(mCurChapterPos - 1);
            // Makes the later openChapter land on that chapter's last page, as a backward turn
            // expects.
            mOpenAtLastPage = true;
            return true;
        }
        mCurChapterPos--;
        mNextPageList = current;
        showChapter(prev, prev.size() - 1);
        preLoadPrevChapter();
        return true;
    }

    private void turnTo(int position) {
        mCurPage = mCurPageList.get(position);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(position);
        }
        invalidate();
    }

    /* ---------------- settings ---------------- */

    public void setBgColor(int index) {
        // The raw index is saved but the shown color is clamped, so 9 is stored as 9 yet draws the
        // last color.
        ReadSettingManager.getInstance().setBgColor(index);
        mBgColor = BG_COLORS[Math.min(Math.max(index, 0), BG_COLORS.length - 1)];
        invalidate();
    }

    public void setmTextType(int type) {
        ReadSettingManager.getInstance().setTextType(type);
        mTextPaint.setTypeface(TextTypeUtil.transformTextType(type));
        mTitlePaint.setTypeface(mTextPaint.getTypeface());
        repaginate();
    }

    public void setTextSize(int textSize) {
        ReadSettingManager.getInstance().setTextSize(textSize);
        setTextSizeOnly(textSize);
        repaginate();
    }

    public int getTextSize() {
        return (int) mTextPaint.getTextSize();
    }

    /**
     * The title is always 1.2 times the body: a 40px body gives a 48px title.
     */
    private void setTextSizeOnly(int textSize) {
        mTextPaint.setTextSize(textSize);
        mTitlePaint.setTextSize(textSize * 1.2f);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        invalidate();
    }

    public void updateTime() {
        invalidate();
    }

    /**
     * Called by the view with its size; the text is split again to fit it.
     */
    public void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // At density 3 the margins are 45px and 84px, so a 1080x1920 view leaves a 990x1752 text
        // area.
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        repaginate();
    }

    /**
     * After a change of size or text, the chapter is split again and the page that holds the start
     * of the old one is shown.
     */
    private void repaginate() {
        // The prepared neighbours were split for the old size or font, so they are dropped rather
        // than reused.
        mNextPageList = null;
        mWeakPrePageList = null;
        if (mStatus == STATUS_FINISH && mVisibleHeight > 0) {
            int oldPosition = mCurPage.position;
            int oldCount = mCurPageList.size();
            List<TxtPage> pages = loadPageList(mCurChapterPos);
            if (pages != null && !pages.isEmpty()) {
                // The page keeps its relative place: index 3 of 10 pages becomes 3*15/10 = 4 in a
                // 15-page split, capped at the last page.
                showChapter(pages, Math.min(pages.size() - 1, oldPosition * pages.size() / oldCount));
                preLoadNextChapter();
            }
        }
        invalidate();
    }

    private void invalidate() {
        if (myPageView != null) {
            myPageView.postInvalidate();
        }
    }

    /* ---------------- pagination ---------------- */

    private int textInterval() {
        // The gap under a body line is half its size: a 54px font leaves 27px, so each line takes
        // 81px.
        return (int) (mTextPaint.getTextSize() / 2);
    }

    private int titleInterval() {
        return (int) (mTitlePaint.getTextSize() / 2);
    }

    /**
     * Splits a chapter's text (one paragraph a line) into pages that fit the visible area: the title
     * first, then each paragraph indented, broken into lines no wider than the area.
     */
    protected List<TxtPage> loadPages(Chapter chapter, BufferedReader reader) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        int height = mVisibleHeight;
        String paragraph = chapter.getTitle();
        // The title goes through the same loop as a first paragraph; the flag skips the read for
        // it and marks its lines.
        boolean title = true;
        try {
            while (title || (paragraph = reader.readLine()) != null) {
                if (!title) {
                    paragraph = paragraph.trim();
                    if (paragraph.isEmpty()) {
                        continue;
                    }
                    paragraph = "\u3000\u3000" + paragraph;
                }
                Paint paint = title ? mTitlePaint : mTextPaint;
                int lineHeight = (int) paint.getTextSize() + (title ? titleInterval() : textInterval());
                while (paragraph.length() > 0) {
                    // A page closes only when the next line does not fit and the page already has
                    // a line. So a 1752px area holds 21 body lines of 81px, and an oversized line
                    // still gets a page of its own.
                    if (height < lineHeight && !lines.isEmpty()) {
                        pages.add(page(chapter, pages.size(), titleLines, lines));
                        lines = new ArrayList<>();
                        titleLines = 0;
                        height = mVisibleHeight;
                    }
                    // breakText gives how many characters fit the width; taking at least one keeps
                    // a too-narrow area from looping forever.
                    int count = Math.max(1, paint.breakText(paragraph, true, mVisibleWidth, null));
                    lines.add(paragraph.substring(0, count));
                    paragraph = paragraph.substring(count);
                    height -= lineHeight;
                    if (title) {
                        titleLines++;
                    }
                }
                if (title) {
                    height -= titleInterval() * 2;
                }
                title = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The last, partly filled page is kept; a blank title with no text gives an empty list,
        // which openChapter shows as empty.
        if (!lines.isEmpty()) {
            pages.add(page(chapter, pages.size(), titleLines, lines));
        }
        return pages;
    }

    private static TxtPage page(Chapter chapter, int position, int titleLines, List<String> lines) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = chapter.getTitle();
        page.titleLines = titleLines;
        page.lines = lines;
        return page;
    }

    /* ---------------- drawing ---------------- */

    /**
     * Draws the current page, or what the reader is waiting for.
     */
    public void drawPage(Canvas canvas) {
        mBgPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, mDisplayWidth, mDisplayHeight, mBgPaint);
        if (mStatus != STATUS_FINISH) {
            // The tip is chosen by status (error, empty, otherwise loading) and centered, and it
            // is pushed to 0 when wider than the view.
            String tip = mStatus == STATUS_ERROR ? "加载失败" : mStatus == STATUS_EMPTY ? "本章没有内容" : "正在拼命加载中...";
            float x = (mDisplayWidth - mTextPaint.measureText(tip)) / 2;
            canvas.drawText(tip, Math.max(x, 0), mDisplayHeight / 2f, mTextPaint);
            return;
        }
        float tipBaseline = mMarginHeight / 2f + mTipPaint.getTextSize() / 2;
        canvas.drawText(mCurPage.title, mMarginWidth, tipBaseline, mTipPaint);

        float y = mMarginHeight;
        // Lines are stepped exactly as loadPages measured them: size, then interval, plus the
        // extra gap after the last title line. That way the text fits the area it was split for.
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            boolean isTitle = i < mCurPage.titleLines;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            y += paint.getTextSize();
            canvas.drawText(mCurPage.lines.get(i), mMarginWidth, y, paint);
            y += isTitle ? titleInterval() : textInterval();
            if (isTitle && i == mCurPage.titleLines - 1) {
                y += titleInterval() * 2;
            }
        }

        float bottomBaseline = mDisplayHeight - mMarginHeight / 2f + mTipPaint.getTextSize() / 2;
        String pageText = (mCurPage.position + 1) + "/" + mCurPageList.size();
        canvas.drawText(pageText, mDisplayWidth - mMarginWidth - mTipPaint.measureText(pageText), bottomBaseline, mTipPaint);
        float batteryWidth = 20 * mDensity;
        float batteryTop = bottomBaseline - mTipPaint.getTextSize() * 0.8f;
        RectF battery = new RectF(mMarginWidth, batteryTop, mMarginWidth + batteryWidth, bottomBaseline);
        mBgPaint.setColor(mTipPaint.getColor());
        mBgPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(battery, mBgPaint);
        // mBgPaint is borrowed for the battery, so FILL is restored here, which the next
        // background fill needs.
        mBgPaint.setStyle(Paint.Style.FILL);
        // The fill is inset 2px and scaled by the level: at density 3 and 50% the 60px outline
        // gets a 28px bar.
        canvas.drawRect(battery.left + 2, battery.top + 2, battery.left + 2 + (batteryWidth - 4) * mBatteryLevel / 100f, battery.bottom - 2, mBgPaint);
        // The time is formatted anew on each draw, which is why updateTime only needs a redraw.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, battery.right + 8 * mDensity, bottomBaseline, mTipPaint);
    }
}
