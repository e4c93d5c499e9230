package util.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * String form of a Serializable object for PrefObjectStore: Java serialization in Base64.
 */
public class ObjectSerializer {

    /**
     * Returns null when the object cannot be serialized.
     */
    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the string on one line; deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null string, or when it does not hold an object of the given class.
     */
    public static Object deserialize(String raw, Class objClass) {
        if (raw == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(raw, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            // An object of another class gives null rather than a ClassCastException later.
            return objClass.isInstance(object) ? object : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
