/* Stand-in for the publisher SDK's order bean (see com.mf.sdk.ManFangSDK). */
package com.mf.sdk.bean;

public class OrderInfo {
    private String goodsName;
    private String orderId;
    private String extendParams;
    private String goodsId;
    private double amount;
    private String currency;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "{orderId=" + orderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", amount=" + amount
                + ", currency=" + currency + ", extendParams=" + extendParams + "}";
    }
}
