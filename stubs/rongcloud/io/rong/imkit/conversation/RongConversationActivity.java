// Stand-in for RongCloud IMKit's RongConversationActivity: title bar over a ConversationFragment, built in code.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongConversationActivity extends AppCompatActivity {
    /** A framework id, so it is stable across recreation and cannot clash with the app's ids. */
    private static final int CONTAINER_ID = android.R.id.list_container;

    protected String mTargetId;
    protected Conversation.ConversationType mConversationType;
    protected ConversationFragment mConversationFragment;
    protected TitleBar mTitleBar;
    /** The title follows the target's info when it arrives after the screen opened. */
    private final RongUserInfoManager.UserDataObserver mTitleObserver = info -> {
        if (info.getUserId().equals(mTargetId)) {
            runOnUiThread(() -> mTitleBar.setTitle(info.getName()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra(RouteUtils.TARGET_ID);
        mConversationType = Conversation.ConversationType.setValue(
                intent.getIntExtra(RouteUtils.CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.getValue()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        RongUserInfoManager.getInstance().addUserDataObserver(mTitleObserver);
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        mTitleBar.setTitle(info != null ? info.getName() : mTargetId);
        root.addView(mTitleBar);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        Fragment restored = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (restored instanceof ConversationFragment) {
            mConversationFragment = (ConversationFragment) restored;
        } else {
            mConversationFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, mConversationFragment).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        RongUserInfoManager.getInstance().removeUserDataObserver(mTitleObserver);
        super.onDestroy();
    }
}
