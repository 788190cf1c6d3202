// Stand-in for RongCloud RTCLib's RCAttributeType.
package cn.rongcloud.rtc.base;

public enum RCAttributeType { ROOM, USER }
