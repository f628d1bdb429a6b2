/*
 * Collects an order's fields through setters, each an empty string until set, and renders them as
 * one key=value line joined by "&" for the billing call.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * An order that the game hands to the SDK's billing.
 */
public class PaymentInfo {
	private String orderAmount = "", subject = "", roleName = "", cpBillNo = "", uid = "", serverId = "", extraInfo = "";

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setCpBillNo(String cpBillNo) {
		this.cpBillNo = cpBillNo;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		// Unset fields print as nothing after "=", so an order with only bill "order-1" and amount
		// "6.0" gives bill=order-1&amount=6.0&subject=&role=&uid=&server=&extra=.
		return "bill=" + cpBillNo + "&amount=" + orderAmount + "&subject=" + subject + "&role=" + roleName
				+ "&uid=" + uid + "&server=" + serverId + "&extra=" + extraInfo;
	}
}
