// Stands in for the host super SDK's goods info answer.
package com.beltato.supersdk.model.response;

public class GoodsInfoResult {
    private String countryCode;
    private boolean haveProductInfo;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setHaveProductInfo(boolean haveProductInfo) {
        this.haveProductInfo = haveProductInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isHaveProductInfo() {
        return haveProductInfo;
    }
}
