// Stand-in for com.afollestad.inquiry.Inquiry (the Inquiry SQLite library is not served here).
// The app only initialises it; nothing queries it.
package com.afollestad.inquiry;

import android.content.Context;

public class Inquiry {
    private static Inquiry instance;

    private Inquiry() {
    }

    public static Inquiry init(Context context, String databaseName, int databaseVersion) {
        if (instance == null) {
            instance = new Inquiry();
        }
        return instance;
    }
}
