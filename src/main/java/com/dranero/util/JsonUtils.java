/*
 * Reads and writes entity objects as JSON files through one shared Jackson ObjectMapper, which
 * ignores unknown fields so files with extra keys still load.
 */
package com.dranero.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * 实体与json文件互转(Jackson，忽略未知字段)
 */
public class JsonUtils {

    /**
     * A configured ObjectMapper is thread-safe for reads and writes, so this one static instance
     * serves every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 读文件内容为实体；空文件返回 null
     */
    public static <T> T getJsonBeanFromPath(String path, Class<T> clazz) throws IOException {
        File file = new File(path);
        // length() is 0 both for an empty file and for a missing one, so a missing path also
        // returns null instead of throwing.
        if (file.length() == 0) {
            return null;
        }
        return MAPPER.readValue(file, clazz);
    }

    /**
     * 把实体写成json覆盖文件，目录不存在时创建
     */
    public static void saveJsonBeanToFile(Object bean, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Replaces any existing file content; serialization errors surface as IOException.
        MAPPER.writeValue(file, bean);
    }
}
