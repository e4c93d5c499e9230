/*
 * Saves objects as serialized strings in the "video" preferences file, one entry per class keyed
 * by the class's simple name. init must run before load or save, because both read the static
 * prefs field.
 */
package util.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 对象存储
 */
public class PrefObjectStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * If nothing usable comes back, a new object is built with the no-arg constructor. If that
     * also fails, the method returns null.
     */
    public static <T> T load(Class<T> objClass) {
        String raw = getPrefs().getString(objClass.getSimpleName(), null);
        T object = objClass.cast(ObjectSerializer.deserialize(raw, objClass));
        if (object == null) {
            try {
                object = objClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * The key is the simple name, so two classes that share a simple name overwrite each other's
     * entry.
     */
    public static void save(Object object) {
        getPrefs().edit()
                .putString(object.getClass().getSimpleName(), ObjectSerializer.serialize(object))
                .apply();
    }
}
