package com.pelbevik.android.arbaeen.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import org.pelbevik.store.ads.AdView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbevik.android.arbaeen.R;

/**
 * Written as the data binding compiler would generate it, for a build without Gradle.
 */
public class FragmentHadithBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
    public final FloatingActionButton fab;
    public final AdView pelbevikAdView;

    public FragmentHadithBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.view_pager);
        fab = root.findViewById(R.id.fab);
        pelbevikAdView = root.findViewById(R.id.pelbevik_ad_view);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
