/*
 * Serializable holder of one order's amount, id, pay type, accounts and game details, sent whole
 * between pay activities as an intent extra.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/** An order of the game or a coin purchase. */
public class PayOrder implements Serializable {
	private double amount;
	/**
	 * PayNavigator gives the result page a separate orderId argument rather than this field.
	 */
	private String orderid;
	/**
	 * PayNavigator compares this with "voucher" to choose between the recharge success page and
	 * the web result page.
	 */
	private String paytype;
	private String payAccount;
	private String buyAccount;
	private String gamename;
	private String rolename;
	private String gameserver;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getBuyAccount() {
		return buyAccount;
	}

	public void setBuyAccount(String buyAccount) {
		this.buyAccount = buyAccount;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getGameserver() {
		return gameserver;
	}

	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}
}
