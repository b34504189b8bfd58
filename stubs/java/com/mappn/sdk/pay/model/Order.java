package com.mappn.sdk.pay.model;

/**
 * Stand-in for the Gfan (gfanandroid) SDK's order (not the real SDK): what the game asks to pay
 * (money in Gfan coins) and, once paid, Gfan's order id.
 */
public class Order {
	public final String number;
	public final int money;
	private String orderID;

	public Order(String payName, String payDesc, int money, String number) {
		this.money = money;
		this.number = number;
	}

	public String getOrderID() { return orderID; }

	public void setOrderID(String orderID) { this.orderID = orderID; }
}
