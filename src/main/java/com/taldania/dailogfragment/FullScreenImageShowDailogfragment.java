/*
 * Builds its view in code, with no layout: an ImageView that fills the dialog, loaded by Glide
 * from the URL that newInstance stored in the arguments. The view closes the dialog on tap.
 * onStart, which runs once the dialog exists, then widens the dialog's window to the whole screen.
 */
package com.taldania.dailogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldania.R;

/**
 * Shows one picture over the whole screen; a tap closes it.
 */
public class FullScreenImageShowDailogfragment extends DialogFragment {

    private static final String ARG_IMAGE = "image";

    public static FullScreenImageShowDailogfragment newInstance(String imageUrl, String title) {
        FullScreenImageShowDailogfragment fragment = new FullScreenImageShowDailogfragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        // The placeholder shows until the picture loads. getArguments() is set only when the
        // fragment was made through newInstance.
        Glide.with(this).load(getArguments().getString(ARG_IMAGE)).apply(new RequestOptions().placeholder(R.mipmap.img)).into(imageView);
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the resize is skipped then.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
