// Stand-in for RongCloud IMKit's RongExtensionManager: keeps the extension modules (CallKit's module is loaded by name, as the kit does).
package io.rong.imkit.conversation.extension;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    /**
     * Only CallKit's module is tried; IMKit's manager also adds its own default module, which
     * supplies the emoji tab and image and file plugins, so none exist here.
     */
    private static final String[] DEFAULT_MODULES = {"io.rong.callkit.RongCallModule"};
    private static final RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> mModules = new ArrayList<>();
    private Context mContext;
    private String mAppKey;

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appKey) {
        boolean first = mContext == null;
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        if (first) {
            for (String name : DEFAULT_MODULES) {
                try {
                    mModules.add((IExtensionModule) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (Exception ignored) {
                }
            }
        }
        for (IExtensionModule module : mModules) {
            module.onInit(mContext, appKey);
        }
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || mModules.contains(module)) {
            return;
        }
        mModules.add(module);
        if (mContext != null) {
            module.onInit(mContext, mAppKey);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return mModules;
    }

    public void disconnect() {
        for (IExtensionModule module : mModules) {
            module.onDisconnect();
        }
    }
}
