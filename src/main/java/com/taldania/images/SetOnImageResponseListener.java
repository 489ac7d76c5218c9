package com.taldania.images;

import android.graphics.Bitmap;

/**
 * Implemented by an activity that hosts GetImageFromCameraOnGallery, to receive the picked picture.
 */
public interface SetOnImageResponseListener {
    void onImageGetResponse(Bitmap bitmap, String fileName, String filePath);
}
