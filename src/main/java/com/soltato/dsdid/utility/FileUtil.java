/*
 * Whole-file read and write helpers working on paths. Reads load every byte into one buffer, text
 * is decoded and encoded as UTF-8, and failures during the main work come back as null or false
 * rather than as exceptions. The three read and write methods are static synchronized, so they
 * share the class lock and do not overlap within one JVM.
 */
package com.soltato.dsdid.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
    public  static synchronized byte[] baRead(String fileName) throws IOException{
        FileInputStream fis = null;
        byte[] buf;
        try{
            File file = new File(fileName);
            fis = new FileInputStream(file);
            // The buffer is sized once from available(); the loop then reads until it is full or
            // read returns -1 at end of stream.
            buf = new byte[fis.available()];
            int offset = 0;
            int count;
            while (offset < buf.length && (count = fis.read(buf, offset, buf.length - offset)) > -1){
                offset += count;
            }
        } catch (Exception e) {
            // Any exception while opening or reading, such as a missing file, gives null; only a
            // failing close throws.
            return null;
        } finally{
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    throw new IOException();
                }
            }
        }
        return buf;
    }

    public static boolean isFile(String filePath){
        File f = new File(filePath);
        // True for any existing path, directories included.
        return f.exists() ? true : false;
    }

    public  static synchronized String read(String fileName) throws IOException{
        FileInputStream fis = null;
        String result = "";
        byte[] buf;
        try{
            File file = new File(fileName);
            fis = new FileInputStream(file);
            buf = new byte[fis.available()];
            int offset = 0;
            int count;
            while (offset < buf.length && (count = fis.read(buf, offset, buf.length - offset)) > -1){
                offset += count;
            }
            result = new String(buf, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally{
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    throw new IOException();
                }
            }
        }
        return result;
    }



    public  static synchronized boolean write(String file, String text) throws IOException{
        FileOutputStream fos = null;
        boolean result = false;
        try{
            File f = new File(file);
            // Missing parent directories are created first, so a new nested path can be written.
            if(f.getParentFile() != null && !f.getParentFile().exists()){
                result = f.getParentFile().mkdirs();
            }
            if(f.isFile()){
                result = f.createNewFile();
            }
            // FileOutputStream replaces existing contents rather than appending.
            fos = new FileOutputStream(f);

            byte[] data = text.getBytes("utf-8");


            fos.write(data);
            fos.flush();
            result = true;
        } catch (Exception e) {
            // On failure, result is returned as it stands: false unless mkdirs or createNewFile
            // already returned true.
            return result;
        } finally{
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    throw new IOException();
                }
            }
        }
        return result;
    }

}
