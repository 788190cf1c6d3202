// Stand-in for RongCloud IMLib's Conversation model (in-memory, no Parcelable).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1, "private"), GROUP(3, "group"), SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * A code with no type here falls back to PRIVATE, so 4 gives PRIVATE, while IMLib has
         * further types such as CHATROOM for 4.
         */
        public static ConversationType setValue(int code) {
            for (ConversationType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private boolean top;
    private int unreadMessageCount;
    private long sentTime;
    private Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Gives the whole Message here; IMLib's Conversation gives the latest message's
     * MessageContent.
     */
    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }
}
