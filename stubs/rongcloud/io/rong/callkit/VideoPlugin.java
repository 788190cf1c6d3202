// Stand-in for RongCloud CallKit's VideoPlugin (with the local click interceptor); starts the call through RongCallClient.
package io.rong.callkit;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.conversation.extension.RongExtension;

public class VideoPlugin extends CallPlugin {
    public VideoPlugin() {
        super("视频通话", RongCallCommon.CallMediaType.VIDEO);
    }

    public void startVideoActivity(RongExtension extension, String orderId) {
        startCall(extension, orderId);
    }
}
