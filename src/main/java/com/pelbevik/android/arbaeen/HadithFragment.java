/*
 * Shows hadiths one per page in a 42-page ViewPager, each page a DetailFragment built from an HTML
 * template filled with the chosen language's texts. mPosition tracks the shown page. It is
 * restored from saved state, otherwise set in onStart from the arguments or 0, and updated on
 * every page change. The toolbar title, bookmark menu, audio and favorite lookups all read it. The
 * floating button plays, pauses and resumes a per-hadith raw sound, which is released on page
 * change, completion or destroy, and a language preference change rebuilds the pages.
 */
package com.pelbevik.android.arbaeen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.pelbevik.android.arbaeen.data.Favorite;
import com.pelbevik.android.arbaeen.data.Favorite_;
import com.pelbevik.android.arbaeen.data.Hadith;
import com.pelbevik.android.arbaeen.databinding.FragmentHadithBinding;
import com.pelbevik.android.arbaeen.util.OnFragmentListener;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.pelbevik.store.ads.AdListener;

public class HadithFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Fixed page count; getItem and setMenu index mHadithList by page, so content.json needs at
     * least this many entries.
     */
    private static final int NUM_PAGES = 42;

    private OnFragmentListener mCallback;

    /**
     * Used both as the argument key for the starting page and as the saved-state key for the
     * current page.
     */
    static final String ARG_POSITION = "HadithFragment.position";

    private FragmentHadithBinding mBinding;

    private String mTemplate;

    private Query<Favorite> mFavoriteQuery;

    private Box<Favorite> mFavoriteBox;

    /**
     * -1 means no page chosen yet; onStart then falls back to the arguments or page 0.
     */
    private int mPosition = -1;

    private SharedPreferences mSharedPreferences;

    private Hadith[] mHadithList;

    /**
     * Null when no sound is loaded. It is created on the first tap and set back to null by
     * stopSound.
     */
    private MediaPlayer mMediaPlayer;

    private PagerAdapter mPagerAdapter;

    public HadithFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (savedInstanceState != null) {
            // Restoring here, before onStart runs, lets onStart reopen the page that was shown
            // rather than the page from the arguments.
            mPosition = savedInstanceState.getInt(ARG_POSITION);
        }

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hadith, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        mFavoriteBox = ((App) requireActivity().getApplication()).getBoxStore().boxFor(Favorite.class);
        // The value bound here may still be -1. isBookmarked and removeFavorite set the parameter
        // to the current mPosition before each find, so it does not matter.
        mFavoriteQuery = mFavoriteBox.query().equal(Favorite_.indexArray, mPosition).build();

        // Template with %%title%%, %%arabic%%, %%language%% and %%translation%% placeholders that
        // getHtmlString fills.
        mTemplate = loadStringAsset("content_template.html");

        mHadithList = new Gson().fromJson(loadStringAsset("content.json"), Hadith[].class);

        mPagerAdapter = new HadithPagerAdapter(getChildFragmentManager());
        mBinding.viewPager.setAdapter(mPagerAdapter);

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the previous hadith's audio before the position changes, so the fab never
                // controls sound from another page.
                stopSound();
                updateViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mBinding.fab.setOnClickListener(v -> {
            // Three states: with no player, the sound for mPosition is loaded and started; while
            // playing, a tap pauses; when paused, a tap resumes. The pause icon marks playback.
            if (mMediaPlayer == null) {
                // The raw resource name comes from formatting sound_format with mPosition, so each
                // page has its own file.
                int resId = requireActivity().getResources().getIdentifier(String.format(getString(R.string.sound_format), mPosition), "raw", requireActivity().getPackageName());
                mMediaPlayer = MediaPlayer.create(getActivity(), resId);
                // On completion the player is released, so the next tap reloads the sound from the
                // start.
                mMediaPlayer.setOnCompletionListener(mp -> stopSound());
                mMediaPlayer.start();
                mBinding.fab.setImageResource(R.drawable.ic_pause_white_24dp);
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mBinding.fab.setImageResource(R.drawable.ic_volume_high_white_24dp);
            } else {
                mMediaPlayer.start();
                mBinding.fab.setImageResource(R.drawable.ic_pause_white_24dp);
            }
        });

        setupAds();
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
                    + " must implement OnHadithButtonClicked");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Priority: the restored position, then the argument, then the first page.
        if (mPosition != -1) {
            updateViewPager(mPosition);
        } else if (args != null) {
            updateViewPager(args.getInt(ARG_POSITION));
        } else {
            updateViewPager(0);
        }
        // The back arrow is added only when the fragment manager holds no fragment with id
        // home_fragment.
        if (getFragmentManager().findFragmentById(R.id.home_fragment) == null) {
            mBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
            mBinding.toolbar.setNavigationOnClickListener(v -> {
                mCallback.onNavigationIconClicked();
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMediaPlayer != null) {
            // Pausing keeps the player, so playback can resume where it stopped once the fragment
            // is visible again.
            mMediaPlayer.pause();
            mBinding.fab.setImageResource(R.drawable.ic_volume_high_white_24dp);
        }
    }

    @Override
    public void onDestroy() {
        stopSound();
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getString(R.string.pref_lang_key))) {
            // Setting the same adapter again makes the pager drop its pages and ask getItem for
            // new ones, built with the new language's HTML.
            mBinding.viewPager.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_POSITION, mPosition);
    }

    private void stopSound() {
        // The icon resets even with no player, so a page change always leaves the play icon
        // showing.
        mBinding.fab.setImageResource(R.drawable.ic_volume_high_white_24dp);
        if (mMediaPlayer != null) {
            // Release frees the native player and null marks it gone for the fab handler.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Rebuilds the toolbar for mPosition: a title in the chosen language (1 Arabic, 2 Indonesian,
     * 3 French, else English), and a menu variant that shows whether the hadith is bookmarked.
     */
    private void setMenu() {
        // Set Title
        switch (Integer.parseInt(mSharedPreferences.getString(getString(R.string.pref_lang_key), "-1"))) {
            case 1:
                mBinding.toolbar.setTitle(mHadithList[mPosition].getIndexTitle().getAr());
                break;
            case 2:
                mBinding.toolbar.setTitle(mHadithList[mPosition].getIndexTitle().getId());
                break;
            case 3:
                mBinding.toolbar.setTitle(mHadithList[mPosition].getIndexTitle().getFr());
                break;
            default:
                mBinding.toolbar.setTitle(mHadithList[mPosition].getIndexTitle().getEn());
        }

        // Set Menu
        mBinding.toolbar.getMenu().clear();
        if (isBookmarked()) {
            mBinding.toolbar.inflateMenu(R.menu.menu_hadith_alt);
        } else {
            mBinding.toolbar.inflateMenu(R.menu.menu_hadith);
        }

        // Set Listener
        mBinding.toolbar.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.action_bookmark) {
                if (isBookmarked()) {
                    removeFavorite();
                } else {
                    addFavorite();
                }

                // Called again after toggling so the menu switches to the other variant.
                setMenu();
            } else if (itemId == R.id.action_share) {
                // The filled template is parsed, its body HTML turned into plain text by
                // Html.fromHtml, and sent with ACTION_SEND.
                Document document = Jsoup.parse(getHtmlString(mPosition));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(document.body().toString()).toString());
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
            return false;
        });
    }

    @SuppressWarnings("WeakerAccess")
    public void updateViewPager(int position) {
        // mPosition is set first because setMenu reads it. smoothScroll false jumps straight to
        // the page.
        this.mPosition = position;
        mBinding.viewPager.setCurrentItem(position, false);
        setMenu();
    }

    /**
     * Fills the template for one page. Arabic text always fills %%arabic%%; for Arabic the
     * language label and translation are blank, and otherwise they come from the chosen language.
     * For English the title is getTitle().getEn() and the translation getMatan().getEn().
     */
    private String getHtmlString(int position) {
        switch (Integer.parseInt(mSharedPreferences.getString(getString(R.string.pref_lang_key), "-1"))) {
            case 1:
                return mTemplate
                        .replace("%%title%%", mHadithList[position].getTitle().getAr())
                        .replace("%%arabic%%", mHadithList[position].getMatan().getAr())
                        .replace("%%language%%", "")
                        .replace("%%translation%%", "");
            case 2:
                return mTemplate
                        .replace("%%title%%", mHadithList[position].getTitle().getId())
                        .replace("%%arabic%%", mHadithList[position].getMatan().getAr())
                        .replace("%%language%%", getString(R.string.pref_language_id))
                        .replace("%%translation%%", mHadithList[position].getMatan().getId());
            case 3:
                return mTemplate
                        .replace("%%title%%", mHadithList[position].getTitle().getFr())
                        .replace("%%arabic%%", mHadithList[position].getMatan().getAr())
                        .replace("%%language%%", getString(R.string.pref_language_fr))
                        .replace("%%translation%%", mHadithList[position].getMatan().getFr());
            default:
                return mTemplate
                        .replace("%%title%%", mHadithList[position].getTitle().getEn())
                        .replace("%%arabic%%", mHadithList[position].getMatan().getAr())
                        .replace("%%language%%", getString(R.string.pref_language_en))
                        .replace("%%translation%%", mHadithList[position].getMatan().getEn());
        }
    }

    private boolean isBookmarked() {
        List<Favorite> list = mFavoriteQuery
                .setParameter(Favorite_.indexArray, mPosition)
                .find();
        // True when at least one Favorite row has indexArray equal to the current page.
        return list.size() > 0;
    }

    private void addFavorite() {
        Favorite favorite = new Favorite();
        // Stores the hadith's own index. isBookmarked and removeFavorite look rows up by
        // mPosition, so the two agree when a hadith's index equals its array position.
        favorite.setIndexArray(mHadithList[mPosition].getIndex());
        mFavoriteBox.put(favorite);
        Snackbar.make(mBinding.coordinatorLayout, R.string.snackbar_add_favorite, Snackbar.LENGTH_SHORT).show();
    }

    private void removeFavorite() {
        List<Favorite> list = mFavoriteQuery
                .setParameter(Favorite_.indexArray, mPosition)
                .find();
        // Removes every matching row, so any duplicates for this page go together.
        mFavoriteBox.remove(list);
        Snackbar.make(mBinding.coordinatorLayout, R.string.snackbar_remove_favorite, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Same asset reading as in FavoriteFragment: one read into an available()-sized buffer,
     * decoded as UTF-8, or null after printing the stack trace on IOException.
     */
    public String loadStringAsset(String filename) {
        String str;
        try {
            InputStream is = requireActivity().getAssets().open(filename);
            byte[] buffer = new byte[is.available()];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            str = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return str;
    }

    private void setupAds() {
        // The ad view is made visible only in onAdLoaded; a failed load changes nothing.
        mBinding.pelbevikAdView.loadAd();

        mBinding.pelbevikAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mBinding.pelbevikAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(String adError) {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    private class HadithPagerAdapter extends FragmentStatePagerAdapter {

        public HadithPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a DetailFragment built from the fully filled HTML for that position
            // in the current language.
            return DetailFragment.newInstance(getHtmlString(position));
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
