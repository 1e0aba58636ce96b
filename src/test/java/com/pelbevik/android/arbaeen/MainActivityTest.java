/*
 * Runs the app end to end under Robolectric. Each test seeds favorites in the ObjectBox store,
 * launches the manifest's launcher activity, then clicks menus, pages, buttons and rows and reads
 * the results. The helpers share mActivity and mController, so start must run first. Most actions
 * end with idle, so that work posted to the main looper runs before the next check.
 */
package com.pelbevik.android.arbaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbevik.android.arbaeen.data.Favorite;

import io.objectbox.Box;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<? extends Activity> mController;
    private MainActivity mActivity;

    /** Starts the launcher entry of the manifest, after bookmarking the given hadiths. */
    private void start(int... favorites) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Favorites are written before the activity starts, so the list's first query already sees
        // them.
        for (int index : favorites) {
            favorite(index);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the launch intent, so the test also checks that the manifest's
        // launcher is MainActivity; the cast below fails otherwise.
        mController = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idle();
        mActivity = (MainActivity) mController.get();
    }

    /**
     * Uses the same store as the app's screens, so puts made here reach the favorites list.
     */
    private static Box<Favorite> box() {
        return ((App) RuntimeEnvironment.getApplication()).getBoxStore().boxFor(Favorite.class);
    }

    private static void favorite(int index) {
        Favorite favorite = new Favorite();
        favorite.setIndexArray(index);
        box().put(favorite);
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of fake time, such as fragment
        // transactions and posted callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment shown() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private <T extends View> T view(int id) {
        // Searches only the shown fragment's views, and throws if that fragment has no view yet.
        return shown().requireView().findViewById(id);
    }

    private void menu(int id) {
        shadowOf(mActivity).clickMenuItem(id);
        idle();
    }

    private void page(int position) {
        ((ViewPager) view(R.id.view_pager)).setCurrentItem(position);
        idle();
    }

    private Toolbar toolbar() {
        return view(R.id.toolbar);
    }

    private String bookmarkItem() {
        // Taps the toolbar's bookmark item, then joins the snackbar text with the item's new
        // title.
        toolbar().getMenu().performIdentifierAction(R.id.action_bookmark, 0);
        idle();
        ViewGroup coordinator = view(R.id.coordinator_layout);
        // The newest snackbar is added last to the coordinator, so the last child is the one just
        // shown.
        View snackbar = coordinator.getChildAt(coordinator.getChildCount() - 1);
        String shown = ((TextView) snackbar.findViewById(R.id.snackbar_text)).getText() + ", "
                + toolbar().getMenu().findItem(R.id.action_bookmark).getTitle();
        // Material holds a snackbar queued behind another only weakly, so each one times out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    private String html() {
        ViewPager pager = view(R.id.view_pager);
        // Asks the adapter for the current position's page, then reads the HTML that page's
        // WebView last loaded through the Robolectric shadow.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return shadowOf((WebView) page.requireView()).getLastLoadDataWithBaseURL().data;
    }

    private List<String> rows() {
        RecyclerView list = view(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off screen would be missed; the lists
        // in these tests are short.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.index_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.title)).getText());
        }
        return rows;
    }

    /** Chooses a language in the setting that the menu opens, then comes back. */
    private void language(String value) {
        menu(R.id.action_settings);
        // Under Robolectric the menu click only records the started intent, so the settings
        // activity is built by hand from that intent.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // The main activity is paused and stopped first, as happens when the settings screen
        // covers it.
        mController.pause().stop();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference(mActivity.getString(R.string.pref_lang_key))).setValue(value);
        // Destroying settings and then restarting the main activity replays the return trip, so
        // the main activity's restart and resume see the new value.
        settings.pause().stop().destroy();
        mController.restart().resume();
        idle();
    }

    private int fabIcon() {
        return shadowOf(((ImageView) view(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensFavoritesWhoseMenuOpensReaderAndSetting() throws Exception {
        start();
        assertTrue(shown() instanceof FavoriteFragment);
        // Opens the reader at the first hadith, whose toolbar title is Hadith 1.
        menu(R.id.action_read);
        assertEquals("Hadith 1", toolbar().getTitle());
        menu(R.id.action_settings);
        // The started activity is only recorded, so its intent is checked in place of a new
        // screen.
        assertEquals(SettingsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readerPagesThroughHadithsAndKeepsPositionOnRecreation() throws Exception {
        start();
        menu(R.id.action_read);
        // The (?s) flag lets dots span line breaks. The pattern requires, in order, the lesson
        // heading, the first entry's text literal closed by a tag, the word English, and the
        // English text.
        assertTrue(html().matches("(?s).*<h2>Lesson 1</h2>.*نص 1<.*English.*Text 1\\..*"));
        // Position 41 is the 42nd page, hence the title Hadith 42.
        page(41);
        assertEquals("Hadith 42", toolbar().getTitle());
        assertTrue(html().contains("Text 42."));

        // Recreation rebuilds the activity from saved state, so the reader must come back at the
        // same position and not at the first page.
        mController.recreate();
        idle();
        mActivity = (MainActivity) mController.get();
        assertEquals("Hadith 42", toolbar().getTitle());
        assertEquals(41, ((ViewPager) view(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void bookmarkAddsAndRemovesTheCurrentHadith() throws Exception {
        start();
        menu(R.id.action_read);
        page(2);
        // Bookmarking page 2 adds it, and the item then offers removal.
        assertEquals("Added to favorites, Remove bookmark", bookmarkItem());
        page(5);
        assertEquals("Bookmark", toolbar().getMenu().findItem(R.id.action_bookmark).getTitle());
        // Page 5 is added too. Going back to page 2 and bookmarking again removes it, which leaves
        // one row whose stored index is 5.
        bookmarkItem();
        page(2);
        assertEquals("Removed from favorites, Bookmark", bookmarkItem());
        assertEquals(1, box().count());
        assertEquals(5, box().getAll().get(0).getIndexArray());
    }

    @Test
    public void shareSendsThePageTextWithoutTags() throws Exception {
        start();
        menu(R.id.action_read);
        toolbar().getMenu().performIdentifierAction(R.id.action_share, 0);

        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Lesson 1") && text.contains("Text 1."));
        assertFalse(text.contains("<"));
    }

    @Test
    public void fabPlaysPausesResumesAndReleasesTheSound() throws Exception {
        for (int resId : new int[] {R.raw.sound_0, R.raw.sound_1}) {
            // Registers each sound resource with a 1000 ms duration and no preparation delay, so
            // playback starts at once and ends after one second of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + resId),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        start();
        menu(R.id.action_read);
        View fab = view(R.id.fab);
        int pause = R.drawable.ic_pause_white_24dp;
        int play = R.drawable.ic_volume_high_white_24dp;

        fab.performClick();
        assertEquals(pause, fabIcon());
        fab.performClick();
        assertEquals(play, fabIcon());
        fab.performClick();
        assertEquals(pause, fabIcon());
        // Stopping the activity stops playback and resets the icon to play.
        mController.pause().stop();
        assertEquals(play, fabIcon());
        mController.start().resume();

        page(1);
        assertEquals(play, fabIcon());
        // A released player makes this tap start page 1's sound rather than resume page 0's.
        fab.performClick();
        assertEquals(pause, fabIcon());
        // Two seconds passes the 1000 ms duration, so the sound finishes and the icon returns to
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(play, fabIcon());
    }

    @Test
    public void languageSettingChangesReaderAndFavorites() throws Exception {
        start(2);
        // The setting applies to the favorites list as well as the reader, as the row below shows.
        language("3");
        assertEquals(Arrays.asList("Hadith n°3: Leçon 3"), rows());

        menu(R.id.action_read);
        language("1");
        assertEquals("حديث 1", toolbar().getTitle());
        assertTrue(html().contains("<h2>درس 1</h2>"));
        // The chosen setting replaces the other languages' headings and texts instead of adding to
        // them.
        assertFalse(html().contains("Arabic") || html().contains("Text 1."));
        language("2");
        assertEquals("Hadis 1", toolbar().getTitle());
        assertTrue(html().contains("Indonesian") && html().contains("Teks 1."));
    }

    @Test
    public void favoritesListInIndexOrderFollowsTheBoxAndSearch() throws Exception {
        // The favorites are inserted out of order, and the list sorts them by stored index: index
        // 2 shows as Hadith 3 and index 20 as Hadith 21.
        start(20, 2);
        assertEquals(Arrays.asList("Hadith 3: Lesson 3", "Hadith 21: Lesson 21"), rows());
        favorite(7);
        // ObjectBox publishes the change from its own thread, which then posts it to the main looper.
        for (int i = 0; i < 500 && rows().size() < 3; i++) {
            // Polls up to 500 times, 20 ms apart, about ten seconds in all, until the third row
            // appears.
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList("Hadith 3: Lesson 3", "Hadith 8: Lesson 8", "Hadith 21: Lesson 21"), rows());

        EditText search = view(R.id.search_list);
        View clear = view(R.id.button_clear);
        // Matching ignores case: SON 2 is found only in Lesson 21, not in Lesson 3 or Lesson 8.
        search.setText("SON 2");
        idle();
        assertEquals(Arrays.asList("Hadith 21: Lesson 21"), rows());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(3, rows().size());
    }

    @Test
    public void rowsAlternateBackgroundsWithOwnShapesAtTheEnds() throws Exception {
        start(0, 1, 2, 3);
        RecyclerView list = view(R.id.recycler_view);
        // Four rows are expected. The first uses its own top shape, the inner rows alternate the
        // odd and even colors, and the last uses item_bg_bottom_odd.
        int[] expected = {R.drawable.item_bg_top, R.color.background_odd, R.color.background_even, R.drawable.item_bg_bottom_odd};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shadowOf(list.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void tappedFavoriteOpensTheReaderAndBackArrowReturns() throws Exception {
        // The only row has stored index 4, so opening it shows the reader titled Hadith 5.
        start(4);
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        idle();
        assertEquals("Hadith 5", toolbar().getTitle());
        assertTrue(html().contains("Text 5."));

        Toolbar toolbar = toolbar();
        // The navigation icon is the toolbar's ImageButton child, and clicking it should pop back
        // to the favorites list.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(shown() instanceof FavoriteFragment);
    }

    @Test
    public void adBannerShowsOnceLoaded() throws Exception {
        start();
        menu(R.id.action_read);
        // The banner reports its load through a task posted to the looper, and menu's idle runs
        // that task before this check.
        assertEquals(View.VISIBLE, view(R.id.pelbevik_ad_view).getVisibility());
    }
}
