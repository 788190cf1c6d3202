// Stand-in for RongCloud CallLib's RongCallSession: the call a RongCallClient was asked to start.
package io.rong.calllib;

import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * Holds only what startCall was given; CallLib's session also reports caller, participant profiles
 * and start time, absent here.
 */
public class RongCallSession {
    private final String callId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<String> userIds;
    private final RongCallCommon.CallMediaType mediaType;
    private final String extra;

    RongCallSession(String callId, Conversation.ConversationType conversationType, String targetId,
                    List<String> userIds, RongCallCommon.CallMediaType mediaType, String extra) {
        this.callId = callId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.userIds = userIds;
        this.mediaType = mediaType;
        this.extra = extra;
    }

    public String getCallId() {
        return callId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getExtra() {
        return extra;
    }
}
