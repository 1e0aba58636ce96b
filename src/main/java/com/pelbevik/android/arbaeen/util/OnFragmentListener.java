package com.pelbevik.android.arbaeen.util;

/**
 * What the fragments ask of their activity.
 */
public interface OnFragmentListener {

    void onHadithSelected(int position);

    void onNavigationIconClicked();
}
