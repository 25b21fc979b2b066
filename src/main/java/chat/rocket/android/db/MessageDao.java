/*
 * Declares access to messages, attachments and per-room sync points; MessageDao_Impl implements
 * the abstract methods. The one concrete method, insert with attachments, makes resaving a message
 * also replace its whole attachment set.
 */
package chat.rocket.android.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Transaction;

import chat.rocket.android.db.model.AttachmentEntity;
import chat.rocket.android.db.model.MessageEntity;
import chat.rocket.android.db.model.MessagesSync;

import java.util.List;

/** The messages of the rooms and their attachments (tables `messages`, `attachments`, `messages_sync`). */
@Dao
public abstract class MessageDao {

    /** The room's count newest messages, newest first. */
    public abstract List<MessageEntity> getRecentMessages(String roomId, long count);

    /** The room's count newest messages before the time, newest first. */
    public abstract List<MessageEntity> getMessagesBefore(String roomId, long timestamp, long count);

    public abstract List<AttachmentEntity> getAttachments(String messageId);

    public abstract void insert(List<MessageEntity> messages);

    public abstract void insertAttachments(List<AttachmentEntity> attachments);

    public abstract void deleteAttachments(String messageId);

    public abstract void delete(String id);

    /** Marks the messages read (unread = 0). */
    public abstract void markMessagesAsRead(List<String> ids);

    /**
     * Null when the room has no sync row yet.
     */
    public abstract Long getLastSync(String roomId);

    public abstract void saveLastSync(MessagesSync sync);

    /** Stores the messages (over those of the same id) with their attachments. */
    @Transaction
    public void insert(List<MessageEntity> messages, List<AttachmentEntity> attachments) {
        // Old attachments are deleted first, so a message resaved with fewer attachments keeps
        // none of the dropped ones. For example, a message saved with "m1/0" and "m1/1", then
        // resaved with only "m1/0", keeps just "m1/0".
        for (MessageEntity message : messages) {
            deleteAttachments(message.getId());
        }
        insert(messages);
        insertAttachments(attachments);
    }
}
