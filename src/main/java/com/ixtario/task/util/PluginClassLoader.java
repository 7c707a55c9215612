package com.ixtario.task.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import okio.BufferedSource;
import okio.Okio;

public class PluginClassLoader extends ClassLoader {
    public String basePath;
    public HashSet<String> ownClassNames;
    public static PluginClassLoader instance;

    public static PluginClassLoader replaceInstance(String basePath, String[] names) {
        if (instance == null || !(instance.basePath.equals(basePath) && sameNames(instance.ownClassNames, names))) {
            try {
                instance = new PluginClassLoader(basePath, names);
            } catch (IOException e) {
                e.printStackTrace();
                instance = null;
            }
        }
        return instance;
    }

    public static boolean sameNames(HashSet<String> ownClassNames, String[] names) {
        if (ownClassNames.size() != names.length) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (!ownClassNames.contains(names[i])) {
                return false;
            }
        }
        return true;
    }

    public PluginClassLoader(String basePath, String[] names) throws IOException {
        this.basePath = basePath;
        ownClassNames = new HashSet<>();
        registerNames(names);
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class <?> clazz=findLoadedClass(name);
        if (!ownClassNames.contains(name) && clazz == null) {
            clazz  = ClassLoader.getSystemClassLoader().loadClass(name);
        }
        if (clazz == null) {
            throw new ClassNotFoundException(name);
        }
        if (resolve) {
            resolveClass(clazz);
        }
        return clazz;
    }

    private Class<?> findClassFile(String name) throws IOException {
        StringBuffer sbFileName = new StringBuffer(basePath);
        String classFileName = name.replace('.', File.separatorChar) + ".class";
        File classFile = new File(sbFileName.append(File.separator + classFileName).toString());
        FileInputStream stream = new FileInputStream(classFile);
        return defineClassFromStream(name, stream, classFile.length());
    }

    private Class<?> defineClassFromStream(String name, InputStream stream, long length) throws IOException {
        BufferedSource source = Okio.buffer(Okio.source(stream));
        byte[] classbytes = source.readByteArray();
        source.close();
        return defineClass(name, classbytes, 0, classbytes.length);
    }

    private void registerNames(String[] names) throws IOException {
        for (int i = 0; i < names.length; i++) {
            findClassFile(names[i]);
            ownClassNames.add(names[i]);
        }
    }
}
