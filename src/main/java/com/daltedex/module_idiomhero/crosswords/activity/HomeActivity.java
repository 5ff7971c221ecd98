/*
 * Full-screen launcher activity whose content is a HomeFragment placed in the window's content
 * view.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;

import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;

/**
 * The game's launcher screen: hosts HomeFragment.
 */
public class HomeActivity extends FullScreenBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the HomeFragment it had, so adding one
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
