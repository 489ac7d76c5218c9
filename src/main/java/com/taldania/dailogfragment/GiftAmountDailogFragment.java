package com.taldania.dailogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The gift dialog of an invited event: the event, its owner and the amount to give.
 */
public class GiftAmountDailogFragment extends DialogFragment {

    public static GiftAmountDailogFragment newInstance(String eventId, String ownerId, String amount, String eventName) {
        GiftAmountDailogFragment fragment = new GiftAmountDailogFragment();
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putString("owner_id", ownerId);
        args.putString("amount", amount);
        args.putString("event_name", eventName);
        fragment.setArguments(args);
        return fragment;
    }
}
