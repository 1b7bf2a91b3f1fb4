package com.tool.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AesCipherTest {

    /** The sharing screen encrypts the payload and strips the line breaks; the scanner reads it back. */
    @Test
    public void sharedProbeQrPayloadReadsBack() throws Exception {
        String payload = "{\"type\":\"favorite\",\"authCode\":\"8F3K2Q9Z7L\",\"mac\":\"C4:7F:51:0A:22:9B\",\"dn\":\"diaper\",\"nick\":\"小明\"}";
        String qr = AesCipher.encrypt(payload).replaceAll("\\s", "");
        assertNotEquals(payload, qr);
        assertEquals(payload, AesCipher.decrypt(qr));
    }

    /** A code from elsewhere (a web address) is not a payload: decrypting it fails and the scan shows it as is. */
    @Test
    public void foreignQrCodeIsRefused() {
        try {
            AesCipher.decrypt("https://example.org/x?y=1");
            fail("decrypted a foreign code");
        } catch (Exception expected) {
        }
    }
}
