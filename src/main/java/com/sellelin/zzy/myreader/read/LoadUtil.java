/*
 * Static helpers that preload the chapter after or before the current one for online reading. Each
 * one cancels the loader's earlier work for that direction, fetches the chapter body from the API
 * on the io scheduler, and saves it through BookSaveUtils. It then pages the body with
 * loader.loadPageList and stores the pages on the loader: strongly in mNextPageList for the next
 * chapter, and through a WeakReference in mWeakPrePageList for the previous one. Failures and
 * empty responses are ignored, leaving the stored pages as they were.
 */
package com.sellelin.zzy.myreader.read;

import android.content.Context;

import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.read.entity.TextContent;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;
import com.sellelin.zzy.myreader.utils.RxUtils;
import com.sellelin.zzy.myreader.widget.page.TxtPage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadUtil {

    /**
     * 添加预加载下一章的内容
     */
    public static void preLoadNextChapter(Chapter chapter, int position, Context context,MyLoader loader) {
        // Cancels the previous request, or its paging once the text is in; both are kept in
        // mNextLoadDisp.
        if (loader.mNextLoadDisp != null) {
            loader.mNextLoadDisp.dispose();
        }
        //给在线模式添加下一章节预加载

        ZzyApi.getApiService(context).myBookContent("novels/" + chapter.getNovel_id() + "/chapters/" + chapter.getId())
                .subscribeOn(Schedulers.io()).doOnSubscribe(d -> loader.mNextLoadDisp = d).subscribe(new DefaultObserver<BasicResponse<TextContent>>() {
            @Override
            public void onNext(BasicResponse<TextContent> chapterTextBasicResponse) {
                // A null response or missing data stores nothing. The body is saved before paging,
                // because loadPageList pages from the cached file and falls back to a notice page
                // when that file is absent.
                if (chapterTextBasicResponse != null && chapterTextBasicResponse.getData() != null) {
                    BookSaveUtils.getInstance().saveChapterInfo(chapterTextBasicResponse.getData().getNovel_id(),
                            chapterTextBasicResponse.getData().getId(),
                            chapterTextBasicResponse.getData().getBody());
                    //将内容转换成页面列表
                    Observable.create(new ObservableOnSubscribe<List<TxtPage>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<TxtPage>> emitter) throws Exception {
                            // position is the chapter's index in the loader's catalogue. It is
                            // used as given, with no check that it matches chapter.
                            emitter.onNext(loader.loadPageList(position));
                        }
                    }).compose(RxUtils::toSimpleSingle)
                            .subscribe(new Observer<List<TxtPage>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    loader.mNextLoadDisp = d;

                                }

                                @Override
                                public void onNext(List<TxtPage> value) {
                                    // These pages replace any earlier preloaded next chapter.
                                    loader.mNextPageList = value;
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

            // Network errors are swallowed, so a failed preload leaves mNextPageList as it was.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     *预加载前一个页面
     */
    public static void preLoadPrevChapter(Chapter chapter, int position, Context context,MyLoader loader) {
        // This is the same cancellation as in the next-chapter case, but kept separately in
        // mPrevLoadDisp so that next and previous preloads do not cancel each other.
        if (loader.mPrevLoadDisp != null) {
            loader.mPrevLoadDisp.dispose();
        }
        //给在线模式添加上一章节预加载

        ZzyApi.getApiService(context).myBookContent("novels/" + chapter.getNovel_id() + "/chapters/" + chapter.getId())
                .subscribeOn(Schedulers.io()).doOnSubscribe(d -> loader.mPrevLoadDisp = d).subscribe(new DefaultObserver<BasicResponse<TextContent>>() {
            @Override
            public void onNext(BasicResponse<TextContent> chapterTextBasicResponse) {
                if (chapterTextBasicResponse != null && chapterTextBasicResponse.getData() != null) {
                    BookSaveUtils.getInstance().saveChapterInfo(chapterTextBasicResponse.getData().getNovel_id(),
                            chapterTextBasicResponse.getData().getId(),
                            chapterTextBasicResponse.getData().getBody());
                    //将内容转换成页面列表
                    Observable.create(new ObservableOnSubscribe<List<TxtPage>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<TxtPage>> emitter) throws Exception {
                            emitter.onNext(loader.loadPageList(position));
                        }
                    }).compose(RxUtils::toSimpleSingle)
                            .subscribe(new Observer<List<TxtPage>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The paging disposable replaces the request's disposable in
                                    // mPrevLoadDisp, so a later call cancels whichever stage is
                                    // running.
                                    loader.mPrevLoadDisp = d;

                                }

                                @Override
                                public void onNext(List<TxtPage> value) {
                                    // These pages are held only weakly, so the garbage collector
                                    // may clear them. A reader must check the reference's get()
                                    // for null before use.
                                    loader.mWeakPrePageList = new WeakReference<List<TxtPage>>(value);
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

            // Errors are ignored here too, leaving mWeakPrePageList unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
