/*
 * Reads and appends GBK-encoded text files. getString(String) opens a file and hands the stream to
 * getString(InputStream), which rebuilds the text line by line. saveData2File creates the
 * directory and file when missing and appends the encoded data to the end. Errors are printed and
 * turned into partial or empty results rather than thrown.
 */
package com.cysavex.olc.uint;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class TxtReader {
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // Every line, the last included, gets a \n, and readLine strips \r\n or \r, so
            // "a\r\nb" comes back as "a\nb\n". On an IOException the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    public static String getString(String districtpath){
    	 File aFile = new File(districtpath);
         FileInputStream fis = null;
         try {
             fis = new FileInputStream(aFile);
         } catch (FileNotFoundException e) {
             e.printStackTrace();
             // Nothing could be read, as when an IOException stops getString(InputStream) at once.
             return "";
         }
        // The stream is closed here, not by getString(InputStream).
        String text = getString(fis);
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static void saveData2File(String data, String path, String dir) {
        File appDir = new File(dir);
        if (!appDir.exists()) {
            try {
                // Creates every missing level of the path; failures are ignored.
                appDir.mkdirs();
            }catch ( Exception e){}
        }
        File file = new File(path);
        try {
            file.createNewFile();
        }catch (Exception e){}
        // Encodes with GBK, the charset getString reads.
        byte[] bytes = data.getBytes(Charset.forName("GBK"));
        try {
            RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
            Log.e("FILE:", path);
            long fileLength = randomFile.length();
            // Seeking to the current length makes each call append, so existing content is never
            // overwritten or truncated.
            randomFile.seek(fileLength);
            randomFile.write(bytes);
            randomFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
