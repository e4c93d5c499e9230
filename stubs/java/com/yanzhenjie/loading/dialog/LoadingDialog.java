/*
 * Stand-in for com.yanzhenjie.loading.dialog.LoadingDialog (the yanzhenjie Loading library, a
 * dependency of Album 2.0.2 that no registry here serves): a dialog with a spinning wheel that
 * Album shows while it reads the media.
 */
package com.yanzhenjie.loading.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
