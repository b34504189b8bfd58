/* Stand-in for the UC game SDK's null-listener exception (not the real SDK). */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException() {
		super("listener is null");
	}
}
