/*
 * Stand-in for com.yanzhenjie.fragment.NoFragment (the yanzhenjie Fragment library, a dependency
 * of Album 2.0.2 that no registry here serves). A support Fragment inside a CompatActivity: it can
 * start another NoFragment for a result, which reaches it through onFragmentResult when that one
 * finishes; the first fragment's finish ends the activity. setToolbar gives the fragment its
 * toolbar: the menu comes from onCreateOptionsMenu, item taps go to onOptionsItemSelected, and the
 * navigation button finishes the fragment.
 */
package com.yanzhenjie.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.Toolbar;

public class NoFragment extends Fragment {
    static final int NO_REQUEST = -1;

    int requestCode = NO_REQUEST;
    NoFragment caller;
    private int resultCode = 0;
    private Bundle result;
    private Toolbar toolbar;

    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle arguments) {
        return ((CompatActivity) getActivity()).fragment(fragmentClass, arguments);
    }

    public <T extends NoFragment> void startFragment(T fragment) {
        ((CompatActivity) getActivity()).startFragment(fragment, NO_REQUEST);
    }

    public <T extends NoFragment> void startFragmentForResult(T fragment, int requestCode) {
        ((CompatActivity) getActivity()).startFragment(fragment, requestCode);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    public void setResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    /** Leaves this fragment, handing its result to the one that started it; the last one ends the activity. */
    public void finish() {
        CompatActivity activity = (CompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.onBackStackFragment()) {
            activity.finish();
            return;
        }
        if (caller != null && requestCode != NO_REQUEST) {
            caller.onFragmentResult(requestCode, resultCode, result);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.getMenu().clear();
        onCreateOptionsMenu(toolbar.getMenu(), new SupportMenuInflater(getContext()));
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void displayHomeAsUpEnabled(int iconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    public void displayHomeAsUpEnabled(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }
}
