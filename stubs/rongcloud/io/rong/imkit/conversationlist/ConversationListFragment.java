// Stand-in for RongCloud IMKit's ConversationListFragment: a list of the in-memory conversations, built in code.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<Conversation> mConversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(requireContext());
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - mListView.getHeaderViewsCount();
            if (index >= 0 && index < mConversations.size()) {
                Conversation c = mConversations.get(index);
                RouteUtils.routeToConversationActivity(getContext(), c.getConversationType(), c.getTargetId(), null);
            }
        });
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mConversations.clear();
        // Loaded only on resume, unlike IMKit's list, which also updates while shown as
        // conversations change.
        mConversations.addAll(RongIMClient.getInstance().getConversationList());
        mAdapter.clear();
        for (Conversation c : mConversations) {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            String title = info != null ? info.getName() : c.getTargetId();
            String unread = c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "";
            String latest = c.getLatestMessage() != null ? c.getLatestMessage().getText() : "";
            mAdapter.add((c.isTop() ? "[置顶] " : "") + title + unread + "\n" + latest);
        }
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }
}
