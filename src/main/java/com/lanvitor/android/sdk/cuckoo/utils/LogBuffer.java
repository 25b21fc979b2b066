/*
 * Holds log messages in insertion order and trims the oldest entries when a count limit, a byte
 * limit, or both are set. Each add wraps the message in a LogData and adds its byte length
 * (platform default charset) to a running total. It then runs the trimming step, which drops from
 * the head until the count fits, then drops until the total is below the byte limit, and returns
 * what it dropped. A limit of zero or less turns that check off, and both limits start at -1.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import com.lanvitor.android.sdk.cuckoo.entity.LogData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class LogBuffer {

    private final List<LogData> itemBuffer;

    private long maxBufferBytes = -1;
    private int bufferSize = -1;
    /**
     * Running byte total of all held messages, kept in step by add, the two discard helpers and
     * clear.
     */
    private long nowSize = 0;

    public LogBuffer() {
        itemBuffer = Collections.synchronizedList(new LinkedList<LogData>());
    }

    public LogBuffer(int bufferSize) {
        this.bufferSize = bufferSize;
        itemBuffer = Collections.synchronizedList(new LinkedList<LogData>());
    }

    public LogBuffer(long maxBufferBytes) {
        this.maxBufferBytes = maxBufferBytes;
        itemBuffer = Collections.synchronizedList(new LinkedList<LogData>());
    }

    /**
     * 设置缓存的最大条数
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        removeExceededStringracesIfNeeded();
    }

    /**
     * 设置缓存大小的最大值
     */
    public void setmaxSize(int maxSize) {
        this.maxBufferBytes = maxSize;
        removeExceededStringracesIfNeeded();
    }


    /**
     * 新增一条内容
     *
     * @return 剔除的内容
     */
    public synchronized List<LogData> add(String msg) {
        if (msg == null) {
            // Null is stored as an empty message, so the getBytes calls made on removal always
            // have a string to measure.
            msg = "";
        }
        LogData item = new LogData();
        item.setMsg(msg);
        itemBuffer.add(item);
        nowSize += msg.getBytes().length;
        return removeExceededStringracesIfNeeded();
    }

    /**
     * 获取全部的日志
     */
    public List<LogData> getBuffers() {
        // Returns a snapshot copy; changing it does not touch the buffer.
        return new ArrayList<>(itemBuffer);
    }

    public int getCurrentNumber() {
        return itemBuffer.size();
    }

    public long getCurrentSize() {
        return nowSize;
    }

    public void clear() {
        itemBuffer.clear();
        nowSize = 0;
    }


    private synchronized List<LogData> removeExceededStringracesIfNeeded() {
        List<LogData> result = new LinkedList<>();
        if (bufferSize > 0) {
            int discardSize = getNumberOfDiscard();
            if (discardSize > 0) {
                List<LogData> temp = discardItem(discardSize);
                result.addAll(temp);
            }
        }
        if (maxBufferBytes > 0) {
            List<LogData> temp = discardStringToSize();
            result.addAll(temp);
        }
        return result;
    }

    private int getNumberOfDiscard() {
        // Example: 12 items with bufferSize 10 gives 2 to drop; fewer items than the limit clamps
        // to 0.
        int discard = itemBuffer.size() - bufferSize;
        if (discard < 0) {
            discard = 0;
        }
        return discard;
    }

    private List<LogData> discardItem(int discardNumber) {
        List<LogData> result = new LinkedList<>();
        for (int i = 0; i < discardNumber; i++) {
            LogData remove = itemBuffer.remove(0);
            nowSize -= remove.getMsg().getBytes().length;
            result.add(remove);
        }
        return result;
    }

    private List<LogData> discardStringToSize() {
        List<LogData> result = new LinkedList<>();
        // Uses >=, so the total ends strictly below the limit: with limit 100 and entries of 60
        // then 40 bytes, the 60 is dropped and 40 remains.
        while (nowSize >= maxBufferBytes) {
            LogData remove = itemBuffer.remove(0);
            nowSize -= remove.getMsg().getBytes().length;
            result.add(remove);
        }
        return result;
    }
}
