package com.lanbetec.media;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so getView may return null at any time and callers must check
 * isViewAttached first.
 */
public class BasePresenter<V extends BaseView> {

    private WeakReference<V> viewRef;

    /**
     * Set or attach the view to this presenter
     */
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * Get the attached view, or null
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Clears the reference to the attached view.
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
