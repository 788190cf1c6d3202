// Stand-in for RongCloud RTCLib's RTCErrorCode.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    /**
     * Only two error codes are defined in this stub; the library's enum has many more.
     */
    RongRTCCodeParameterError(50001), RongRTCCodeNotInRoom(50010);

    private final int value;

    RTCErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
