// Stand-in for RongCloud CallLib's RongCallClient: records the call it is asked to start (its RTC room is the call id).
package io.rong.calllib;

import java.util.List;
import java.util.UUID;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient sInstance = new RongCallClient();

    private RongCallSession mCallSession;

    public static RongCallClient getInstance() {
        return sInstance;
    }

    /** Ignored while another call is going on. */
    public synchronized void startCall(Conversation.ConversationType conversationType, String targetId,
                                       List<String> userIds, List<String> observerUserIds,
                                       RongCallCommon.CallMediaType mediaType, String extra) {
        if (mCallSession != null) {
            return;
        }
        mCallSession = new RongCallSession(UUID.randomUUID().toString(), conversationType, targetId, userIds, mediaType, extra);
        RTCEngineImpl.getInstance().joinRoom(mCallSession.getCallId());
    }

    public synchronized void hangUpCall() {
        if (mCallSession != null) {
            mCallSession = null;
            RTCEngineImpl.getInstance().leaveRoom();
        }
    }

    /** The call going on, or null. */
    public synchronized RongCallSession getCallSession() {
        return mCallSession;
    }
}
