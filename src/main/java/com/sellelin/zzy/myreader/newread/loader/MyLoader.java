/*
 * Chapter loader that takes its catalogue from a MyBook and pages chapter text from a local cache
 * directory. Opening a book or jumping to a chapter sends the listener a batch made of the current
 * chapter and its neighbours to fetch. Preloading the next chapter hands off to the listener when
 * that chapter is uncached and a network is available; otherwise it pages the chapter into
 * mNextPageList. Uncached chapters page as a single notice page. Pending preload work is tracked
 * in mPreLoadDisp so that a new preload cancels the old one.
 */
package com.sellelin.zzy.myreader.newread.loader;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.read.MyPageView;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.RxUtils;
import com.sellelin.zzy.myreader.widget.page.TxtPage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class MyLoader extends BookLoader {
    public MyLoader(MyPageView myPageView) {
        super(myPageView);
    }

    @Override
    public void openBook(MyBook book) {
        super.openBook(book);
        // The flag is cleared right after the base class opens the book. When the book has no
        // chapter list the method stops here, so the listener gets neither the catalogue nor a
        // load request.
        isBookOpen = false;

        if (book.getChapters() == null) {
            return;
        } else {
            chapters = book.getChapters();
        }
        // The listener is told the catalogue before loadCurrentChapter issues its load request,
        // and only when a listener has been set.
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(chapters);
        }
        loadCurrentChapter();
    }




    @Override
    public void skipToChapter(int pos) {
        // The base class handles the jump first, and the batch is then built around mCurChapterPos
        // as it stands afterwards.
        super.skipToChapter(pos);
        loadCurrentChapter();
    }

    @Override
    protected void preLoadNextChapter() {
        // There is no preload past the end: with 10 chapters and mCurChapterPos 9, 9 + 1 >= 10
        // returns at once.
        if (mCurChapterPos + 1 >= chapters.size()) {
           return;
        }
        int nextChapter=mCurChapterPos+1;

        /**
         * 判断是否下载
         */
        boolean isDown=BookManager.isChapterCached(myBook.getId(),chapters.get(nextChapter).getId());
        if (!isDown) {
            // Any preload still in flight is cancelled so that its result cannot overwrite
            // mNextPageList after this newer request.
            if (mPreLoadDisp != null) {
                mPreLoadDisp.dispose();
            }

            if (myPageView!=null&&myPageView.getContext()!=null) {
                // Online, fetching is delegated to the listener and nothing is paged here.
                // Offline, the chapter is still paged, which yields the single notice page from
                // loadPageList.
                if (NetworkUtil.isNetworkAvailable(myPageView.getContext())) {
                    mPageChangeListener.onLoadNext(chapters.get(nextChapter), nextChapter);
                    return;
                } else {
                    Observable.create((ObservableOnSubscribe<List<TxtPage>>) e ->
                            e.onNext(loadPageList(nextChapter)))
                            .compose(RxUtils::toSimpleSingle)
                            .subscribe(new Observer<List<TxtPage>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The disposable is kept so that the next preload call can
                                    // dispose this one.
                                    mPreLoadDisp = d;
                                }

                                @Override
                                public void onNext(List<TxtPage> value) {
                                    // These pages replace any earlier preloaded next chapter. An
                                    // error leaves mNextPageList unchanged, because onError does
                                    // nothing.
                                    mNextPageList = value;
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }else {
            // As above, the earlier preload is cancelled first.
            if (mPreLoadDisp != null) {
                mPreLoadDisp.dispose();
            }
            // A cached chapter is paged through RxUtils.toSimpleSingle and stored the same way as
            // in the offline case.
            Observable.create((ObservableOnSubscribe<List<TxtPage>>) e ->
                    e.onNext(loadPageList(nextChapter)))
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(new Observer<List<TxtPage>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mPreLoadDisp = d;
                        }

                        @Override
                        public void onNext(List<TxtPage> value) {
                            mNextPageList = value;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }



    }

    @Override
    public void setChapterList(List<Chapter> chapterList) {
        // Null input is ignored. A non-null list is appended to the existing catalogue without any
        // duplicate check, so passing the same chapters twice lists them twice; the listener then
        // gets the whole grown list.
        if (chapterList == null) {
            return;
        }
        if (chapters != null) {
            chapters.addAll(chapterList);
        } else {
            chapters = new ArrayList<>(chapterList);
        }

        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(chapters);
        }
    }

    /**
     * 加载当前章节、后两个章节与前一个章节
     */

    private void loadCurrentChapter() {
        // Nothing is built without a listener. The batch order is the current chapter, then up to
        // two following chapters, then one previous chapter: with 10 chapters and mCurChapterPos 8
        // it holds indices 8, 9, 7.
        if (mPageChangeListener != null) {
            List<Chapter> chapterList = new ArrayList<>(5);
            int currentChapter = mCurChapterPos;
            //当前章节
            chapterList.add(chapters.get(currentChapter));

            /**
             * 后两章节
             */
            if (!(currentChapter == chapters.size())) {
                int nextChapter = currentChapter + 1;
                // end is capped at the list size, so at the last index 9 of 10 chapters
                // subList(10, 10) adds nothing.
                int end = nextChapter + 2 > chapters.size() ? chapters.size() : nextChapter + 2;
                List<Chapter> nextChapters = chapters.subList(nextChapter, end);
                chapterList.addAll(nextChapters);
            }

            /**
             * 前一章节
             */

            if (!(currentChapter == 0)) {
                // This is only reached for an index above zero, so start equals currentChapter - 1
                // and exactly one chapter is added.
                int preChapter = currentChapter - 1;
                int start = preChapter < 0 ? 0 : preChapter;
                List<Chapter> prevChapters = chapters.subList(start, currentChapter);
                chapterList.addAll(prevChapters);
            }
            // The position passed is mCurChapterPos, not an index into chapterList, whose first
            // entry is the current chapter.
            mPageChangeListener.onLoadChapter(chapterList, mCurChapterPos);
        }
    }

    @Nullable
    @Override
    public List<TxtPage> loadPageList(int pos) {
        // Without a catalogue no page can be built, so the call fails with
        // IllegalArgumentException. pos must also be a valid index into chapters.
        if (chapters == null) {
            throw new IllegalArgumentException("chapter list must not null");
        }
        //获取当前章节
        Chapter currentChapter = chapters.get(pos);
        //判断该章节是否被缓存
        File file = new File(
                Constant.BOOK_CACHE_PATH + myBook.getId()
                        + File.separator + chapters.get(pos).getId() + BookManager.SUFFIX);

        // The cache file sits under a folder named by the book id and is named by the chapter id
        // plus BookManager.SUFFIX. When it is missing, one page is built by hand: titleLines 1
        // marks the first of its three lines, the chapter title, as the title, followed by two
        // notice lines saying there is no network and the file is not cached.
        if (!file.exists()) {
            //本地没有缓存文件 就自己创建一个提示页面
            Log.e("文件不存在", "assss");
            TxtPage page = new TxtPage();
            page.title = currentChapter.getTitle();
            page.position = 0;
            page.titleLines = 1;
            List<String> tentStrings = new ArrayList<>();
            tentStrings.add(currentChapter.getTitle());
            tentStrings.add("当前无网络链接");
            tentStrings.add("本地文件未缓存");
            page.lines = tentStrings;
            List<TxtPage> pageList = new ArrayList<>();
            pageList.add(page);
            return pageList;


        }
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedReader bis = new BufferedReader(fileReader);
        // Paging of the file text is left to loadPages from the base class.
        return loadPages(currentChapter, bis);
    }


}
