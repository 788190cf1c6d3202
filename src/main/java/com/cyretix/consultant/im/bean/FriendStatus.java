/*
 * Maps the numeric friend-relationship codes to named states, with NONE (code 0) as the fallback.
 */
package com.cyretix.consultant.im.bean;

public enum FriendStatus {

    SEND_REQUEST(10),    //我已发送好友请求

    RECEIVE_REQUEST(11), //我已收到好友请求

    IGNORE_REQUEST(21),  //我已忽略好友请求

    IS_FRIEND(20),      //已经通过了请求

    DELETE_FRIEND(30),  //已删除好友

    IN_BLACK_LIST(31),   //已将对方拉入黑名单

    NONE(0);


    int statusCode;

    FriendStatus(int code) {
        statusCode = code;
    }

    /**
     * Scans values() linearly; a code that matches no constant, such as 99, returns NONE rather
     * than null.
     */
    public static FriendStatus getStatus(int code) {
        for (FriendStatus status : values()) {
            if (status.statusCode == code) {
                return status;
            }
        }
        return NONE;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
