package com.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen built in steps: the layout, then its views, then its data, then a refresh. Rx work added
 * with addDisposable ends with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Once it is disposed, a CompositeDisposable disposes anything added to it straight away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so the views can be found there.
        setContentView(getLayoutId());
        initView();
        initData();
        refreshUi();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void refreshUi();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so Rx callbacks stop before the screen is torn down.
        disposables.dispose();
        super.onDestroy();
    }
}
