/*
 * A voucher as the server sends it, plus two flags for the selection UI: selectstatus starts false
 * and canuse starts true. Both flags, like residual, can be changed afterwards through setters.
 * Because the class is Serializable, its instances can go wherever Java serialization is used.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

/** A voucher: vouchertype 1 is a discount (residual a ratio, mostdiscount its cap, 0 none), else an amount. */
public class VouchersResult implements Serializable {
	private int vouchertype;
	private String residual;
	private String mostdiscount;
	private String vcode;
	private boolean selectstatus;
	/**
	 * Starts true, so a voucher counts as usable until something calls setCanuse(false).
	 */
	private boolean canuse = true;

	public int getVouchertype() {
		return vouchertype;
	}

	public String getResidual() {
		return residual;
	}

	public void setResidual(String residual) {
		this.residual = residual;
	}

	public String getMostdiscount() {
		return mostdiscount;
	}

	public String getVcode() {
		return vcode;
	}

	public boolean isSelectstatus() {
		return selectstatus;
	}

	public void setSelectstatus(boolean selectstatus) {
		this.selectstatus = selectstatus;
	}

	public boolean isCanuse() {
		return canuse;
	}

	public void setCanuse(boolean canuse) {
		this.canuse = canuse;
	}

	@Override
	public String toString() {
		// The selectstatus and canuse flags are left out of this text.
		return "VouchersResult{vcode=" + vcode + ", type=" + vouchertype + ", residual=" + residual + ", mostdiscount=" + mostdiscount + "}";
	}
}
