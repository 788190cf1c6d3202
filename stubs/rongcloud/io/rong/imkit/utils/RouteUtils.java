// Stand-in for RongCloud IMKit's RouteUtils: opens the registered conversation activity.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    public static final String CONVERSATION_TYPE = "ConversationType";
    public static final String TARGET_ID = "targetId";

    public enum RongActivityType { ConversationActivity }

    private static final Map<RongActivityType, Class<? extends Activity>> sActivities = new HashMap<>();

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activityClass) {
        sActivities.put(type, activityClass);
    }

    /** Does nothing without a context, type or target id. The bundle's extras travel with the intent. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId, Bundle bundle) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            return;
        }
        Class<? extends Activity> cls = sActivities.get(RongActivityType.ConversationActivity);
        Intent intent = new Intent(context, cls != null ? cls : RongConversationActivity.class);
        intent.putExtra(CONVERSATION_TYPE, type.getValue());
        intent.putExtra(TARGET_ID, targetId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
