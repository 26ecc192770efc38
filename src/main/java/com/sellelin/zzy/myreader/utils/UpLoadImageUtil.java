/*
 * Builds multipart requests from picture file paths and sends them through the app's API service.
 * Both public entry points turn paths into parts with the same builder. The feedback overload
 * sends a list, and the avatar overload sends one path. Both then hand the request to one generic
 * upload method, which runs the call on the IO scheduler, checks the server's response, and gives
 * each callback its data or an error on the main thread.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;

import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.listener.OnUpLoadFeedBackImageCallBack;
import com.sellelin.zzy.myreader.listener.OnUpLoadImageCallBack;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads picture files as multipart parts, each under its own name and file name: feedback
 * pictures, or the user's avatar. The callback is told on the main thread.
 */
public class UpLoadImageUtil {

    public static void upLoadImage(Context context, List<String> paths, OnUpLoadFeedBackImageCallBack callBack) {
        upload(ZzyApi.getApiService(context).uploadFeedBackImage(parts(paths)), callBack::onSuccess, callBack::onError);
    }

    public static void upLoadImage(Context context, String path, OnUpLoadImageCallBack callBack) {
        // A single path still goes through the list builder, so the avatar is sent as the one part
        // "imgs[0]".
        upload(ZzyApi.getApiService(context).upLoadImage(parts(Collections.singletonList(path))), callBack::onSuccess, callBack::onError);
    }

    private static List<MultipartBody.Part> parts(List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // The index becomes part of the field name, so two paths give the parts "imgs[0]" and
            // "imgs[1]", each carrying its file's own name. OkHttp reads the file only when the
            // body is written, which happens on the IO thread.
            parts.add(MultipartBody.Part.createFormData("imgs[" + i + "]", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        return parts;
    }

    /**
     * A response without data, or with a failing status, is an error with the server's message.
     */
    private static <T> void upload(Observable<BasicResponse<T>> request, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        // The request is made on the IO scheduler and the results are delivered on the main
        // thread, so both callbacks may touch views.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A status of 400 or more counts as a failure even when data is present. A
                    // status below 400 with null data also fails, so onSuccess never receives
                    // null.
                    if (response.getStatus_code() >= 400 || response.getData() == null) {
                        onError.accept(new IllegalStateException(response.getMessage()));
                    } else {
                        onSuccess.accept(response.getData());
                    }
                }, onError);
    }
}
