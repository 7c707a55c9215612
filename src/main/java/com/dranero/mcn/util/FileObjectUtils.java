/*
 * Caches one RewardVideoPreloadRecordVo per user token and ad union id as a Java-serialized file
 * under the "SerializableObject" cache directory that FileUtils.getCachePath resolves. Reads go
 * through an ObjectInputStream that accepts only a limited set of classes, and any error,
 * including a rejected class, yields null. Writes replace the whole file, and
 * clearAllSerializableObjectCache removes every such file at once.
 */
package com.dranero.mcn.util;

import com.dranero.mcn.Vo.RewardVideoPreloadRecordVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class FileObjectUtils {

    /**
     * 删除可序列化对象文件目录下的所有序列化对象文件
     */
    public static void clearAllSerializableObjectCache() {
        File file = new File(FileUtils.getCachePath("SerializableObject"));
        // deleteDir removes the directory itself as well as its contents.
        deleteDir(file);
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete(). It stops at the
     * first child that fails and returns false, leaving later entries in place. A null argument
     * returns true, while a missing path returns false because delete() fails.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        } else {
            return true;
        }
    }

    public static RewardVideoPreloadRecordVo readRewardVideoPreloadRecord(String userToken,
                                                                    String adUnionId) {
        RewardVideoPreloadRecordVo object = null;
        ObjectInputStream reader = null;
        try {
            // Token and union id are joined with no separator, so token "ab" with id "c" and token
            // "a" with id "bc" both map to RewardVideoPreloadRecordabc.txt.
            String filePath = FileUtils.getCachePath("SerializableObject") + File.separator +
                    "RewardVideoPreloadRecord" + userToken + adUnionId + ".txt";
            File file = new File(filePath);
            if (file.exists()) {
                // resolveClass runs for every class named in the stream, so a class outside
                // isRecordClass stops the read with InvalidClassException. The catch below turns
                // that into a null result.
                reader = new ObjectInputStream(new FileInputStream(file)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        Class<?> clazz = super.resolveClass(desc);
                        if (!isRecordClass(clazz)) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class");
                        }
                        return clazz;
                    }
                };
                object = (RewardVideoPreloadRecordVo) reader.readObject();
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file is missing or when opening, reading, class checking or the cast
        // fails.
        return object;
    }

    /**
     * Arrays are unwrapped to their component type, so String[][] is judged as String. Accepted
     * are primitives, RewardVideoPreloadRecordVo and any class or interface it can be assigned to,
     * and anything whose name starts with java.lang. or java.util.
     */
    private static boolean isRecordClass(Class<?> clazz) {
        Class<?> type = clazz;
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive() || type.isAssignableFrom(RewardVideoPreloadRecordVo.class)) {
            return true;
        }
        String name = type.getName();
        return name.startsWith("java.lang.") || name.startsWith("java.util.");
    }

    public static void writeRewardVideoPreloadRecord(String userToken, RewardVideoPreloadRecordVo object, String adUnionId) {
        ObjectOutputStream writer = null;
        try {
            String filePath = FileUtils.getCachePath("SerializableObject") + File.separator +
                    "RewardVideoPreloadRecord" + userToken + adUnionId + ".txt";
            // FileOutputStream creates or truncates the file, so a record fully replaces the
            // previous one for the same key; failures are only printed and the caller is not told.
            writer = new ObjectOutputStream(new FileOutputStream(filePath));
            writer.writeObject(object);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
