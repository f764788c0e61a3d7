/*
 * Converts between byte arrays and hex text in three forms: packed upper-case text, lower-case
 * text with a space after every byte, and spaced or packed text back to bytes. It also builds
 * seven-slot int command packets whose first slot holds the command number.
 */
package device.ota;

import android.util.Log;

public final class HexUtils {
    public static String bytesToHex(byte[] bs) {
        char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] cs = new char[bs.length * 2];
        for (int i = 0; i < bs.length; i++) {
            // Masking maps negative bytes to the range 0..255 before they index the table; for
            // example, (byte)0xA7 is -89, which becomes 167, giving 'A' for the high nibble 10 and
            // '7' for the low nibble.
            int i2 = bs[i] & 0xff;
            cs[i * 2] = HEX[i2 >>> 4];
            cs[(i * 2) + 1] = HEX[i2 & 15];
        }
        return new String(cs);
    }

    public static String bytesToSpacedHex(byte[] log) {
        // Null or empty input is logged and returns an empty string instead of throwing.
        if (log == null || log.length == 0) {
            Log.i("g", "log bytes null or length=0");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : log) {
            String h = Integer.toHexString(b & 0xFF);
            // Single digits are padded, so byte 5 gives "05 " and 0xFF gives "ff "; every byte,
            // including the last, is followed by a space.
            if (h.length() < 2) sb.append("0");
            sb.append(h).append(" ");
        }
        return sb.toString();
    }

    public static byte[] spacedHexToBytes(String spacedHex) throws NumberFormatException {
        // Removing spaces and upper-casing turns "0a 1B" into "0A1B"; with an odd length, the
        // integer division below drops the last character.
        spacedHex = spacedHex.trim().replace(" ", "").toUpperCase();
        byte[] result = new byte[spacedHex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            String hexByteStr = spacedHex.substring(i * 2, i * 2 + 1) + spacedHex.substring(i * 2 + 1, i * 2 + 2);
            // The "0x" prefix makes decode parse the pair as hex; a pair that is not hex throws
            // the declared NumberFormatException.
            int decodeInt = Integer.decode("0x" + hexByteStr);
            result[i] = (byte) (decodeInt & 0xFF);
        }
        return result;
    }

    public static byte[] hexToBytes(String s) {
        final byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length * 2; i += 2) {
            // For example, "7f" gives (7 << 4) + 15 = 127; Character.digit returns -1 for a
            // non-hex character, so nothing is thrown here.
            result[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return result;
    }

    public static final int ZERO = 0;

    // 构建0x04命令数组（共7位）
    public static int[] buildPacket4(int data1, int data2) {
        // Values stay ints and are not masked, so a data argument above 255 passes through
        // unchanged.
        return new int[]{
                0x04,           // byte[0]
                data1,          // byte[1]
                data2,          // byte[2]
                0xFF,           // byte[3]
                0xFF,           // byte[4]
                0xFF,           // byte[5]
                ZERO            // byte[6]
        };
    }

    // 构建0x01命令数组（共7位）
    public static int[] buildPacket1(int data1, int data2,int data3) {
        // Unlike the other builders, this packet puts 0xFF rather than ZERO in slot 6.
        return new int[]{
                0x01,           // byte[0]
                data1,          // byte[1]
                data2,          // byte[2]
                data3,           // byte[3]
                0xFF,           // byte[4]
                0xFF,           // byte[5]
                0xFF            // byte[6]
        };
    }

    // 构建0x03命令数组（共7位）
    public static int[] buildPacket3(int data1, int data2, int data3) {
        return new int[]{
                0x03,           // byte[0]
                data1,          // byte[1]
                data2,          // byte[2]
                data3,          // byte[3]
                0xFF,           // byte[4]
                0xFF,           // byte[5]
                ZERO            // byte[6]
        };
    }

    // 构建0x05命令数组（共7位）
    public static int[] buildPacket5(int data1, int data2, int data3, int data4) {
        return new int[]{
                0x05,           // byte[0]
                data1,          // byte[1]
                data2,          // byte[2]
                data3,          // byte[3]
                data4,          // byte[4]
                0xFF,           // byte[5]
                ZERO            // byte[6]
        };
    }
}
