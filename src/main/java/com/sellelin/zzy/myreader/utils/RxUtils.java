/*
 * Moves an Observable's work off the main thread and brings its results back to it.
 */
package com.sellelin.zzy.myreader.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Does the work on the io thread and delivers the result on the main thread.
     */
    public static <T> ObservableSource<T> toSimpleSingle(Observable<T> upstream) {
        // The signature matches ObservableTransformer, so it fits
        // compose(RxUtils::toSimpleSingle). Work runs on the io pool, and results arrive on the
        // main thread, where views may be touched.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
