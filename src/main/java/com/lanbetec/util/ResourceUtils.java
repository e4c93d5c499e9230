package com.lanbetec.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;

public class ResourceUtils {

    public static void showError(Context context, Throwable error) {
        error.printStackTrace();
        Toast.makeText(context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }

    /**
     * From Android N on, other apps may only get file access through the app's FileProvider
     * (the "fileProvider" authority in the manifest); before that a file URI is enough.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
