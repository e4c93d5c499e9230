/*
 * Holds the path of the app's MineBex folder on external storage.
 */
package com.minebex;

import android.os.Environment;

public class MineBexDirs {
    public static final String mineBexDir = Environment.getExternalStorageDirectory().toString() + "/MineBex";
}
