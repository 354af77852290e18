// Stands in for the host super SDK's pay parameters.
package com.beltato.supersdk.model.params;

public class PayParams {
    /** The game's order id. */
    public String orderId;
    /** The price in yuan. */
    public double price;
    public String productName;
    /** The game's currency and how many units one yuan buys; without both, productName describes the purchase. */
    public String coinName;
    public double ratio;
}
