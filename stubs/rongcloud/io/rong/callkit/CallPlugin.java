// Stand-in for what RongCloud CallKit's audio and video plugins share (with the local click interceptor): starts the call through RongCallClient.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import io.rong.callkit.util.OnClickInterceptorListener;
import io.rong.callkit.util.event.UpdateRongCallListenerEvent;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public abstract class CallPlugin implements IPluginModule {
    private final String title;
    private final RongCallCommon.CallMediaType mediaType;
    private OnClickInterceptorListener mOnClickInterceptorListener;

    CallPlugin(String title, RongCallCommon.CallMediaType mediaType) {
        this.title = title;
        this.mediaType = mediaType;
    }

    public void setOnClickInterceptorListener(OnClickInterceptorListener listener) {
        mOnClickInterceptorListener = listener;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        // Gives no icon in this stub, where the kit's plugins return their own drawable.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return title;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        if (mOnClickInterceptorListener != null
                && mOnClickInterceptorListener.onClickInterceptorListener(this, extension, index)) {
            return;
        }
        // In this stub the call starts directly, with no permission check and no call screen,
        // where the kit's plugins request permissions and open their call activity.
        startCall(extension, null);
    }

    /** The kit's call screen announces the call it set up, with its order, once the room is joined. */
    void startCall(RongExtension extension, String orderId) {
        RongCallClient client = RongCallClient.getInstance();
        boolean idle = client.getCallSession() == null;
        client.startCall(extension.getConversationType(), extension.getTargetId(),
                Collections.singletonList(extension.getTargetId()), null, mediaType, orderId);
        if (idle && client.getCallSession() != null) {
            EventBus.getDefault().post(new UpdateRongCallListenerEvent(client.getCallSession().getCallId(), orderId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
