/*
 * Hosts one fragment container, with the favorites list as its base entry and the reader replacing
 * it on the back stack. It implements OnFragmentListener, so a tapped row can open the reader at a
 * position and the reader's back arrow can pop it. The options menu opens the reader at the first
 * hadith or starts SettingsActivity.
 */
package com.pelbevik.android.arbaeen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbevik.android.arbaeen.util.OnFragmentListener;

/**
 * Shows the favorites as its home screen, the reader on top of it, and opens the language setting.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FavoriteFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_read) {
            // Position 0 is the first hadith, which the reader titles Hadith 1.
            onHadithSelected(0);
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onHadithSelected(int position) {
        Bundle args = new Bundle();
        args.putInt(HadithFragment.ARG_POSITION, position);
        HadithFragment fragment = new HadithFragment();
        fragment.setArguments(args);
        // Replacing while adding to the back stack lets popBackStack in onNavigationIconClicked,
        // or the back key, bring the favorites list back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onNavigationIconClicked() {
        getSupportFragmentManager().popBackStack();
    }
}
