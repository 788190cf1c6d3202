// Stand-in for RongCloud RTCLib's RTCEngineImpl: one joined room (the call id) with its attributes kept in memory.
package cn.rongcloud.rtc.engine;

import java.util.HashMap;
import java.util.Map;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RTCEngineImpl {
    private static final RTCEngineImpl sInstance = new RTCEngineImpl();

    private String mRoomId;
    private final Map<String, String> mRoomAttributes = new HashMap<>();

    public static RTCEngineImpl getInstance() {
        return sInstance;
    }

    public synchronized void joinRoom(String roomId) {
        mRoomId = roomId;
        mRoomAttributes.clear();
    }

    public synchronized void leaveRoom() {
        mRoomId = null;
        mRoomAttributes.clear();
    }

    /** Fails unless roomId is the joined room; the message announcing the change is not sent here. */
    public void setAttributeValue(String roomId, RCAttributeType type, String key, String value,
                                  Object message, IRCRTCResultCallback callback) {
        RTCErrorCode error = null;
        synchronized (this) {
            if (key == null || type == null) {
                error = RTCErrorCode.RongRTCCodeParameterError;
            } else if (mRoomId == null || !mRoomId.equals(roomId)) {
                error = RTCErrorCode.RongRTCCodeNotInRoom;
            } else {
                mRoomAttributes.put(key, value);
            }
        }
        if (callback != null) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onFailed(error);
            }
        }
    }

    /** Test hook: the joined room's attributes. */
    public synchronized Map<String, String> getRoomAttributes() {
        return new HashMap<>(mRoomAttributes);
    }
}
