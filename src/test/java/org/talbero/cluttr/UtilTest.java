/*
 * Pins humanReadableByteCount's output: with true, units step every 1000 bytes as kB and MB; with
 * false, every 1024 bytes as KiB, MiB and GiB, with one decimal above bytes.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file sizes that the viewers show, at the boundaries of each unit system. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void byteCountsChangeUnitAtThousandOrKibi() {
        assertEquals("999 B", Util.IO.humanReadableByteCount(999, true));
        assertEquals("1.0 kB", Util.IO.humanReadableByteCount(1000, true));
        assertEquals("1.5 MB", Util.IO.humanReadableByteCount(1500000, true));
        assertEquals("1023 B", Util.IO.humanReadableByteCount(1023, false));
        assertEquals("1.0 KiB", Util.IO.humanReadableByteCount(1024, false));
        assertEquals("1.0 MiB", Util.IO.humanReadableByteCount(1048576, false));
        // 2147483648 is 2^31, one past Integer.MAX_VALUE, so it needs a long literal; divided by
        // 1024 three times it gives exactly 2.0 GiB.
        assertEquals("2.0 GiB", Util.IO.humanReadableByteCount(2147483648L, false));
    }
}
