// Stand-in for RongCloud CallKit's AudioPlugin (with the local click interceptor); starts the call through RongCallClient.
package io.rong.callkit;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.conversation.extension.RongExtension;

public class AudioPlugin extends CallPlugin {
    public AudioPlugin() {
        super("语音通话", RongCallCommon.CallMediaType.AUDIO);
    }

    public void startAudioActivity(RongExtension extension, String orderId) {
        startCall(extension, orderId);
    }
}
