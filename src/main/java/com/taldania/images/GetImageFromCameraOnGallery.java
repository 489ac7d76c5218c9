/*
 * Does its work in onCreate, before it has any view. It shows a chooser dialog whose two buttons
 * start the camera or the gallery picker for a result; cancelling the chooser removes the
 * fragment. onActivityResult decodes the picture and passes it to the host activity, but only when
 * the host implements SetOnImageResponseListener. It then removes the fragment in every case, so
 * each pick needs a new fragment to be added.
 */
package com.taldania.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taldania.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Added to a screen to pick a picture: it offers camera or gallery, turns the result into a Bitmap
 * and hands it to the host activity (a SetOnImageResponseListener), then removes itself.
 */
public class GetImageFromCameraOnGallery extends Fragment {

    /**
     * These request codes tell the two results apart in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.chooser_list, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        // The transparent window background lets the chooser layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(dialogInterface -> close());
        view.findViewById(R.id.opencamera).setOnClickListener(v -> {
            dialog.dismiss();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        });
        view.findViewById(R.id.opengallery).setOnClickListener(v -> {
            dialog.dismiss();
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bitmap bitmap = null;
            // A camera result has no file, so it keeps this default name and an empty path.
            String fileName = "camera.jpg";
            String filePath = "";
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // Without an output file, the camera's data extra holds only a small thumbnail
                // bitmap, not the full-size photo.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == SELECT_FILE && data.getData() != null) {
                Uri uri = data.getData();
                fileName = uri.getLastPathSegment();
                filePath = uri.toString();
                // try-with-resources closes the stream. A failed open or a refused read leaves
                // bitmap null, so nothing is delivered.
                try (InputStream stream = getActivity().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && getActivity() instanceof SetOnImageResponseListener) {
                ((SetOnImageResponseListener) getActivity()).onImageGetResponse(bitmap, fileName, filePath);
            }
        }
        // Runs after every result, including a cancel or a failed decode.
        close();
    }

    private void close() {
        // isAdded prevents a second removal. commitAllowingStateLoss lets the removal go through
        // even after the activity has saved its state.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
