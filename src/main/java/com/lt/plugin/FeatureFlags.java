/*
 * Tests single bits of a long. A zero value counts as unset, so the default is returned; once any
 * bit is set, defaultVal is ignored.
 */
package com.lt.plugin;

public class FeatureFlags {
    public long flags;

    public boolean isEnabled(int index, boolean defaultVal) {
        if(this.flags == 0) {
            return defaultVal;
        }

        // Index 3 gives mask 8, so flags 10 (binary 1010) reports true. The shift uses only the
        // low six bits of index.
        long flag = 1L << index;
        if((this.flags & flag) == flag) {
            return true;
        }

        return false;
    }
}
