/*
 * Turns a layout resource id into the binding object for that inflated view, so data binding's
 * inflate and bind calls can return the typed view holders. Three layouts are known, and each maps
 * to one binding class whose constructor looks up the views. The other overrides answer with null
 * or zero for every input.
 */
package androidx.databinding;

import android.view.View;

import com.pelbevik.android.arbaeen.R;
import com.pelbevik.android.arbaeen.databinding.FragmentFavoriteBinding;
import com.pelbevik.android.arbaeen.databinding.FragmentHadithBinding;
import com.pelbevik.android.arbaeen.databinding.HadithItemBinding;

/**
 * Written as the data binding compiler would generate it: maps each bound layout to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The ids are compared one by one, and an id that matches none of the three falls through
        // to null.
        if (layoutId == R.layout.fragment_hadith) {
            return new FragmentHadithBinding(component, view);
        } else if (layoutId == R.layout.fragment_favorite) {
            return new FragmentFavoriteBinding(component, view);
        } else if (layoutId == R.layout.hadith_item) {
            return new HadithItemBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
