/*
 * Decrypts hex-encoded RC4 ciphertext. decrypt turns the hex into bytes, runs the RC4 keystream
 * derived from the key's bytes over them, and builds a String from the result in the platform
 * charset. encryptedValue is decrypted once, when the class is initialized.
 */
package util.ads;

public class Rc4Cipher {
    public static final String encryptedValue = decrypt(
            "30c467334fd274d4e985e0b07626f6e48e4d8b8089666118190d7c21284bd58f91d3544c1822ca797780b2c164d128149bf7cdcaa778ed04b74e2f4f9db3cf1e09f44063279d5bba0a3d4a154d891a430e",
            "SpeedChargingActivity");

    public static String decrypt(String str, String key) {

        // A null input or key yields null rather than an exception.
        if ((str == null) || (key == null)) {
            return null;
        }

        byte[] bs_str = hexToBytes(str);

        return new String(rc4Process(bs_str, key));

    }

    /**
     * 将字符串转换成对应的字节流
     *
     * @param hex 字符串
     * @return 对应的字节流
     */
    private static byte[] hexToBytes(String hex) {

        // Two hex characters make one byte; a trailing odd character is ignored.
        byte[] bytes = new byte[hex.length() / 2];

        byte[] bs_str = hex.getBytes();

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = combineHexDigits(bs_str[i * 2], bs_str[i * 2 + 1]);
        }
        return bytes;
    }

    private static byte[] rc4Process(byte[] data, String key) {
        byte[] s = rc4KeySchedule(key);
        byte[] cipher = new byte[data.length];
        int i = 0;
        int j = 0;

        for (int k = 0; k < data.length; k++) {
            // Standard RC4 output step: all index arithmetic is masked to 0 through 255, and &
            // 0xff reads the signed bytes as 0 through 255.
            i = (i + 1) & 0xff;
            j = (j + (s[i] & 0xff)) & 0xff;

            byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;

            int t = ((s[i] & 0xff) + (s[j] & 0xff)) & 0xff;
            // Because the step is an XOR, the same routine both encrypts and decrypts.
            cipher[k] = (byte) (data[k] ^ s[t]);
        }

        return cipher;
    }

    /**
     * 密钥生成
     *
     * @param key
     * @return s
     */
    private static byte[] rc4KeySchedule(String key) {

        byte[] bs_k = key.getBytes();

        byte[] s = new byte[256];

        int keyLen;

        int k = 0;

        int j = 0;

        int i = 0;

        for (i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }
        // An empty key returns null instead of a table.
        if (bs_k == null || bs_k.length == 0) return null;
        keyLen = bs_k.length;
        k = 0;
        for (i = 0; i < 256; i++) {
            // Key-scheduling pass: each of the 256 positions is swapped with one picked by a
            // running sum of a key byte and the table value, cycling through the key.
            j = ((bs_k[k] & 0xff) + (s[i] & 0xff) + j) & 0xff;
            byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            k = (k + 1) % keyLen;
        }

        return s;
    }

    /**
     * combine two hex digits into one byte
     *
     * @param left
     * @param right
     * @return
     */
    private static byte combineHexDigits(byte left, byte right) {

        byte out = 0;

        // Each character is parsed on its own as a hex digit, for example 'a' and '3' give (0x0a
        // << 4) ^ 0x03 = 0xa3; the cast wraps that to a signed byte.
        out = (byte) ((Byte.decode("0x" + new String(new byte[]{left}))
                .byteValue() << 4) ^ Byte.decode(
                "0x" + new String(new byte[]{right})).byteValue());

        return out;

    }
}
