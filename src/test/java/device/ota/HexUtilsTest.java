/*
 * Pins the formats of HexUtils. Plain hex comes out in upper case and is parsed from lower case.
 * Spaced hex is lower case, with a space after each byte. The four packet builders each return
 * seven ints led by their command number.
 */
package device.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexUtilsTest {

    @Test
    public void hexTextAndBytesConvertBothWays() {
        byte[] bytes = {0x00, 0x1f, (byte) 0xa0, (byte) 0xff};
        assertEquals("001FA0FF", HexUtils.bytesToHex(bytes));
        assertArrayEquals(bytes, HexUtils.hexToBytes("001fa0ff"));
        assertEquals("00 1f a0 ff ", HexUtils.bytesToSpacedHex(bytes));
        // Parsing tolerates a leading space as well as the trailing one that the formatter writes.
        assertArrayEquals(bytes, HexUtils.spacedHexToBytes(" 00 1f a0 ff "));
        // An empty array gives empty text, not a lone space.
        assertEquals("", HexUtils.bytesToSpacedHex(new byte[0]));
    }

    @Test
    public void packetsAreSevenValuesLedByTheirCommand() {
        // The padding differs per command: packet 1 ends in three 0xFF, while the others end in 0,
        // so each builder is checked on its own.
        assertArrayEquals(new int[]{0x01, 10, 20, 30, 0xFF, 0xFF, 0xFF}, HexUtils.buildPacket1(10, 20, 30));
        assertArrayEquals(new int[]{0x03, 1, 2, 3, 0xFF, 0xFF, 0}, HexUtils.buildPacket3(1, 2, 3));
        assertArrayEquals(new int[]{0x04, 5, 6, 0xFF, 0xFF, 0xFF, 0}, HexUtils.buildPacket4(5, 6));
        assertArrayEquals(new int[]{0x05, 1, 2, 3, 4, 0xFF, 0}, HexUtils.buildPacket5(1, 2, 3, 4));
    }
}
