/*
 * Computes the MD5 digest of a string once, in the constructor, and keeps it in hash as lowercase
 * hex. hash stays null for null or empty input, or when hashing fails, in which case the failure
 * is logged.
 */
package app.capture;


import java.security.MessageDigest;

public final class Md5Hash {
    public String hash = null;

    public Md5Hash(String input) {
        if (!StringUtils.isNullOrEmpty(input)) {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                // ISO-8859-1 encodes one byte per char, so input.length() covers the whole byte
                // array.
                instance.update(input.getBytes("iso-8859-1"), 0, input.length());
                this.hash = toHex(instance.digest());
            } catch (Exception e) {
                new Logger("MD5").error(e, "error in calculating MD5 sum ");
            }
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (index < bytes.length) {
            int nibble = bytes[index] >>> 4 & 0xf;
            int half = 0;
            // Append the high nibble, then the low nibble, as lowercase hex
            while (true) {
                // Adding 48 maps 0-9 to '0'-'9', and 10-15 map to 97-102, which is 'a'-'f'. For
                // example, byte 0xAB gives 'a' and then 'b'.
                if (nibble >= 0 && nibble <= 9) {
                    nibble += 48;
                } else {
                    nibble -= 10;
                    nibble += 97;
                }
                sb.append((char) nibble);
                nibble = bytes[index] & 0xf;
                int nextHalf = half + 1;
                if (half >= 1) {
                    index++;
                    break;
                }
                half = nextHalf;
            }
        }
        return sb.toString();
    }
}
