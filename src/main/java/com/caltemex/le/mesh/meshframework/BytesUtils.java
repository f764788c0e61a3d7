/*
 * Static helpers for bit reversal, a bitwise CRC, hex conversion and 4-byte integer packing. The
 * CRC is built by calling updateCrc32 on a register seeded by the caller, possibly over several
 * chunks, then passing the result once to reverseAndInvert.
 */
package com.caltemex.le.mesh.meshframework;

import java.nio.ByteBuffer;

class BytesUtils {
    private static byte reverseByte(byte data) {
        return (byte)reverseBits(data, 8);
    }

    private static int reverseBits32(int data) {
        return reverseBits(data, 32);
    }

    /**
     * Mirrors the low `length` bits, e.g. reverseBits(0b0001, 8) gives 0b10000000; bits above
     * `length` are ignored, so sign extension does not matter.
     */
    private static int reverseBits(int data, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            if ((data & 1) != 0) {
                result |= (1 << (length - 1 - i));
            }
            data >>= 1;
        }
        return result;
    }

    public static int updateCrc32(int crc, byte[] data, int len) {
        for (int i = 0; i < len; i++) {
            // Each byte is bit-reversed into the top 8 bits; the sign-extended high bits of the
            // byte shift out past bit 31.
            crc ^= reverseByte(data[i]) << 24;
            for (int b = 8; b > 0; b--) {
                int f = 0x80000000;
                // If the top bit is set before the shift, the constant is XORed in after it.
                int c = crc & f;
                crc = crc << 1;
                if (c != 0)
                    crc ^= 0x04C11DB7;
            }
        }
        return crc;
    }

    /**
     * Final step after the last updateCrc32 call: mirror all 32 bits, then complement them.
     */
    public static int reverseAndInvert(int calculated_crc) {
        int crc = reverseBits32(calculated_crc);
        crc = ~crc;
        return crc;
    }

    /**
     * Reads big-endian; null or any length other than 4 gives 0, the same as an encoded zero.
     */
    public static int bytesToInt(byte[] value) {
        if (value != null) {
            if (value.length == 4) {
                return ByteBuffer.wrap(value).getInt();
            }
        }
        return 0;
    }

    /**
     * Two characters make one byte, e.g. "0aFF" gives {0x0A, 0xFF}; an odd trailing character is
     * dropped.
     */
    public static byte[] hexToBytes(String argString) {
        int l = argString.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l * 2; i += 2) {
            result[i / 2] = (byte) ((Character.digit(argString.charAt(i), 16) << 4) 
                    + Character.digit(argString.charAt(i + 1), 16));
        }

        return result;
    }

    public static int parseHex(String value) {
        try {
            return Integer.parseInt(value, 16);
        } catch (Exception ignored) {}

        // Values above 0x7FFFFFFF, such as "FFFFFFFF", overflow parseInt and are narrowed from
        // long here (giving -1). Input that is not hex throws from this call.
        return (int)Long.parseLong(value, 16);
    }


    public static String toHexString(int addr) {
        String format = "%04x";
        String result = String.format(format, addr);
        // Pads to 4 digits, e.g. 0x1A gives "001a", and to 8 above 0xFFFF, e.g. "00012345".
        if (addr > 65535) {
            format = "%08x";
            result = String.format(format, addr);
        }

        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String bytesToSpacedHex(byte[] bytes)
    {
        int length = bytes.length;
        // Empty input returns null, not "".
        if (length == 0) { return null; }

        // Two digits per byte plus one space between bytes, e.g. {0x0A, 0xFF} gives "0A FF" (5
        // chars).
        char[] chars = new char[length * 3 - 1];

        int i;
        int p = 0;

        for (i = 0; i < length; ++i) {
            if (i > 0) {
                chars[p++] = ' ';
            }

            int b = bytes[i];
            if (b < 0) {
                b += 256;
            }

            byte n = (byte)(b >>> 4);
            // 48 is '0' and 65 is 'A', so nibbles map to uppercase digits.
            chars[p++] = (char)((n < 10) ? n + 48 : (n - 10) + 65);

            n = (byte)(b & 0x0F);
            chars[p++] = (char)((n < 10) ? n + 48 : (n - 10) + 65);
        }
        return new String(chars);
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
