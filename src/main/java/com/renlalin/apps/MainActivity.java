/*
 * Hosts one fragment at a time in the container and swaps it on each bottom navigation tap. A new
 * fragment instance is made on every selection, so none keeps its state across switches. The first
 * launch shows the home fragment.
 */
package com.renlalin.apps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlalin.apps.fragments.HomeFragment;
import com.renlalin.apps.fragments.ProfileFragment;
import com.renlalin.apps.fragments.RewardsFragment;
import com.renlalin.apps.fragments.SportsFragment;

/**
 * Main screen, opened once the profile is saved: the bottom navigation switches between the home,
 * video rewards, earn hub and more fragments, each of which sets the title.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected in the bar.
        navigation.setOnItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // After a recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(R.id.nav_home);
        }
    }

    private void showFragment(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_rewards:
                fragment = new RewardsFragment();
                break;
            case R.id.nav_sports:
                fragment = new SportsFragment();
                break;
            case R.id.nav_more:
                fragment = new ProfileFragment();
                break;
            default:
                // The default branch covers nav_home and any unlisted id.
                fragment = new HomeFragment();
        }
        // replace removes the previous fragment, and commit runs asynchronously, after this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
