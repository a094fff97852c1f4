/*
 * Writes one file into a new ZIP archive with a single entry named after the input file, copying
 * it in 1024-byte chunks; an existing output file is overwritten.
 */
package com.obrofen.ecg.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void zipFile(File inputFile, File ouputFile) {
        //创建zip
        ZipOutputStream zos = null;
        //创建文件输入流对象
        InputStream inputStream = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(ouputFile));
            inputStream = new FileInputStream(inputFile);
            //创建缓冲区
            byte[] buffer = new byte[1024];
            //得到文件名
            String fileName = inputFile.getName();
            //打包
            ZipEntry zipEntry = new ZipEntry(fileName);
            zos.putNextEntry(zipEntry);

            int len;
            // read returns -1 at end of file, which ends the copy.
            while ((len = inputStream.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }
            zos.closeEntry();
            inputStream.close();
            // Closing the ZipOutputStream writes the archive's central directory; the archive
            // cannot be read without it.
            zos.close();
            System.out.println("压缩完成.");

        } catch (IOException e) {
            // I/O errors are printed and not rethrown, so the caller gets no error signal.
            e.printStackTrace();
        }
    }

}
