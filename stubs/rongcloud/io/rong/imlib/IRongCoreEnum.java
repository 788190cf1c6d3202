// Stand-in for RongCloud IMLib's IRongCoreEnum.
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        /**
         * Only two of IMLib's error codes exist in this stub.
         */
        UNKNOWN(-1), PARAMETER_ERROR(33003);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
