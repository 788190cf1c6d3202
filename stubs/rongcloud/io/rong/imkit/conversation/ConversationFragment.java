// Stand-in for RongCloud IMKit's ConversationFragment: the message list of the activity's conversation plus the plugin bar.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension mRongExtension;
    private ArrayAdapter<String> mAdapter;

    /** The extension is built here, not in onCreateView, so the host activity can reach its plugins from onCreate. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        mTargetId = intent.getStringExtra(RouteUtils.TARGET_ID);
        mConversationType = Conversation.ConversationType.setValue(
                intent.getIntExtra(RouteUtils.CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.getValue()));
        mRongExtension = new RongExtension(requireContext());
        mRongExtension.bindToConversation(this, mConversationType, mTargetId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(requireContext());
        mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mRongExtension.getParent() != null) {
            ((ViewGroup) mRongExtension.getParent()).removeView(mRongExtension);
        }
        root.addView(mRongExtension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.clear();
        // The list is filled only here, on resume, unlike IMKit's fragment, which also shows
        // messages as they arrive while it is open.
        for (Message message : RongIMClient.getInstance().getMessages(mConversationType, mTargetId)) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            mAdapter.add((sender != null ? sender.getName() : message.getSenderUserId()) + ": " + message.getText());
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRongExtension.onDestroy();
    }

    public RongExtension getRongExtension() {
        return mRongExtension;
    }
}
