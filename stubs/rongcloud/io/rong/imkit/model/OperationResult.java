// Stand-in for RongCloud IMKit's OperationResult.
package io.rong.imkit.model;

public class OperationResult {

    public enum Action { SET_NOTIFICATION_STATUS }

    public final Action mAction;
    public final int mResultCode;

    public OperationResult(Action action, int resultCode) {
        mAction = action;
        mResultCode = resultCode;
    }
}
