/*
 * Looks up the favorites screen's views by id once, when the binding is built, and keeps them in
 * final fields.
 */
package com.pelbevik.android.arbaeen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevik.android.arbaeen.R;

/**
 * The views of fragment_favorite that the code uses.
 */
public class FragmentFavoriteBinding extends PlainViewDataBinding {

    public final EditText searchList;
    public final Button buttonClear;
    public final RecyclerView recyclerView;

    public FragmentFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById gives null for an id the layout lacks, so a renamed id shows up here as a
        // null field.
        searchList = root.findViewById(R.id.search_list);
        buttonClear = root.findViewById(R.id.button_clear);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
