/* Stand-in for the UC game SDK's callback listener (not the real SDK). */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
