// Stand-in for RongCloud CallKit's RongCallModule: gives private conversations the audio and video plugins.
package io.rong.callkit;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongCallModule implements IExtensionModule {

    @Override
    public void onInit(Context context, String appKey) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        // Only private conversations get the plugins in this stub; the kit's module also offers
        // them in group conversations.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            plugins.add(new AudioPlugin());
            plugins.add(new VideoPlugin());
        }
        return plugins;
    }
}
