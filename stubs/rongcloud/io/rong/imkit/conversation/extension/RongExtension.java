// Stand-in for RongCloud IMKit's RongExtension: a bar of plugin buttons gathered from the extension modules.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.PluginBoard;
import io.rong.imlib.model.Conversation;

/**
 * Only plugin buttons are laid out here, and modules are never asked for emoticon tabs, unlike
 * IMKit's RongExtension, which also has the text input bar and the emoticon board.
 */
public class RongExtension extends LinearLayout {
    private Fragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private PluginBoard mPluginBoard = new PluginBoard(new ArrayList<>());

    public RongExtension(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindToConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
        List<IPluginModule> plugins = new ArrayList<>();
        for (IExtensionModule module : new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules())) {
            module.onAttachedToExtension(fragment, this);
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) {
                plugins.addAll(list);
            }
        }
        mPluginBoard = new PluginBoard(plugins);
        removeAllViews();
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            final int index = i;
            button.setOnClickListener(v -> plugin.onClick(mFragment, this, index));
            addView(button);
        }
    }

    public PluginBoard getPluginBoard() {
        return mPluginBoard;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void onDestroy() {
        for (IExtensionModule module : new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules())) {
            module.onDetachedFromExtension();
        }
    }
}
