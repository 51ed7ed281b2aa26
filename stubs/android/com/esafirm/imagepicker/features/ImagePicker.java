// Stand-in for esafirm ImagePicker's builder: starts ImagePickerActivity with the options set and reads its result.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.util.List;

public class ImagePicker {
    static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private final Activity activity;
    private final Fragment fragment;
    private final Bundle config = new Bundle();

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    public static List<Image> getImages(Intent intent) {
        return intent == null ? null : intent.<Image>getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        config.putSerializable("returnMode", returnMode);
        return this;
    }

    public ImagePicker single() {
        config.putBoolean("single", true);
        return this;
    }

    public ImagePicker multi() {
        config.putBoolean("single", false);
        return this;
    }

    public ImagePicker limit(int limit) {
        config.putInt("limit", limit);
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        config.putString("title", title);
        return this;
    }

    public ImagePicker theme(int theme) {
        config.putInt("theme", theme);
        return this;
    }

    // The stand-in lists one flat folder and has no camera button or log: these options change nothing.
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker enableLog(boolean enable) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity != null ? activity : fragment.getActivity(), ImagePickerActivity.class)
                .putExtras(config);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
