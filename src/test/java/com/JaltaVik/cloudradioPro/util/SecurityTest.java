package com.JaltaVik.cloudradioPro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String KEY = "0123456789abcdef";

    /** The catalog server's encoding: AES/CBC/PKCS5, key = IV = the key's bytes, Base64 without breaks. */
    @Test
    public void encryptsAsTheServerDoesAndDecryptsBack() throws Exception {
        assertEquals("Jut8bzCSc4GHcxDpHh904g==", Security.encrypt("{\"a\":\"é\"}", KEY));
        assertEquals("{\"a\":\"é\"}", Security.decrypt(" Jut8bzCSc4GHcxDpHh904g==\n", KEY));
    }

    @Test
    public void wrongKeyDoesNotGiveThePlainText() {
        String plain = "{\"user\":\"a\"}";
        String decrypted;
        try {
            decrypted = Security.decrypt(Security.encrypt(plain, KEY), "fedcba9876543210");
        } catch (Exception badPadding) {
            return;
        }
        assertNotEquals(plain, decrypted);
    }
}
