// Stand-in for RongCloud IMKit's RongNotificationManager; reads the in-memory RongIMClient.
package io.rong.imkit.notification;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongNotificationManager {
    private static final RongNotificationManager sInstance = new RongNotificationManager();

    public static RongNotificationManager getInstance() {
        return sInstance;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }
}
