/*
 * Stand-in (stubs/) for the fingerprint helper's listener type, which FingerprintDialogFragment
 * implements; the helper is not served. com.g.a.a.a.a_2 calls it.
 */
package com.g.a.a.a.b;

public class a_2 {
    public interface b_2 {
        /** The finger matched. */
        void ʻ();

        /** The finger did not match; count tries are left. */
        void ʻ(int count);

        /** An error ended listening; true for a lockout. */
        void ʻ(boolean timeout);

        /** The last try did not match either. */
        void ʼ();
    }
}
