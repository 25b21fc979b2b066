/*
 * Retrofit converter factory that saves a response body to a new randomly named file in a
 * configured directory whenever a service method returns File. The constructor validates and
 * prepares the directory with prepareDirectory and throws if it reports an error.
 * responseBodyConverter then hands out a converter that streams the body to disk with copyStream.
 */
package retrofit2.ext;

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

/**
 * 添加方式:
 * <pre><code>
 * new Retrofit.Builder()
 *     .addConverterFactory(new FileResponseBodyConverters(destinationDirectory))
 *     .build();
 * </code></pre>
 */
public final class FileResponseBodyConverters extends Converter.Factory {
    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total bytes written;
     * neither stream is closed here.
     */
    private static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long size = 0;
        while (true) {
            int count = inputStream.read(buffer);
            if (-1 == count) return size;
            outputStream.write(buffer, 0, count);
            size += count;
        }
    }

    /**
     * Prepare a directory for use.
     * Automatic creating ".nomedia" inside it.
     *
     * @param dir The directory to prepare.
     * @return null if the directory exists and it's ready to use <br/>
     * error message String if this directory can't be used.
     */
    public static String prepareDirectory(File dir) {
        // Checks run in order: an existing non-directory fails, and an existing directory whose
        // .nomedia exists but is not a file fails. A missing directory is created, and then
        // .nomedia is created if absent.
        if (dir.exists() && !dir.isDirectory()) {
            return "Directory required, but now exists a File: " + dir.getAbsolutePath();
        }
        File nomediaFile = new File(dir, ".nomedia");
        // Recorded before mkdirs, so for a newly created directory it is false and the file is
        // created below.
        boolean hasCreateNomedia = nomediaFile.exists();

        if (dir.exists()) {
            if (hasCreateNomedia && (!nomediaFile.isFile())) { // .nomedia 存在但不是文件
                return "Can not prepare this directory: " + dir.getAbsolutePath();
            }
        } else if (!dir.mkdirs()) {
            return "mkdirs() failed, please check write permission on: " + dir.getAbsolutePath();
        }

        try {
            if (!hasCreateNomedia && !nomediaFile.createNewFile()) {
                return "createNewFile() failed, please check write permission on: " + dir.getAbsolutePath();
            }
        } catch (IOException e) {
            return "createNewFile() failed because of IOException: " + dir.getAbsolutePath();
        }
        return null; // 针对这个目录配置成功
    }

    private final File directory;

    public FileResponseBodyConverters(File directory) {
        String msg = prepareDirectory(directory);
        if (msg != null) {
            throw new IllegalArgumentException(msg);
        }
        this.directory = directory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matches only File itself; for any other type, returning null tells Retrofit to try the
        // next converter factory.
        if (type == File.class) {
            return new Converter<ResponseBody, File>() {
                @Override
                public File convert(ResponseBody value) throws IOException {
                    return saveBodyToFile(value);
                }

                public File saveBodyToFile(ResponseBody body) throws IOException {
                    // A random UUID name keeps separate downloads from writing to the same file.
                    File file = new File(directory, UUID.randomUUID().toString());
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        copyStream(body.byteStream(), outputStream);
                    } finally {
                        Util.closeQuietly(outputStream);
                        body.close();
                    }
                    return file;
                }
            };
        }
        return null;
    }
}
