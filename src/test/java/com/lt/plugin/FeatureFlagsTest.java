/*
 * Checks FeatureFlags.isEnabled. With a zero mask it returns the caller's default. Once any bit is
 * set, it reads only the indexed bit and ignores the default.
 */
package com.lt.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeatureFlagsTest {
    @Test
    public void zeroMaskGivesDefault() {
        FeatureFlags f = new FeatureFlags();
        assertTrue(f.isEnabled(5, true));
        assertFalse(f.isEnabled(5, false));
    }

    @Test
    public void setMaskAnswersPerBit() {
        FeatureFlags f = new FeatureFlags();
        // Only bits 51 and 0 are set. So index 5 reads a clear bit and gives false, even though
        // the default passed is true.
        f.flags = (1L << 51) | 1L;
        assertTrue(f.isEnabled(51, false));
        assertFalse(f.isEnabled(5, true));
        // the shift wraps: index 64 reads bit 0
        assertTrue(f.isEnabled(64, false));
    }
}
