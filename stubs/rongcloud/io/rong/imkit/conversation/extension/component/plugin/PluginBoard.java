// Stand-in for RongCloud IMKit's PluginBoard: the plugins of one conversation's extension.
package io.rong.imkit.conversation.extension.component.plugin;

import java.util.List;

public class PluginBoard {
    private final List<IPluginModule> mPluginModules;

    public PluginBoard(List<IPluginModule> pluginModules) {
        mPluginModules = pluginModules;
    }

    public List<IPluginModule> getPluginModules() {
        return mPluginModules;
    }
}
