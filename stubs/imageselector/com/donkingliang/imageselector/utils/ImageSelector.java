/*
 * Stand-in for ImageSelector (com.donkingliang.imageselector.utils), which no registry here serves.
 * The builder opens ImageSelectorActivity for a result under the caller's request code. The result
 * Intent holds SELECT_RESULT, an ArrayList<String> of absolute file paths (a cropped copy when
 * setCrop(true)), and IS_CAMERA_IMAGE; a cancelled pick returns no data.
 * The picker only picks existing images: it takes no photos, because the app never asks for the
 * CAMERA permission, so useCamera changes nothing and IS_CAMERA_IMAGE is always false.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_RATIO = "crop_ratio";
    static final String EXTRA_PREVIEW = "preview";

    /** Nothing to load ahead: the picker reads the device's images when it opens. */
    public static void preload(Context context) {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean single;
        private boolean crop;
        private float cropRatio = 1f;
        private boolean preview;

        /** Taking photos is not offered (see the top of this file). */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** Width divided by height of the cropped image. */
        public ImageSelectorBuilder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(EXTRA_SINGLE, single)
                    .putExtra(EXTRA_CROP, crop)
                    .putExtra(EXTRA_CROP_RATIO, cropRatio)
                    .putExtra(EXTRA_PREVIEW, preview);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
