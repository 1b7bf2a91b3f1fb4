/*
 * Reads a whole file into a byte array, returning null when the file cannot be opened or read.
 */
package com.tool.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

    public static byte[] readBytes(String path){
        byte[] res = null;
        try {
            File file= new File(path);
            FileInputStream stream = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int n;
            // Copies the file in 1024-byte chunks until read returns -1 at end of file.
            while ((n = stream.read(buff)) != -1) {
                out.write(buff, 0, n);
            }
            stream.close();
            out.close();

            res =out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }
}
