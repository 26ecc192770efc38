/*
 * Stand-in for the image picker com.luck.picture.lib 2.x, which registries serve only in an
 * androidx form that cannot sit beside android.support. The gallery and camera are device
 * services: this picker hands back the newest pictures of the device's Pictures folder through
 * the same result path (forResult, then obtainMultipleResult in onActivityResult).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    static final String EXTRA_MAX = "max";
    static final String EXTRA_PATHS = "paths";

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * mimeType is ignored: unlike the library, where it chooses images, video or audio, this
     * picker only ever returns jpg, jpeg, png and webp files.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, Integer.MAX_VALUE);
    }

    /**
     * The camera's shot is the newest picture.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, 1);
    }

    void start(int maxSelectNum, int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class).putExtra(EXTRA_MAX, maxSelectNum);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        String[] paths = data == null ? null : data.getStringArrayExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
