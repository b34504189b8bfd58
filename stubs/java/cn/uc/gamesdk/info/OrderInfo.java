/* Stand-in for the UC game SDK's order info (not the real SDK). */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;

	public OrderInfo(String orderId) { this.orderId = orderId; }

	public String getOrderId() { return orderId; }
}
