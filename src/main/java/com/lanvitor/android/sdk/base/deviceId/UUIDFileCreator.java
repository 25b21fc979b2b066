package com.lanvitor.android.sdk.base.deviceId;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * UUID 生成器
 */
final class UUIDFileCreator {

    private static final String DEVICE_ID_FILE_NAME = ".sc_device_id.ini";

    /**
     * UUID 文件
     */
    private static final String ID_FILE_PATH = Environment.getExternalStorageDirectory().getPath()
        + File.separator + DEVICE_ID_FILE_NAME;

    private static final File ID_FILE = new File(ID_FILE_PATH);

    /**
     * 是否存在 UUID 文件
     *
     * @return true ：存在，false：不存在
     */
    static boolean isUUidFileExist() {
        return ID_FILE.exists();
    }

    /**
     * 获取本地UUID 内容
     *
     * @return 内容
     */
    static String getUUIDFromFile() {
        return FileUtils.readFile(ID_FILE);
    }

    /**
     * 生成 UUID 并将其写入
     */
    static String createUUIDToFile() {
        // A random UUID, so each call creates and stores a different id.
        String uuid = UUID.randomUUID().toString();
        writerIDToFile(uuid);
        return uuid;
    }

    /**
     * 将标识码写入文件
     *
     * @param id 标识码
     */
    static void writerIDToFile(String id) {
        FileUtils.writeFile(ID_FILE, id);
    }
}
