package com.taldania.dailogfragment;

import android.support.v4.app.DialogFragment;

/**
 * Declared as a field type by the chat screens; never shown.
 */
public class ImageMessenger extends DialogFragment {
}
