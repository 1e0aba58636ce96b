package com.pelbevik.android.arbaeen.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbevik.android.arbaeen.R;

/**
 * Written as the data binding compiler would generate it, for a build without Gradle.
 */
public class HadithItemBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView indexTitle;
    public final TextView title;

    public HadithItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.container);
        indexTitle = root.findViewById(R.id.index_title);
        title = root.findViewById(R.id.title);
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
