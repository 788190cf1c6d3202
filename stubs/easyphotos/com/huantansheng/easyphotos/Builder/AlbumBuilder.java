// Stand-in for EasyPhotos' AlbumBuilder: delivers the queued test result instead of showing an album.
package com.huantansheng.easyphotos.Builder;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private final FragmentActivity activity;
    private int count = 1;

    public AlbumBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * This setter, like the others here except setCount, drops its argument, unlike EasyPhotos,
     * which keeps these settings for its album.
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setCameraLocation(int location) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    /** Result comes to onActivityResult(requestCode) with the photos under EasyPhotos.RESULT_PHOTOS. */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        ArrayList<Photo> photos = takePhotos();
        if (photos != null) {
            intent.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No album opens: the queued files, or a cancel, reach the callback on the main thread.
     */
    public void start(SelectCallback callback) {
        ArrayList<Photo> photos = takePhotos();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (photos == null) {
                callback.onCancel();
            } else {
                callback.onResult(photos, false);
            }
        });
    }

    private ArrayList<Photo> takePhotos() {
        List<File> files = EasyPhotos.takePendingResult();
        if (files == null || files.isEmpty()) {
            return null;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : files.subList(0, Math.min(count, files.size()))) {
            photos.add(new Photo(file));
        }
        return photos;
    }
}
