/*
 * Encodes bytes as Base64 for the LineEncoder base: encodeAtom turns up to three bytes at offset
 * into four characters.
 */
package com.tool.AES.misc;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet, '=' padding): three bytes make one atom of four characters, 57 bytes
 * (76 characters) make a line.
 */
public class Base64Encoder extends LineEncoder {
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int getBytesPerAtom() {
        return 3;
    }

    @Override
    protected int getBytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream outStream, byte[] data, int offset, int datalen) throws IOException {
        int bits = 0;
        for (int i = 0; i < 3; i++) {
            // Masking with 0xFF keeps negative bytes from spreading sign bits, and missing bytes
            // count as zero.
            bits = (bits << 8) | (i < datalen ? data[offset + i] & 0xFF : 0);
        }
        for (int i = 0; i < 4; i++) {
            // Characters past datalen become '=': one byte gives two characters plus "==", and two
            // bytes give three characters plus "=".
            outStream.write(i <= datalen ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3F] : '=');
        }
    }
}
