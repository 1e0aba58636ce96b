/*
 * Looks up one list row's views by id when a row binding is built: the row container plus the two
 * text views that show the hadith's number label and its title.
 */
package com.pelbevik.android.arbaeen.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pelbevik.android.arbaeen.R;

/**
 * The views of hadith_item that the code uses.
 */
public class HadithItemBinding extends PlainViewDataBinding {

    public final LinearLayout container;
    public final TextView indexTitle;
    public final TextView title;

    public HadithItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        container = root.findViewById(R.id.container);
        indexTitle = root.findViewById(R.id.index_title);
        title = root.findViewById(R.id.title);
    }
}
