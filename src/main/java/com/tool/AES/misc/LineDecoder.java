package com.tool.AES.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * This class defines a high-level decoding interface which is built
 * around a low-level stream-based one. A few abstract methods
 * common to most decoders are then provided to do the bulk of
 * the work. It is used in conjunction with the LineEncoder class.
 *
 */
public abstract class LineDecoder {

    /**
     * Decode one atom of the given length.
     * 解码一个单元，由子类实现
     */
    protected abstract void decodeAtom(PushbackInputStream inStream,
                                      OutputStream outStream,
                                      int rem)
            throws IOException;


    /**
     * Called before decoding starts.
     *
     * 默认空
     */
    protected void decodeBufferPrefix(PushbackInputStream aStream,
                                      OutputStream bStream)
            throws IOException
    {
    }

    /**
     * This method should return the number of bytes per
     * atom in the decoding process.
     * 应该返回字节数。
     */
    protected abstract int bytesPerAtom();


    /**
     * This method should return the number of bytes
     * handled per line.
     * <p>
     * 每行的字节数
     */
    protected abstract int bytesPerLine();


    protected int readBlock(InputStream is, byte[]buf, int bufOffset, int requestNum)
            throws IOException
    {
        int restBytes = 0;
        int length = 0;
        for (; restBytes < requestNum; restBytes++)
        {
            length = is.read();

            if (length == -1)
            {
                return restBytes == 0 ? -1 : restBytes;
            }else{
                buf[bufOffset+restBytes] = (byte)length;
            }
        }
        return requestNum;
    }

    protected int readLineLength(PushbackInputStream aStream,
                                 OutputStream bStream)
            throws IOException
    {
        return bytesPerLine();
    }

    protected void decodeBufferSuffix(PushbackInputStream aStream,
                                      OutputStream bStream)
            throws IOException
    {
    }


    /**
     * Called after each line has been decoded.
     * 默认空
     */
    protected void decodeLineSuffix(PushbackInputStream aStream,
                                    OutputStream bStream)
            throws IOException
    {
    }

    public void decodeStream(InputStream inStream, OutputStream outStream) throws IOException {
        int       length   = 0;
        int       totalLength = 0;

        PushbackInputStream ps = new PushbackInputStream(inStream);
        decodeBufferPrefix(ps, outStream);

        while (true)
        {
            try
            {
                length = readLineLength(ps, outStream);
                totalLength = 0;
                while (totalLength + bytesPerAtom() < length)
                {
                    decodeAtom (ps, outStream, bytesPerAtom());
                    totalLength += bytesPerAtom();
                }
                if ((totalLength + bytesPerAtom() )== length)
                {
                    decodeAtom (ps, outStream, bytesPerAtom());
                }
                else
                {
                    decodeAtom(ps, outStream, length - totalLength);
                }
                decodeLineSuffix(ps, outStream);
            }
            catch (CEStreamExhausted e)
            {
                break;
            }
        }
        decodeBufferSuffix(ps, outStream);
    }


    /**
     * Decode a string into a byte array.
     *
     * 将字符串解码为字节数组
     *
     * @param d  the encoded string.
     *                   待解码的字符串
     *
     * @exception  IOException  thrown when the incoming data
     * cannot be decoded.
     *        输入的数据不能解码时抛出
     */
    public byte[] decodeString(String d) throws IOException {
        byte srcData[] = new byte[d.length()];
        d.getBytes(0, d.length(), srcData, 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(srcData);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        decodeStream(bais, baos);
        return baos.toByteArray();
    }
}
