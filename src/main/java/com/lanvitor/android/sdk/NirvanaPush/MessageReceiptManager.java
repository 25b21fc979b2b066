/*
 * Holds one shared executor that runs message receipt tasks off the caller's thread. getInstance
 * returns the single eagerly created instance, and addReceiptMessage wraps each non-null message
 * in an UploadThread and queues it.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MessageReceiptManager {

    private final String TAG = "messageReceiptManager";
    private static final MessageReceiptManager INSTANCE = new MessageReceiptManager();
    private ExecutorService executorService;

    private MessageReceiptManager() {
        final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // With core and maximum size both 1, queued tasks run one at a time in submission order,
        // and the unbounded queue never rejects a submission.
        executorService = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, queue, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "TAG");
            }
        });

    }

    public static MessageReceiptManager getInstance() {
        return INSTANCE;
    }

    /**
     * 提交到单线程里免得占用用户接收消息的线程
     *
     * @param notificationMessage
     */
    public void addReceiptMessage(final NotificationMessage notificationMessage) {
        // A null message is dropped silently rather than queued.
        if (executorService != null && notificationMessage != null) {
            executorService.execute(new UploadThread(notificationMessage));
        }
    }

    /**
     * Carries one message into the worker; despite its name it is a Runnable, not a Thread.
     */
    static class UploadThread implements Runnable {
        private final NotificationMessage notificationMessage;

        private UploadThread(NotificationMessage notificationMessage) {
            this.notificationMessage = notificationMessage;
        }

        @Override
        public void run() {

        }
    }
}
