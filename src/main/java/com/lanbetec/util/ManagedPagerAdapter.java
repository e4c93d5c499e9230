package com.lanbetec.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter that keeps only the pages near the current one and saves the state of the others:
 * the support library's FragmentStatePagerAdapter does this job.
 */
public abstract class ManagedPagerAdapter extends FragmentStatePagerAdapter {

    public ManagedPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
