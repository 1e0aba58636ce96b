package com.pelbevik.android.arbaeen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbevik.android.arbaeen.R;

/**
 * Written as the data binding compiler would generate it, for a build without Gradle.
 */
public class FragmentFavoriteBinding extends ViewDataBinding {

    public final EditText searchList;
    public final Button buttonClear;
    public final RecyclerView recyclerView;

    public FragmentFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        searchList = root.findViewById(R.id.search_list);
        buttonClear = root.findViewById(R.id.button_clear);
        recyclerView = root.findViewById(R.id.recycler_view);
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
