package com.tormeria.common.network.entity;

import com.tormeria.common.network.entity.device.DialModel;

/**
 * The order being paid: its kind (payType "DIAL", "GUARDIAN" or "VIP") and, for a dial, the dial
 * to install once the payment is confirmed.
 */
public class PayModel {
    private static final PayModel instance = new PayModel();
    private String payType;
    private DialModel dialModel;

    public static PayModel getInstance() {
        return instance;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public DialModel getDialModel() {
        return dialModel;
    }

    public void setDialModel(DialModel dialModel) {
        this.dialModel = dialModel;
    }
}
