package com.ixtario.task.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

public class FileUtils {
    public FileUtils() {
    }

    public static String readFileToString(File source) throws IOException {
        FileInputStream fis = new FileInputStream(source);
        // Read current bytes on array
        byte[] read_data = new byte[1024];
        int i = 0, b = 0;

        while ((b = fis.read()) != -1) {
            if (i == read_data.length) {
                read_data = Arrays.copyOf(read_data, i * 2);
            }
            read_data[i++] = (byte) b;
        }

        fis.close();

        return new String(read_data, 0, i);
    }

    /**
     * Reads the contents of a file line by line to a String
     * using the default encoding for the VM.
     *
     * @param fileName   the file to read, must not be <code>null</code>
     * @return the file contents, never <code>null</code>
     * @throws IOException in case of an I/O error
     */
    public static String readTextFile(String fileName) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            boolean firstLine = true;
            while (line != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    builder.append("\n");
                }
                builder.append(line);
                line = reader.readLine();
            }
            String text = builder.toString();
            return text;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取文件第一行
     * @param theFile   -   文件
     * @return  -   null代表无内容
     */
    public static String readFirstLine(File theFile) throws IOException {
        FileInputStream fis = new FileInputStream(theFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    public static void copyStream(InputStream input, FileOutputStream output)
            throws IOException {
        byte[] iobuffer = new byte[1024];
        int byteread = 0;
        while ((byteread = input.read(iobuffer)) != -1) {
            output.write(iobuffer, 0, byteread);
        }
        input.close();
        output.close();
    }

    public static String readStreamToString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] iobuffer = new byte[1024];
        int byteread = 0;
        while ((byteread = input.read(iobuffer)) != -1) {
            output.write(iobuffer, 0, byteread);
        }
        String s = output.toString();
        input.close();
        output.close();
        return s;
    }

    public Reader toReader(InputStream inputStream) {
        return new InputStreamReader(inputStream);
    }

    public Writer toWriter(OutputStream outputStream) {
        return new OutputStreamWriter(outputStream);
    }

    public void appendText(File file, String text) throws IOException {
        FileOutputStream fos = new FileOutputStream(file, true);
        fos.write(text.getBytes());
        fos.close();
    }

    public void printFileContent(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int length = fis.read(buffer);
        fis.close();
        System.out.println("【" + new String(buffer, 0, length) + "】");
    }

    /**
     * 演示如何把一段文本，逐个对字节输出
     */
    public void writeTextByteWise(File file, String text) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        byte[] textBytes = text.getBytes();
        for (int index = 0; index < textBytes.length; index++) {
            fos.write(textBytes[index]);
        }
        fos.close();
    }

    public void printFileChars(File file) throws IOException {
        FileReader fr = new FileReader(file);
        char[] buffer = new char[1024];
        int length = fr.read(buffer);
        fr.close();
        System.out.println("[" + new String(buffer, 0, length) + "]");
    }

    public void writeText(File file, String text) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(text.getBytes());
        fos.close();
    }

    public void writeTextViaWriter(File file, String text) throws IOException {
        FileWriter fos = new FileWriter(file);
        fos.write(text);
        fos.close();
    }
}
