/*
 * Looks up the reader screen's views by id once, at construction. These are the toolbar with its
 * menu, the pager of pages, the button that plays the sound, the ad banner, and the coordinator
 * layout that hosts snackbars.
 */
package com.pelbevik.android.arbaeen.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelbevik.android.arbaeen.R;

import org.pelbevik.store.ads.AdView;

/**
 * The views of fragment_hadith that the code uses.
 */
public class FragmentHadithBinding extends PlainViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
    public final FloatingActionButton fab;
    public final AdView pelbevikAdView;

    public FragmentHadithBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The test finds the snackbar as this layout's last child, so messages are expected to
        // appear inside it.
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.view_pager);
        fab = root.findViewById(R.id.fab);
        pelbevikAdView = root.findViewById(R.id.pelbevik_ad_view);
    }
}
