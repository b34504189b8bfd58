/* Stand-in for the UC game SDK's float button exception (not the real SDK). */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException() {
		super("float button not created");
	}
}
