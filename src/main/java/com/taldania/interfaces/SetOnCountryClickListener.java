package com.taldania.interfaces;

/**
 * A country picked in the country-code dialog, by its position in the list shown.
 */
public interface SetOnCountryClickListener {
    void countryItemListener(int position);
}
