// Stand-in for the Google Places SDK's AutocompleteActivityMode: how the search screen is shown.
// The stand-in's AutocompleteActivity looks the same in both.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
