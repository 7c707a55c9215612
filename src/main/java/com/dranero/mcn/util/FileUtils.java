/*
 * Shared file helpers built on java.io and java.nio file locks. They read, overwrite or append
 * UTF-8 text under non-blocking locks, resolve a per-name cache directory on external app storage
 * or in the internal cache, delete trees, and prune the oldest half of a directory by modification
 * time. They also write a diagnostic info file on a background thread and download a URL into a
 * directory, decoding gzip or deflate bodies. Errors are caught and printed, and callers see them
 * only through return values such as false, null or an empty string.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.dranero.mcn.McnApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class FileUtils {

    public static final String CHAR_SET = "utf-8";

    /**
     * Appends str plus CRLF under a non-blocking exclusive lock; a missing file is created first.
     * The result is true whenever no exception occurs, whether or not the lock was obtained and
     * anything was written. If this process already holds an overlapping lock, tryLock throws
     * OverlappingFileLockException and the method returns false.
     */
    public static boolean appendWriteStringToFile(String filePath,
                                                  String str) {
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                fos = new FileOutputStream(file, true);
                FileLock lock = fos.getChannel().tryLock();
                if (lock != null) {
                    fos.write((str + '\r' + '\n').getBytes(CHAR_SET));
                    fos.close();
                }
            } else { // 重建
                file.createNewFile();
                fos = new FileOutputStream(file, true);
                FileLock lock = fos.getChannel().tryLock();
                if (lock != null) {
                    fos.write((str + '\r' + '\n').getBytes(CHAR_SET));
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The file is opened without truncation. The contents are emptied and replaced only if the
     * lock is obtained.
     */
    public static boolean writeStringToFile(String filePath, String str) {
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                // Append mode is used so the old contents survive the open; after truncate(0) the
                // append position is the new end, so the write starts at offset 0.
                fos = new FileOutputStream(file, true);
                FileLock lock = fos.getChannel().tryLock();
                if (lock != null) {
                    fos.getChannel().truncate(0);
                    fos.write(str.getBytes(CHAR_SET));
                    fos.close();
                }
            } else { // 重建
                file.createNewFile();
                // A freshly created file is empty, so no truncate is needed here.
                fos = new FileOutputStream(file);
                FileLock lock = fos.getChannel().tryLock();
                if (lock != null) {
                    fos.write(str.getBytes(CHAR_SET));
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        String str = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // A shared lock over the whole file lets other shared-lock readers proceed, but
                // tryLock returns null while an exclusive writer lock is held, and the method then
                // returns null.
                FileLock lock = fis.getChannel().tryLock(0, Long.MAX_VALUE, true);
                if (lock != null) {
                    str = readInputStreamToStr(fis);
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OverlappingFileLockException e) {
            e.printStackTrace();
        }
        // Null when the file is missing, the lock is unavailable, or an I/O or overlapping-lock
        // error occurs.
        return str;
    }


    /**
     * Buffers every byte before decoding, so a multi-byte UTF-8 character split across two
     * 1024-byte reads still decodes correctly. The stream is read to EOF but not closed; the
     * caller closes it.
     */
    public static String readInputStreamToStr(FileInputStream in) throws IOException {
        int bufSize = 1024;
        byte[] buffer = new byte[bufSize];
        BufferedInputStream inReader = new BufferedInputStream(in);
        int readed = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while ((readed = inReader.read(buffer)) != -1) {
            bytes.write(buffer, 0, readed);
        }
        return new String(bytes.toByteArray(), CHAR_SET);
    }

    /**
     * Returns at once; the work runs on a new thread. The file goes in the "Info" app directory,
     * named from the formatted time, an underscore and the version name, which is "null" if the
     * package lookup failed. Two calls in the same second with the same version write the same
     * name, and the later one replaces the earlier.
     */
    public static void saveSomeInfoToFile(Context context, final String str) {
        new Thread() {
            public void run() {
                String packName = null;
                String versionName = null;
                String versionCode = null;
                try {
                    PackageInfo packageInfo = context.getApplicationContext()
                            .getPackageManager()
                            .getPackageInfo(context.getApplicationContext().getPackageName(),
                                    PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        packName = packageInfo.packageName;
                        versionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode + "";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time = System.currentTimeMillis();
                String sim = sdf.format(new Date(time));
                String filename = SdcardUtil.createAppFileSpecialPath("Info");
                StringBuilder sb = new StringBuilder();
                sb.append(">>>>>info>>>>").append("\n");
                sb.append(">>>>>currentTime:" + sim).append("\n");
                sb.append(str);
                try {
                    if (!TextUtils.isEmpty(filename)) {
                        File file = new File(filename, sim + "_" + versionName + ".txt");
                        FileOutputStream fos = new FileOutputStream(file);
                        // getBytes() here uses the platform default charset, not CHAR_SET.
                        fos.write(sb.toString().getBytes());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 判断SD卡是否存在
     *
     * @return true: 存在 false: 不存在
     */
    public static boolean isSdCardExist() {
        //SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Only MEDIA_MOUNTED counts; a read-only mount returns false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recurses into directories before deleting them, since delete() fails on a non-empty
     * directory. The results of delete() are ignored.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                deleteFile(file2);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获取用于存储文件的路径
     *
     * @param dirName 子目录名
     */
    public static String getCachePath(String dirName) {
        String path;

        // getExternalFilesDir creates the directory when it returns a path. The internal-cache
        // fallbacks only build the path string, so that directory may not exist yet.
        if (isSdCardExist()) {
            File file = McnApplication.getApplication().getExternalFilesDir(dirName);
            if (file == null) {
                file = new File(McnApplication.getApplication().getCacheDir().getAbsolutePath()
                        + File.separator + dirName);
            }
            path = file.getAbsolutePath();
        } else {
            File file = McnApplication.getApplication().getCacheDir();
            path = file.getAbsolutePath() + File.separator + dirName;
        }
        return path;
    }

    public static void removeHalfFileByTime(String path) {
        try {
            File file = new File(path);
            List<File> list = getDirAllFile(file);
            // The list is oldest first, and the loop deletes indexes 0 through half inclusive.
            // With 4 files, half is 2 and the 3 oldest go; with 1 file, half is 0 and that file
            // goes. For an empty directory, get(0) throws, and the catch prints it.
            int half = list.size() / 2;
            for (int i = 0; i <= half; i++) {
                deleteFile(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists only direct children, including subdirectories, sorted oldest first. A path that is
     * not a directory, or cannot be listed, gives an empty list.
     */
    public static List<File> getDirAllFile(File file) {
        List<File> list2 = new ArrayList<>();
        File[] files = file.listFiles();
        if (files == null) {
            return list2;
        }

        //写入List 顺序不影响后续的排序
        for (File f : files) {
            list2.add(f);
        }

        fileSortByTime(list2);
        return list2;
    }

    public static void fileSortByTime(List<File> name) {
        // Sorts in place by lastModified ascending, so the oldest entry comes first and equal
        // times compare as 0.
        Collections.sort(name, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.lastModified() < o2.lastModified())
                    return -1;
                if (o1.lastModified() == o2.lastModified())
                    return 0;
                return 1;
            }
        });
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        boolean isExists = false;
        File file = new File(path);
        if (file.exists()) {
            isExists = true;
        }
        return isExists;
    }


    /**
     * Saves the body into fileSave under the URL's last path segment and returns that name. On
     * failure it returns an empty string, though a partial file may remain.
     */
    public static String downloadPatch(String downloadUrl, String fileSave) {
        String fileUrl = "";
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            // Connecting and each read wait at most 10 seconds before throwing, which returns an
            // empty name.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            // Because Accept-Encoding is set here, the body is decoded below according to the
            // returned Content-Encoding header. Any other or missing encoding is written as
            // received.
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");

            conn.connect();

            is = conn.getInputStream();
            String encoding = conn.getContentEncoding();
            if ("gzip".equalsIgnoreCase(encoding)) {
                is = new GZIPInputStream(is);
            } else if ("deflate".equalsIgnoreCase(encoding)) {
                is = new InflaterInputStream(is);
            }

            // The name is everything after the last "/", so a URL ending in a/b/patch.zip saves
            // patch.zip. Any query string stays in the name.
            fileUrl = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            File file = new File(fileSave, fileUrl);
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            return fileUrl;

        } catch (Exception e) {
            e.printStackTrace();
            // Reset because the name may already be set when a later step fails; the caller must
            // get an empty string on any failure.
            fileUrl = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return fileUrl;
    }

}
