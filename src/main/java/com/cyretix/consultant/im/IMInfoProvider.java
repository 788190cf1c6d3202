/*
 * Registers the RongCloud user, group and group-member info providers and fills the IM user-info
 * cache from the app's own API. init runs three steps in order: it attaches a no-op permanent
 * observer to triggerLiveData, installs the providers, and then calls
 * refreshReceivePokeMessageStatus. When the IM kit asks for a user, the provider returns null at
 * once and starts an asynchronous getUserById request. That request's result reaches the kit later
 * through IMManager.updateUserInfoCache. Group lookups call updateGroupInfo and updateGroupMember.
 * Group-member listing calls updateIMGroupMember with the kit's callback.
 */
package com.cyretix.consultant.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.engine.Resource;
import com.cyretix.consultant.common.api.Api;
import com.cyretix.consultant.common.api.BaseObserver;
import com.cyretix.consultant.common.api.Response;
import com.cyretix.consultant.common.api.RxSchedulers;
import com.cyretix.consultant.common.bean.UserInfoBean2;

import io.rong.imkit.RongIM;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;

public class IMInfoProvider {

    private final MediatorLiveData<Resource> triggerLiveData = new MediatorLiveData<>();
    private volatile Observer<Resource> emptyObserver;
    private volatile boolean groupMemberIsRequest = false;

    public void init(final Context context) {
        initTask(context);
        initInfoProvider(context);
        initData();
    }

    private void initTask(final Context context) {
        // Keeps the trigger live data active
        emptyObserver = resource -> {
        };
        // LiveData.observeForever must be called on the main thread, so init has to run there; the
        // observer is tied to no lifecycle owner.
        triggerLiveData.observeForever(emptyObserver);
    }

    private void initInfoProvider(final Context context) {
        // Returning null tells the kit that no info is ready yet; the real data arrives afterwards
        // through the cache update in updateUserInfo.
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> {
            // The "__group_apply__" id is filtered out so that no user request is sent for it.
            if (!userId.equals("__group_apply__")) {
                updateUserInfo(userId);
            }
            return null;
        },false);
        // Each group lookup refreshes both the group's own info and its member list.
        RongUserInfoManager.getInstance().setGroupInfoProvider(groupId -> {
            updateGroupInfo(groupId);
            updateGroupMember(groupId);
            return null;
        }, true);
        // The userId argument is ignored; any member lookup refreshes the whole group's members.
        RongUserInfoManager.getInstance().setGroupUserInfoProvider((groupId, userId) -> {
            updateGroupMember(groupId);
            return null;
        }, true);
        // The kit's callback is passed along so that updateIMGroupMember can report the member
        // list later.
        RongIM.getInstance().setGroupMembersProvider((groupId, iGroupMemberCallback) -> {
            updateIMGroupMember(groupId, iGroupMemberCallback);
        });
    }

    private void initData(){
        refreshReceivePokeMessageStatus();
    }


    public void refreshReceivePokeMessageStatus() {
    }

    public void refreshGroupNotideInfo() {

    }

    public void refreshGroupExitedInfo(String groupId) {

    }

    public void updateFriendInfo(String userId) {

    }

    /**
     * Fetches the user on the schedulers from RxSchedulers and writes the display name and avatar
     * into the IM cache on success; failure and error only defer to BaseObserver.
     */
    public void updateUserInfo(String userId) {
        Api.INSTANCE.getApiServiceInstance().getUserById(userId)
                .compose(RxSchedulers.Companion.compose())
                .subscribe(new BaseObserver<UserInfoBean2>() {
                    @Override
                    public void onFailed(Response<UserInfoBean2> userInfoBeanResponse) {
                        super.onFailed(userInfoBeanResponse);
                    }

                    @Override
                    public void onSuccess(UserInfoBean2 userInfoBean) {
                        // The display name falls back in order: nickname, then company name, then
                        // user name. For example, an empty nickname with a non-empty company name
                        // yields the company name.
                        String userName = "";
                        if (TextUtils.isEmpty(userInfoBean.getNickName())) {
                            if (TextUtils.isEmpty(userInfoBean.getCompanyName())) {
                                userName = userInfoBean.getUserName();
                            }else{
                                userName = userInfoBean.getCompanyName();
                            }
                        }else {
                            userName = userInfoBean.getNickName();
                        }
                        // The chosen name is passed in both the second and the fourth argument
                        // position.
                        IMManager.getInstance().updateUserInfoCache(userInfoBean.getId(),userName,
                                Uri.parse(userInfoBean.getHeadImageUrl()),userName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void updateGroupInfo(final String groupId) {

    }

    public void updateGroupMember(final String groupId) {

    }

    private void updateIMGroupMember(String groupId, RongMentionManager.IGroupMemberCallback iIMGroupMemberCallback) {

    }

    public void deleteGroupInfoInDb(String groupId) {

    }

    public void updateGroupNameInDb(String groupId, String groupName) {

    }



}
