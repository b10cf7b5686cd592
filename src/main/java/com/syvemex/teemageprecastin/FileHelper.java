/*
 * Writes a directory tree into a zip archive. zip creates the destination folder, opens the
 * archive and sets the static parentPath, which the recursive zipFile then strips from each file's
 * absolute path to form its entry name. Because parentPath is shared static state, zipFile depends
 * on zip having set it first. zip returns false on an IOException and true otherwise.
 */
package com.syvemex.teemageprecastin;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {
    private static final int BUFFER_SIZE = 8 * 1024;
    private static String TAG = FileHelper.class.getName().toString();
    private static String parentPath = "";

    public static boolean zip(String srcPath, String descPath, String zipFileName, Boolean includeParent) {
        // mkdir creates only the last folder, so the destination's parent must already exist.
        new File(descPath).mkdir();

        try {
            // A slash is added only when missing, so "out" and "out/" both yield "out/" plus the
            // file name.
            String zipPath =  descPath.endsWith("/") ? descPath : descPath + "/";
            zipPath = zipPath + zipFileName;


            FileOutputStream fileOutputStream = new FileOutputStream(zipPath);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));

            // For srcPath "/data/logs", includeParent gives parentPath "/data/", so
            // "/data/logs/a.txt" becomes entry "logs/a.txt". Without it, parentPath is
            // "/data/logs" and the entry is "/a.txt".
            if (includeParent)
                FileHelper.parentPath = new File(srcPath).getParent() + "/";
            else
                FileHelper.parentPath = srcPath;

            try {
                zipFile(zipOutputStream, srcPath);
            } finally {
                // Closing the zip stream finishes the archive, so it runs even when zipFile
                // throws.
                zipOutputStream.close();
            }
        }
        catch (IOException e)
        {
            Log.d(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    private static void zipFile(ZipOutputStream zipOutputStream, String path) throws IOException {
        File file = new File(path);
        File[] files = file.listFiles();

        // Files and subfolders are handled in the order listFiles returns them. Subfolders
        // recurse, so only files become entries and empty folders add nothing.
        for (File f: files)
        {
            if (!f.isDirectory())
            {
                byte[] buffer = new byte[BUFFER_SIZE];
                FileInputStream fis = new FileInputStream(f.getPath());
                BufferedInputStream origin = new BufferedInputStream(fis, BUFFER_SIZE);
                try {
                    String zipEntryPath = f.getAbsolutePath().replace(parentPath, "");
                    ZipEntry e = new ZipEntry(zipEntryPath);
                    zipOutputStream.putNextEntry(e);
                    int count;
                    // Copies in 8 KB chunks. read returns -1 at end of file, and only the count
                    // actually read is written.
                    while ((count = origin.read(buffer, 0, BUFFER_SIZE)) != -1)
                    {
                        zipOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
            else
            {
                zipFile(zipOutputStream, f.getPath());
            }
        }

    }
}
