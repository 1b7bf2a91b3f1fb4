/*
 * Decodes Base64 for the LineDecoder base, one atom per decodeAtom call: each call reads up to rem
 * characters, skips line breaks, stops at padding or at the end of the stream, and writes the
 * bytes those characters carry.
 */
package com.tool.AES.misc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Reads what Base64Encoder writes: atoms of four characters ('=' pads the last one), line breaks
 * skipped.
 */
public class Base64Decoder extends LineDecoder {

    @Override
    protected int bytesPerAtom() {
        return 4;
    }

    @Override
    protected int bytesPerLine() {
        return 72;
    }

    @Override
    protected void decodeAtom(PushbackInputStream inStream, OutputStream outStream, int rem) throws IOException {
        int bits = 0;
        int chars = 0;
        while (chars < rem) {
            int c = inStream.read();
            if (c == -1) break;
            if (c == '\r' || c == '\n') continue;
            if (c == '=') break; // padding ends the data
            int value = valueOf(c);
            if (value < 0) throw new CEFormatException("not a Base64 character: " + (char) c);
            bits = (bits << 6) | value;
            chars++;
        }
        if (chars == 0) throw new CEStreamExhausted();
        // One character carries only six bits, which is less than one byte.
        if (chars == 1) throw new CEFormatException("Base64 atom of one character");
        // The bits are left-aligned in 24: three characters give 18 bits, shifted 6 to fill 24,
        // and chars - 1 = 2 bytes are written; four characters give three bytes.
        bits <<= 6 * (4 - chars);
        for (int i = 0; i < chars - 1; i++) {
            outStream.write((bits >> (16 - 8 * i)) & 0xFF);
        }
    }

    /**
     * Returns the character's position in the encoder's alphabet, or -1 for any other character.
     */
    private static int valueOf(int c) {
        for (int i = 0; i < Base64Encoder.ALPHABET.length; i++) {
            if (Base64Encoder.ALPHABET[i] == c) return i;
        }
        return -1;
    }
}
