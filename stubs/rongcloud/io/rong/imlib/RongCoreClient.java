// Stand-in for RongCloud IMLib's RongCoreClient: reads the in-memory store kept by RongIMClient.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongCoreClient {
    private static final RongCoreClient sInstance = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return sInstance;
    }

    public void getConversationTopStatus(String targetId, Conversation.ConversationType type,
                                         IRongCoreCallback.ResultCallback<Boolean> callback) {
        // Answers at once on the caller's thread, unlike IMLib, which answers later.
        if (callback == null) {
            return;
        }
        if (targetId == null || targetId.isEmpty() || type == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR);
        } else {
            callback.onSuccess(RongIMClient.getInstance().isTop(type, targetId));
        }
    }
}
