/*
 * Stand-in for com.yanzhenjie.fragment.CompatActivity (the yanzhenjie Fragment library, a
 * dependency of Album 2.0.2 that no registry here serves). An AppCompatActivity that stacks
 * NoFragments in the container fragmentLayoutId() names: startFragment adds one on top, and
 * onBackStackFragment takes the top one off while another lies below it.
 */
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public abstract class CompatActivity extends AppCompatActivity {

    /** The id of the view the fragments are put in. */
    protected abstract int fragmentLayoutId();

    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle arguments) {
        @SuppressWarnings("unchecked")
        T fragment = (T) Fragment.instantiate(this, fragmentClass.getName(), arguments);
        return fragment;
    }

    public <T extends NoFragment> void startFragment(T fragment) {
        startFragment(fragment, NoFragment.NO_REQUEST);
    }

    void startFragment(NoFragment fragment, int requestCode) {
        FragmentManager manager = getSupportFragmentManager();
        fragment.requestCode = requestCode;
        Fragment top = manager.findFragmentById(fragmentLayoutId());
        if (top instanceof NoFragment) {
            fragment.caller = (NoFragment) top;
        }
        manager.beginTransaction()
                .replace(fragmentLayoutId(), fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Takes the top fragment off when another lies below it; false when it is the only one. */
    public boolean onBackStackFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBackStackFragment()) {
            finish();
        }
    }
}
