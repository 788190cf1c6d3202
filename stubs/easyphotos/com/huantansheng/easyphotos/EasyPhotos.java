// Stand-in for EasyPhotos: no album UI; each start() takes the next result queued by setPendingResult.
package com.huantansheng.easyphotos;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private static final ArrayDeque<List<File>> pending = new ArrayDeque<>();

    /** Test hook: the files the next start() returns; with none queued it cancels. */
    public static synchronized void setPendingResult(List<File> files) {
        pending.add(new ArrayList<>(files));
    }

    public static synchronized List<File> takePendingResult() {
        return pending.poll();
    }

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity, boolean useInternalStorage) {
        return new AlbumBuilder(activity);
    }
}
