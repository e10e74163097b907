/*
 * File helpers for external storage: saving a bitmap as JPEG, copying a file, and creating files
 * and directories. saveBitmap and copyFile both check free space through getAvailableSpaceKb
 * against minFreeKb before writing and report the outcome as an int code instead of throwing.
 * saveBitmap gets its target through prepareFile, which creates the directory when storage is
 * mounted.
 */
package com.ts.wby.support;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A class to handle underlying file operations.
 */
public final class FileUtils {

    /**
     * Returns 0 on success, -1 when external storage is not mounted, -2 below minFreeKb, -3 when
     * the file cannot be opened and -4 on a write error.
     */
    public static int saveBitmap(Bitmap bmp, String path, String filename) {

        // getAvailableSpaceKb returns -1 when not mounted, which the first branch catches before
        // the space check.
        float freeSpace = getAvailableSpaceKb();
        if (freeSpace == -1)// no sdcard mounted
        {
            return -1;
        } else if (freeSpace < minFreeKb) // not enough free space
        {
            return -2;
        }

        // Creates the directory path if needed before the stream is opened.
        File file = prepareFile(path, filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, so any alpha channel in the bitmap is dropped.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return 0;
        } catch (FileNotFoundException e) {
            new StringBuilder("FileNotFoundException: ").append(path)
                    .append(filename);
            return -3;
        } catch (IOException e) {
            new StringBuilder("IOException: ").append(path).append(filename);
            return -4;
        }
    }

    /**
     * Returns 0 on success, -1 when free space is below minFreeKb, and -2 on any open, read or
     * write error.
     */
    public static int copyFile(String oldPath, String newDirPath,
                               String newFileName) {
        float freeSpace = getAvailableSpaceKb();

        // An unmounted card reports -1, which is below minFreeKb, so it also returns -1 here.
        if (freeSpace < minFreeKb) // not enough free space
        {
            return -1;
        }
        new StringBuilder("copy file <<").append(oldPath).append(">> to <<")
                .append(newDirPath).append("/").append(newFileName).append(">>");
        try {

            // The target directory and any missing parents are created before the copy.
            File newDir = new File(newDirPath);
            if (!newDir.exists()) {
                newDir.mkdirs();
            }
            File newFile = new File(newDir, newFileName);
            FileInputStream inStream = new FileInputStream(new File(oldPath));
            FileOutputStream fs = new FileOutputStream(newFile);
            // Copies in 1 KB chunks, writing only the byteread bytes each read returned.
            byte[] buffer = new byte[1024];
            int byteread;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
            fs.close();
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    /**
     * Returns null when storage is not mounted; otherwise a File for path/filename with the
     * directory created.
     */
    private static File prepareFile(String path, String filename) {

        File file = null;

        if (isSdCardMounted()) {
            // 确保path一定是文件夹
            File fDir = new File(path);
            if (!fDir.exists()) {
                fDir.mkdirs();
            }
            try {
                file = new File(path, filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; read-only mounts count
     * as not mounted.
     */
    public static boolean isSdCardMounted() {
        boolean exist = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            exist = true;
        }
        return exist;
    }

    /**
     * True for both files and directories at the path.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the available space in kb of the sdcard.
     *
     * @return the available space in kb or -1 if the sdcard is not mounted.
     */
    private static float getAvailableSpaceKb() {
        // Starts at -1 so callers can tell an unmounted card apart from a real figure.
        float space = -1.0f;
        if (isSdCardMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(file.getPath());
            final long blocSize = statfs.getBlockSize();
            final long availableBlocks = statfs.getAvailableBlocks();
            // Integer arithmetic before the float conversion: 1000 blocks of 4096 bytes gives
            // 4096000 / 1024 = 4000 KB.
            space = availableBlocks * blocSize / 1024;
        }
        return space;
    }

    /**
     * The minimum free space in kb required on the sdcard before writing to it.
     */
    public static int minFreeKb = 15 * 1024;

    /**
     * 10 * 1024 = 10240 KB.
     */
    public static int minCacheKb = 10 * 1024;


    /**
     * Creates the directory and any missing parents; an existing path is left alone.
     */
    public static void makeDirs(final String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The parent directory must already exist, or createNewFile throws and null is returned; an
     * existing file is returned as is.
     */
    public static File createFile(final String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }
}
