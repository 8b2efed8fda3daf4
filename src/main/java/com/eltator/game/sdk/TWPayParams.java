/*
 * Carries one purchase request from the game into the SDK through plain getters and setters that
 * check nothing.
 */
package com.eltator.game.sdk;

/** One order as the game fills it; price is in yuan. */
public class TWPayParams {
	private String productId, productName, productDesc, roleName, serverId, serverName, payInfo, orderID;
	/**
	 * extension starts as an empty string, so a caller that never sets it still reads ""; the
	 * other strings start as null.
	 */
	private String extension = "";
	/**
	 * price is whole yuan; TWOrderUtils.generateSign multiplies it by 100, so 6 becomes 600 in the
	 * signed text. roleId and roleLevel default to 0.
	 */
	private int price, roleId, roleLevel;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public int getRoleId() { return roleId; }
	public void setRoleId(int roleId) { this.roleId = roleId; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getPayInfo() { return payInfo; }
	public void setPayInfo(String payInfo) { this.payInfo = payInfo; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	/**
	 * orderID is what PayDialog.payOrder sends to the server for the chosen pay type.
	 */
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
}
