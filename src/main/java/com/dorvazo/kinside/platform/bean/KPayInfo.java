package com.dorvazo.kinside.platform.bean;

/**
 * What the game asks to pay for.
 */
public class KPayInfo {

	private String server_ID;
	private String gameUser_ID;
	private String role_ID;
	private String product_name;
	private double product_price;
	private int product_count;
	private String custom_define;
	private String product_ID;
	private int change_rate;

	public KPayInfo() {
	}

	/**
	 * @param server_ID the game server
	 * @param gameUser_ID the user in the game
	 * @param role_ID the role that pays
	 * @param product_name the product name
	 * @param product_price the price of one product
	 * @param product_count the number of products
	 * @param custom_define custom data the game's server gets back with the order
	 * @param product_ID the product ID
	 * @param change_rate the exchange rate of the game currency
	 */
	public KPayInfo(String server_ID, String gameUser_ID, String role_ID,
			String product_name, double product_price, int product_count,
			String custom_define, String product_ID, int change_rate) {
		this.server_ID = server_ID;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.product_name = product_name;
		this.product_price = product_price;
		this.product_count = product_count;
		this.custom_define = custom_define;
		this.product_ID = product_ID;
		this.change_rate = change_rate;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public double getProduct_price() {
		return product_price;
	}

	public void setProduct_price(double product_price) {
		this.product_price = product_price;
	}

	public int getProduct_count() {
		return product_count;
	}

	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}

	public String getCustom_define() {
		return custom_define;
	}

	public void setCustom_define(String custom_define) {
		this.custom_define = custom_define;
	}

	public String getProduct_ID() {
		return product_ID;
	}

	public void setProduct_ID(String product_ID) {
		this.product_ID = product_ID;
	}

	public int getChange_rate() {
		return change_rate;
	}

	public void setChange_rate(int change_rate) {
		this.change_rate = change_rate;
	}
}
