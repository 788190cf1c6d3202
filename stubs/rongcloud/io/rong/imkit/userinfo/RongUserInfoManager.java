// Stand-in for RongCloud IMKit's RongUserInfoManager: an in-memory user info cache fed by the app's provider.
package io.rong.imkit.userinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> mUserInfos = new HashMap<>();
    private UserDataProvider.UserInfoProvider mUserInfoProvider;
    private UserDataProvider.GroupInfoProvider mGroupInfoProvider;
    private UserDataProvider.GroupUserInfoProvider mGroupUserInfoProvider;
    private final List<UserDataObserver> mObservers = new ArrayList<>();

    /** Told when a user's info enters the cache, so a screen showing that user can show it. */
    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);
    }

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    /**
     * The isCache flags of this setter and the two below are ignored: this stub always caches user
     * infos in memory, while IMKit uses each flag to decide whether that info is kept in its local
     * cache.
     */
    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        mUserInfoProvider = provider;
    }

    public void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        mGroupInfoProvider = provider;
    }

    public void setGroupUserInfoProvider(UserDataProvider.GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        mGroupUserInfoProvider = provider;
    }

    /** The cached info, else the provider's answer (null while the provider is still fetching it). */
    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = mUserInfos.get(userId);
        if (info == null && mUserInfoProvider != null) {
            info = mUserInfoProvider.getUserInfo(userId);
            if (info != null) {
                mUserInfos.put(userId, info);
            }
        }
        return info;
    }

    public synchronized void addUserDataObserver(UserDataObserver observer) {
        mObservers.add(observer);
    }

    public synchronized void removeUserDataObserver(UserDataObserver observer) {
        mObservers.remove(observer);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        List<UserDataObserver> observers;
        synchronized (this) {
            if (userInfo == null || userInfo.getUserId() == null) {
                return;
            }
            mUserInfos.put(userInfo.getUserId(), userInfo);
            observers = new ArrayList<>(mObservers);
        }
        for (UserDataObserver observer : observers) {
            observer.onUserUpdate(userInfo);
        }
    }
}
