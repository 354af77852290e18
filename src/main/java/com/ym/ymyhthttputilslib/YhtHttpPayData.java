/*
 * Holds one order's values, set once by the 21-argument constructor and read through the getters.
 * price, count, ratio and vipLevel are ints; all other values, including roleLevel, are text.
 * toString lists every field, which suits logging an order.
 */
package com.ym.ymyhthttputilslib;

/**
 * The order form's values, in the order the game-framework adapter passes them.
 */
public class YhtHttpPayData {
	private String productId;
	private String productName;
	private String userName;
	private int price;
	private int count;
	private int ratio;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int vipLevel;
	/**
	 * roleLevel is text while vipLevel is a number, so the two are passed differently.
	 */
	private String roleLevel;
	private String partyName;
	private String balance;
	private String currency;
	private String clientUA;
	private String returnType;
	private String uid;
	private String orderDesc;
	private String extension;
	private String cpOrderNumber;

	/**
	 * The arguments are positional, and many neighbouring ones are Strings, so a swapped pair
	 * still compiles; callers must keep this exact order.
	 */
	public YhtHttpPayData(String productId, String productName, String userName, int price, int count, int ratio,
			String serverId, String serverName, String roleId, String roleName, int vipLevel, String roleLevel,
			String partyName, String balance, String currency, String clientUA, String returnType, String uid,
			String orderDesc, String extension, String cpOrderNumber) {
		this.productId = productId;
		this.productName = productName;
		this.userName = userName;
		this.price = price;
		this.count = count;
		this.ratio = ratio;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.vipLevel = vipLevel;
		this.roleLevel = roleLevel;
		this.partyName = partyName;
		this.balance = balance;
		this.currency = currency;
		this.clientUA = clientUA;
		this.returnType = returnType;
		this.uid = uid;
		this.orderDesc = orderDesc;
		this.extension = extension;
		this.cpOrderNumber = cpOrderNumber;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * price is an int, so an order of 6 is kept as whole units.
	 */
	public int getPrice() {
		return price;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * This getter is capitalised unlike the others; callers must use GetCurrency as it stands.
	 */
	public String GetCurrency() {
		return currency;
	}

	public String getClientUA() {
		return clientUA;
	}

	public String getReturnType() {
		return returnType;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public String getCpOrderNumber() {
		return cpOrderNumber;
	}

	@Override
	public String toString() {
		// All fields are printed, unset ones as "null"; an order shows up as, for example,
		// "price=6, count=1, ...".
		return "YhtHttpPayData{productId=" + productId + ", productName=" + productName + ", userName=" + userName
				+ ", price=" + price + ", count=" + count + ", ratio=" + ratio + ", serverId=" + serverId
				+ ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", vipLevel="
				+ vipLevel + ", roleLevel=" + roleLevel + ", partyName=" + partyName + ", balance=" + balance
				+ ", currency=" + currency + ", clientUA=" + clientUA + ", returnType=" + returnType + ", uid=" + uid
				+ ", orderDesc=" + orderDesc + ", extension=" + extension + ", cpOrderNumber=" + cpOrderNumber + "}";
	}
}
