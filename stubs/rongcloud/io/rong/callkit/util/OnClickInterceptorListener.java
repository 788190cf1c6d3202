// Stand-in for the (locally modified) RongCloud CallKit's plugin click interceptor.
package io.rong.callkit.util;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public interface OnClickInterceptorListener {
    /** Returns true when the click is taken over, so the plugin does not start the call itself. */
    boolean onClickInterceptorListener(IPluginModule pluginModule, RongExtension extension, int index);
}
