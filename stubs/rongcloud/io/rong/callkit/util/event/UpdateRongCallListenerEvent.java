// Stand-in for the (locally modified) RongCloud CallKit's event carrying a call id and its order id.
package io.rong.callkit.util.event;

public class UpdateRongCallListenerEvent {
    private final String callId;
    private String orderId;

    public UpdateRongCallListenerEvent(String callId, String orderId) {
        this.callId = callId;
        this.orderId = orderId;
    }

    public String getCallId() {
        return callId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
