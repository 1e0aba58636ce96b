/*
 * Shows the saved favorite hadiths as a searchable list. On view creation it parses every hadith
 * from the content.json asset, reads Favorite rows from ObjectBox in indexArray order, and maps
 * each row to a Hadith by using indexArray as an array index. A live query subscription and the
 * search field both feed updateRecyclerView, which refilters the current favorites by title in the
 * chosen language and passes the result to the adapter. Tapping a row sends the hadith's index to
 * the host activity through OnFragmentListener and hides the keyboard.
 */
package com.pelbevik.android.arbaeen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelbevik.android.arbaeen.data.Favorite;
import com.pelbevik.android.arbaeen.data.Favorite_;
import com.pelbevik.android.arbaeen.data.Hadith;
import com.pelbevik.android.arbaeen.databinding.FragmentFavoriteBinding;
import com.pelbevik.android.arbaeen.databinding.HadithItemBinding;
import com.pelbevik.android.arbaeen.util.OnFragmentListener;
import com.pelbevik.android.arbaeen.util.VerticalDividerItemDecoration;

import io.objectbox.Box;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscriptionList;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Host activity, cast in onAttach; the adapter's click listener uses it to report the tapped
     * hadith's index.
     */
    private OnFragmentListener mCallback;

    private FragmentFavoriteBinding mBinding;

    private HadithListAdapter mAdapter;

    private Query<Favorite> mFavoriteQuery;
    /**
     * Latest favorites in indexArray order. It is assigned once in onViewCreated and later
     * refilled in place by the query observer, so updateRecyclerView always filters the full
     * current set.
     */
    private List<Favorite> mFavoriteList;
    private Box<Favorite> mFavoriteBox;

    private SharedPreferences mSharedPreferences;

    /**
     * Every hadith parsed from content.json; getHadiths indexes it with each Favorite's
     * indexArray.
     */
    private Hadith[] mHadithList;

    /**
     * Holds the query subscription so onDestroyView can cancel it with one call.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private DataSubscriptionList mSubscriptions = new DataSubscriptionList();

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, container, false);
        return mBinding.getRoot();
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; nothing happens when the
     * input method service is unavailable.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the favorites observer, as onViewCreated subscribes again when the view returns
        // from the back stack.
        mSubscriptions.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated, so preference changes stop reaching this
        // fragment once it is destroyed.
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The search text is applied again, as the filter matches titles in the current language.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the language key triggers a refilter; other preference changes are ignored.
        if (key.equals(getString(R.string.pref_lang_key))) {
            updateRecyclerView(mBinding.searchList.getText().toString());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        mFavoriteBox = ((App) requireActivity().getApplication()).getBoxStore().boxFor(Favorite.class);

        // Matches all favorites, sorted ascending by indexArray, so the list follows the order of
        // content.json rather than the order of saving.
        mFavoriteQuery = mFavoriteBox.query().order(Favorite_.indexArray).build();

        // Delivered on the main thread; the observer uses mFavoriteList, mHadithList and mAdapter,
        // which the rest of this method sets up.
        mFavoriteQuery.subscribe(mSubscriptions)
                .on(AndroidScheduler.mainThread())
                .observer(favoriteList -> {
                    // The list is cleared and refilled rather than replaced, so every holder of
                    // the mFavoriteList reference sees the new rows.
                    mFavoriteList.clear();
                    mFavoriteList.addAll(favoriteList);
                    // Reapplies the text still in the search field, so a favorite added or removed
                    // elsewhere does not reset the user's filter.
                    updateRecyclerView(mBinding.searchList.getText().toString());
                });

        mHadithList = new Gson().fromJson(loadJSONFromAsset(), Hadith[].class);

        mFavoriteList = mFavoriteQuery.find();

        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList; setDataset
        // later calls clear and addAll on this list, which a fixed-size list would reject.
        mAdapter = new HadithListAdapter(new ArrayList<>(Arrays.asList(getHadiths(mFavoriteList))));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mBinding.recyclerView.addItemDecoration(new VerticalDividerItemDecoration(2, false));
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setAdapter(mAdapter);

        // Setting empty text fires onTextChanged, which hides this button and refilters with "",
        // showing every favorite.
        mBinding.buttonClear.setOnClickListener(v -> mBinding.searchList.setText(""));

        mBinding.searchList.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text to clear; INVISIBLE keeps its
                // space in the layout.
                if (s.length() > 0) {
                    mBinding.buttonClear.setVisibility(View.VISIBLE);
                } else {
                    mBinding.buttonClear.setVisibility(View.INVISIBLE);
                }
                updateRecyclerView(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Maps favorites to hadiths in the same order. For example, favorites with indexArray 0 and 5
     * give {mHadithList[0], mHadithList[5]}; an empty list gives an empty array.
     */
    private Hadith[] getHadiths(List<Favorite> favoriteList) {
        Hadith[] favoriteArray = new Hadith[favoriteList.size()];
        for (int i = 0; i < favoriteList.size(); i++) {
            favoriteArray[i] = mHadithList[favoriteList.get(i).getIndexArray()];
        }
        return favoriteArray;
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. On
     * IOException it prints the stack trace and returns null.
     */
    public String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = requireActivity().getAssets().open("content.json");
            byte[] buffer = new byte[is.available()];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Keeps favorites whose title in the current language contains searchText, ignoring case. An
     * empty searchText matches every title. The preference value 1 means Arabic, 2 Indonesian and
     * 3 means French. Any other number, including the "-1" default, means English. A stored value
     * that is not a number makes parseInt throw.
     */
    public void updateRecyclerView(String searchText) {
        ArrayList<Hadith> temps = new ArrayList<>();

        // Starts from all current favorites on each call, so removing characters from the search
        // widens the result again.
        Hadith[] hadiths = getHadiths(mFavoriteList);

        for (int i = 0; i < hadiths.length; i++) {
            switch (Integer.parseInt(mSharedPreferences.getString(getString(R.string.pref_lang_key), "-1"))) {
                case 1:
                    if (hadiths[i].getTitle().getAr().toLowerCase().contains(searchText.toLowerCase())) {
                        temps.add(hadiths[i]);
                    }
                    break;
                case 2:
                    if (hadiths[i].getTitle().getId().toLowerCase().contains(searchText.toLowerCase())) {
                        temps.add(hadiths[i]);
                    }
                    break;
                case 3:
                    if (hadiths[i].getTitle().getFr().toLowerCase().contains(searchText.toLowerCase())) {
                        temps.add(hadiths[i]);
                    }
                    break;
                default:
                    if (hadiths[i].getTitle().getEn().toLowerCase().contains(searchText.toLowerCase())) {
                        temps.add(hadiths[i]);
                    }
            }
        }

        // The adapter copies temps into its own list and redraws every row.
        mAdapter.setDataset(temps);
    }

    /**
     * Holds the filtered hadiths and binds each one's index title and title in the chosen
     * language, with a background that depends on its position in the list.
     */
    class HadithListAdapter extends RecyclerView.Adapter<HadithListAdapter.ViewHolder> {

        private ArrayList<Hadith> mDataset;

        public HadithListAdapter(ArrayList<Hadith> myDataSet) {
            mDataset = myDataSet;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            HadithItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.hadith_item, parent, false);
            return new ViewHolder(binding);
        }

        @SuppressWarnings("DuplicateBranchesInSwitch")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Picks rounded ends and alternating stripes. With four rows: 0 gets item_bg_top, 1
            // background_odd, 2 background_even and 3 item_bg_bottom_odd; a single row gets
            // item_bg_single.
            if (getItemCount() == 1) {
                holder.binding.container.setBackgroundResource(R.drawable.item_bg_single);
            } else if (holder.getAdapterPosition() == 0) {
                holder.binding.container.setBackgroundResource(R.drawable.item_bg_top);
            } else if (holder.getAdapterPosition() == (getItemCount() - 1) && (holder.getAdapterPosition() % 2 == 0)) {
                holder.binding.container.setBackgroundResource(R.drawable.item_bg_bottom_even);
            } else if (holder.getAdapterPosition() == (getItemCount() - 1) && (holder.getAdapterPosition() % 2 == 1)) {
                holder.binding.container.setBackgroundResource(R.drawable.item_bg_bottom_odd);
            } else if (holder.getAdapterPosition() % 2 == 0) {
                holder.binding.container.setBackgroundResource(R.color.background_even);
            } else {
                holder.binding.container.setBackgroundResource(R.color.background_odd);
            }

            // set onClick listener
            holder.binding.container.setOnClickListener(view -> {
                // The position is read when the click happens rather than when the row is bound,
                // so a row that has moved still reports the hadith it shows.
                mCallback.onHadithSelected(mDataset.get(holder.getAdapterPosition()).getIndex());
                hideKeyboardFrom(requireContext(), view);
            });

            // Uses the same number-to-language mapping as updateRecyclerView, so titles shown
            // agree with the titles searched.
            switch (Integer.parseInt(mSharedPreferences.getString(getString(R.string.pref_lang_key), "-1"))) {
                case 1:
                    holder.binding.indexTitle.setText(mDataset.get(holder.getAdapterPosition()).getIndexTitle().getAr());
                    holder.binding.title.setText(mDataset.get(holder.getAdapterPosition()).getTitle().getAr());
                    break;
                case 2:
                    holder.binding.indexTitle.setText(mDataset.get(holder.getAdapterPosition()).getIndexTitle().getId());
                    holder.binding.title.setText(mDataset.get(holder.getAdapterPosition()).getTitle().getId());
                    break;
                case 3:
                    holder.binding.indexTitle.setText(mDataset.get(holder.getAdapterPosition()).getIndexTitle().getFr());
                    holder.binding.title.setText(mDataset.get(holder.getAdapterPosition()).getTitle().getFr());
                    break;
                default:
                    holder.binding.indexTitle.setText(mDataset.get(holder.getAdapterPosition()).getIndexTitle().getEn());
                    holder.binding.title.setText(mDataset.get(holder.getAdapterPosition()).getTitle().getEn());
            }

        }

        /**
         * Clears and refills the adapter's own list instead of keeping the caller's, then has
         * every row rebound.
         */
        public void setDataset(ArrayList<Hadith> mDataset) {
            this.mDataset.clear();
            this.mDataset.addAll(mDataset);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            HadithItemBinding binding;

            ViewHolder(HadithItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

    }

}
