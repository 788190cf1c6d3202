// Stand-in for RongCloud IMKit's RongMentionManager (holds the group members provider).
package io.rong.imkit.feature.mention;

import java.util.List;

import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager sInstance = new RongMentionManager();

    private IGroupMembersProvider mGroupMembersProvider;

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        mGroupMembersProvider = provider;
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}
