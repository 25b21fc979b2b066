/*
 * A Retrofit converter factory that saves response bodies declared as File into a cache directory.
 * The constructor prepares that directory, creating it and a .nomedia marker inside it, and throws
 * IllegalArgumentException if it cannot. Each converted body is then streamed into a new file
 * named by a random UUID, and that file is returned to the caller.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.UUID;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class FileResponseBodyConverters extends Converter.Factory {
    private final File cacheDir;

    /**
     * Copies in 4096-byte chunks until read returns -1, and returns the total number of bytes
     * copied. The converter below does not use that count.
     */
    private static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[0x1000]; // 4K
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }
    /**
     * 创建或准备目录。
     * @param directory 如果存在但 {@link File#isDirectory()} = false, 会返回错误
     * @return 成功返回 null, 否则返回错误提示
     */
    public static String prepareDirectory(File directory) {
        if (directory.exists() && !directory.isDirectory()) {
            return "Directory required, but now exists a File: " + directory.getAbsolutePath();
        }
        //在目录中创建 .nomedia 文件，使媒体扫描忽略该目录
        File nomedia = new File(directory, ".nomedia");
        // Existence is read before mkdirs runs, so for a directory created here, exists is false
        // and the marker is always created below.
        boolean exists = nomedia.exists();
        if (directory.exists())  {
            // An existing directory whose .nomedia entry is itself a directory is rejected, with
            // an error message as the result.
            if (exists && !nomedia.isFile()) {
                return "Can not prepare this directory: " + directory.getAbsolutePath();
            }
        } else {
            if (!directory.mkdirs()) {
                return "mkdirs() failed, please check write permission on: " + directory.getAbsolutePath();
            }
        }
        try {
            // An existing marker file is left alone. A missing marker must be created, otherwise
            // the error message is returned instead of null.
            if (!exists && !nomedia.createNewFile()) {
                return "createNewFile() failed, please check write permission on: " + directory.getAbsolutePath();
            }
        } catch (IOException e) {
            return "createNewFile() failed because of IOException: " + directory.getAbsolutePath();
        }
        return null;
    }


    public FileResponseBodyConverters(File cacheDir) {
        //先测试下目录是否可用
        String error = prepareDirectory(cacheDir);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        this.cacheDir = cacheDir;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only an exact File return type is handled. Returning null lets Retrofit try the next
        // converter factory.
        if (type == File.class) {
            return new Converter<ResponseBody, File>() {
                @Override
                public File convert(ResponseBody responseBody) throws IOException {
                    // A random UUID name gives each download its own file in cacheDir, even when
                    // several run at once.
                    File tmpFile = new File(cacheDir, UUID.randomUUID().toString());
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(tmpFile);
                        copy(responseBody.byteStream(), os);
                    } finally {
                        // Both the output stream and the response body are closed, whether or not
                        // the copy throws.
                        Util.closeQuietly(os);
                        responseBody.close();
                    }
                    return tmpFile;
                }
            };
        }
        return null;
    }
}
