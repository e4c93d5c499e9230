/*
 * Reads an InputStream to its end in 1 KB chunks, closes it, and decodes the bytes with the named
 * charset.
 */
package util.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readToString(InputStream is, String encoding) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while((len = is.read(buf)) != -1) {
            bos.write(buf,0, len);
        }
        byte[] bytes = bos.toByteArray();
        bos.close();
        is.close();
        // An unknown encoding name throws UnsupportedEncodingException after the stream is already
        // closed.
        return new String(bytes,encoding);
    }
}
