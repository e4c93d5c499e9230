/*
 * Empty marker interface for the views that BasePresenter holds weakly.
 */
package com.lanbetec.media;

public interface BaseView {
}
