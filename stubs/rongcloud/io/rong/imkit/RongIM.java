// Stand-in for RongCloud IMKit's RongIM entry point; delegates to the in-memory RongIMClient.
package io.rong.imkit;

import android.app.Application;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM sInstance = new RongIM();

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * enablePush is ignored in this stub, while IMKit uses it to decide whether push is set up
     * during init.
     */
    public static void init(Application application, String appKey, boolean enablePush) {
        RongIMClient.init(application, appKey);
        RongExtensionManager.getInstance().init(application, appKey);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    public void setGroupMembersProvider(RongMentionManager.IGroupMembersProvider provider) {
        RongMentionManager.getInstance().setGroupMembersProvider(provider);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongExtensionManager.getInstance().disconnect();
        RongIMClient.getInstance().logout();
    }
}
