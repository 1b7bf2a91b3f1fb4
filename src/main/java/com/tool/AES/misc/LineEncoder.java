package com.tool.AES.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class defines a high-level encoding interface which is built
 * around a low-level stream-based one. A few abstract methods
 * common to most encoders are then provided to do the bulk of
 * the work. It is used in conjunction with the LineDecoder class.
 *
 */
public abstract class LineEncoder {

    /**
     * Return the number of bytes per atom of encoding.
     */
    protected abstract int getBytesPerAtom();


    /**
     * Return the maximum number of bytes that the encoding will allow
     * per line.
     */
    protected abstract int getBytesPerLine();


    /**
     * Encode one atom of data, along with encodeLinePrefix()
     * designed to be overridden by subclasses.
     */
    protected abstract void encodeAtom(OutputStream outStream,
                                       byte[] data,
                                       int offset, int datalen)
            throws IOException;

    /**
     * The default implementation does nothing.
     */
    protected void encodeLinePrefix(OutputStream outStream,
                                    int length)
            throws IOException
    {
    }

    /**
     * The default implementation does nothing.
     */
    protected void encodeBufferSuffix(OutputStream outStream) throws IOException {
    }

    protected PrintStream printStream;

    /**
     * Open the PrintStream used by newLine().
     */
    protected void initStream(OutputStream aStream)
            throws IOException
    {
        printStream = new PrintStream(aStream);
    }

    /**
     * Write a line separator to the PrintStream.
     */
    protected void newLine(OutputStream aStream) throws IOException {
        printStream.println();
    }

    /**
     * Fill the buffer from the input stream and return the
     * number of bytes read.
     *
     */
    protected int readBlock(InputStream inStream, byte[]buffer)    throws IOException
    {
        int loopTimes = 0;
        int restCount = 0;
        for (; loopTimes < buffer.length; loopTimes++){
            restCount = inStream.read();
            if (restCount == -1){
                return loopTimes;
            }
            buffer[loopTimes] = (byte)restCount;
        }
        return buffer.length;
    }

    /**
     * Encode the bytes of the input stream into the output stream.
     *
     * @param inStream the input stream to be encoded as bytes
     * @param outStream      the output stream to which to write the encoded bytes
     *
     * @exception  IOException  thrown when an I/O error occurs in the
     * underlying input stream.
     */
    public void encodeStream(InputStream inStream, OutputStream outStream) throws IOException {
        int numBytes;
        byte tmpbuffer[];

        tmpbuffer = new byte[getBytesPerLine()];

        initStream(outStream);

        while (true)
        {
            numBytes = readBlock(inStream, tmpbuffer);
            if (numBytes == 0)
            {
                break;
            }
            encodeLinePrefix(outStream, numBytes);
            for (int i = 0; i < numBytes; i += getBytesPerAtom())
            {
                if ((i + getBytesPerAtom()) <= numBytes)
                {
                    encodeAtom(outStream, tmpbuffer, i, getBytesPerAtom());
                }
                else
                {
                    encodeAtom(outStream, tmpbuffer, i, (numBytes) - i);
                }
            }
            if (numBytes < getBytesPerLine()){
                break;
            }
            newLine(outStream);
        }

        encodeBufferSuffix(outStream);
    }


    /**
     * Create a string. Encode them. Return the string.
     */
    public String encodeBytes(byte[] data) {
        String encodedString = null;
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();

        ByteArrayInputStream inStream = new ByteArrayInputStream(data);

        try {
            encodeStream(inStream, ostream);
            encodedString = ostream.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }

        return encodedString;
    }
}
