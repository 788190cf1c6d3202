// Stand-in for RongCloud IMLib's RongIMClient: an in-memory IM "cloud" (connection, conversations, messages, blacklist).
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Callbacks here run synchronously on the caller's thread, inside this client's lock and before
 * the call returns, whereas IMLib delivers them asynchronously.
 */
public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface ConnectionStatusListener {
        /**
         * Only three of IMLib's connection statuses exist here; the SDK also reports states such
         * as CONNECTING and NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus { CONNECTED, UNCONNECTED, SIGN_OUT }

        void onChanged(ConnectionStatus status);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), IPC_DISCONNECT(-2, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_ID_REJECT(31002), RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECTION_EXIST(34001);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final RongIMClient sInstance = new RongIMClient();

    /** Test hook: when set, connect() reports this user id instead of the one taken from the token. */
    public static String connectUserId;

    private String mAppKey;
    private String mCurrentUserId;
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus = new HashMap<>();
    private final Set<String> mBlacklist = new HashSet<>();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * The context is ignored and only the app key is kept, unlike IMLib's init, which needs the
     * context to set the SDK up.
     */
    public static void init(Context context, String appKey) {
        sInstance.mAppKey = appKey;
    }

    /** Succeeds for any non-empty token; the user id is the token's part before '@' (or the whole token). */
    public static void connect(String token, ConnectCallback callback) {
        sInstance.doConnect(token, callback);
    }

    /**
     * No server is asked: beyond being non-empty the token is never checked, while IMLib sends it
     * to the RongCloud server, which answers with the user id.
     */
    private synchronized void doConnect(String token, ConnectCallback callback) {
        ConnectionErrorCode error = null;
        if (isEmpty(mAppKey)) {
            error = ConnectionErrorCode.RC_CONN_ID_REJECT;
        } else if (isEmpty(token)) {
            error = ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
        } else if (mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            error = ConnectionErrorCode.RC_CONNECTION_EXIST;
        }
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        int at = token.indexOf('@');
        mCurrentUserId = connectUserId != null ? connectUserId : (at > 0 ? token.substring(0, at) : token);
        // Status changes here notify no listener; IMLib reports them to the
        // ConnectionStatusListener set with setConnectionStatusListener.
        mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(mCurrentUserId);
        }
    }

    /** Test hook: the app key of the last init. */
    public static String getAppKey() {
        return sInstance.mAppKey;
    }

    /** Test hook: a fresh cloud, signed out, with no conversations, messages, settings or blacklist. */
    public synchronized void reset() {
        logout();
        mConversations.clear();
        mMessages.clear();
        mNotificationStatus.clear();
        mBlacklist.clear();
    }

    public synchronized void disconnect() {
        mStatus = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    public synchronized void logout() {
        mStatus = ConnectionStatusListener.ConnectionStatus.SIGN_OUT;
        mCurrentUserId = null;
    }

    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** Top conversations first, then the most recent. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(mConversations.values());
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = mMessages.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Test hook (and the kit's store): appends a text message, creating the conversation; counts it unread unless sent by the current user. */
    public synchronized Message addMessage(Conversation.ConversationType type, String targetId, String senderUserId, String text) {
        Message message = new Message(type, targetId, senderUserId, text, System.currentTimeMillis());
        Conversation conversation = obtainConversation(type, targetId);
        List<Message> list = mMessages.get(key(type, targetId));
        if (list == null) {
            list = new ArrayList<>();
            mMessages.put(key(type, targetId), list);
        }
        list.add(message);
        conversation.setLatestMessage(message);
        conversation.setSentTime(message.getSentTime());
        if (senderUserId != null && !senderUserId.equals(mCurrentUserId)) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       ResultCallback<Boolean> callback) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public synchronized void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        for (Conversation conversation : mConversations.values()) {
            count += conversation.getUnreadMessageCount();
        }
        callback.onSuccess(count);
    }

    /** Without needCreate, a conversation that does not exist yet is left alone and the result is false. */
    public synchronized void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                                  boolean needCreate, ResultCallback<Boolean> callback) {
        if (isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Conversation conversation = needCreate ? obtainConversation(type, targetId) : mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setTop(isTop);
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    synchronized boolean isTop(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mConversations.get(key(type, targetId));
        return conversation != null && conversation.isTop();
    }

    public synchronized void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                               Conversation.ConversationNotificationStatus status,
                                                               ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (isEmpty(targetId) || status == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        mNotificationStatus.put(key(type, targetId), status);
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public synchronized void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                               ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key(type, targetId));
        if (callback != null) {
            callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
        }
    }

    /** Removes messages sent at or before recordTime (all of them when recordTime is 0); the store is both local and remote. */
    public synchronized void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                                  boolean cleanRemote, OperationCallback callback) {
        if (isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        removeMessages(type, targetId, recordTime);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId,
                                                        long recordTime, OperationCallback callback) {
        if (isEmpty(targetId) || !isConnected()) {
            fail(callback, isEmpty(targetId) ? ErrorCode.PARAMETER_ERROR : ErrorCode.IPC_DISCONNECT);
            return;
        }
        removeMessages(type, targetId, recordTime);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (isEmpty(userId) || !isConnected()) {
            fail(callback, isEmpty(userId) ? ErrorCode.PARAMETER_ERROR : ErrorCode.IPC_DISCONNECT);
            return;
        }
        if (callback != null) {
            callback.onSuccess(mBlacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
        }
    }

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        updateBlacklist(userId, true, callback);
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        updateBlacklist(userId, false, callback);
    }

    private void updateBlacklist(String userId, boolean add, OperationCallback callback) {
        if (isEmpty(userId) || !isConnected()) {
            fail(callback, isEmpty(userId) ? ErrorCode.PARAMETER_ERROR : ErrorCode.IPC_DISCONNECT);
            return;
        }
        if (add) {
            mBlacklist.add(userId);
        } else {
            mBlacklist.remove(userId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void removeMessages(Conversation.ConversationType type, String targetId, long recordTime) {
        List<Message> list = mMessages.get(key(type, targetId));
        if (list == null) {
            return;
        }
        list.removeIf(m -> recordTime <= 0 || m.getSentTime() <= recordTime);
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setLatestMessage(list.isEmpty() ? null : list.get(list.size() - 1));
        }
    }

    private Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            mConversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private boolean isConnected() {
        return mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getValue()) + ":" + targetId;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void fail(Object callback, ErrorCode code) {
        if (callback instanceof ResultCallback) {
            ((ResultCallback<?>) callback).onError(code);
        } else if (callback instanceof OperationCallback) {
            ((OperationCallback) callback).onError(code);
        }
    }
}
