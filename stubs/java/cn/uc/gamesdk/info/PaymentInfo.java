/* Stand-in for the UC game SDK's payment info (not the real SDK). */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public float amount;
	public String roleId, roleName, transactionNumCP;

	public void setAmount(float amount) { this.amount = amount; }

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setTransactionNumCP(String n) { transactionNumCP = n; }

	public void setAllowContinuousPay(boolean allow) {
	}
}
