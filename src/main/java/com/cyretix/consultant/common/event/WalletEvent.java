/*
 * Holds one WalletBean so wallet data can travel as an event object. It can be filled through the
 * constructor or later through the setter, and the no-argument form leaves it null until set.
 */
package com.cyretix.consultant.common.event;

import com.cyretix.consultant.common.bean.WalletBean;

/**
 * 描述:钱包
 */
public class WalletEvent {

    private WalletBean mWalletBean;

    public WalletEvent(){}

    public WalletEvent(WalletBean wallet){
        mWalletBean = wallet;
    }

    public void setWalletBean(WalletBean walletBean) {
        mWalletBean = walletBean;
    }

    public WalletBean getWalletBean() {
        return mWalletBean;
    }
}
