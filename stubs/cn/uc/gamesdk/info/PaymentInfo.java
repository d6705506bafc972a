// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
package cn.uc.gamesdk.info;

public class PaymentInfo
{
	private String mCustomInfo;
	private String mRoleId;
	private String mRoleName;
	private String mGrade;
	private float mAmount;
	private String mTransactionNumCP;
	private String mNotifyUrl;

	public void setCustomInfo(String customInfo)
	{
		mCustomInfo = customInfo;
	}

	public void setRoleId(String roleId)
	{
		mRoleId = roleId;
	}

	public void setRoleName(String roleName)
	{
		mRoleName = roleName;
	}

	public void setGrade(String grade)
	{
		mGrade = grade;
	}

	public void setAmount(float amount)
	{
		mAmount = amount;
	}

	public void setTransactionNumCP(String transactionNumCP)
	{
		mTransactionNumCP = transactionNumCP;
	}

	public void setNotifyUrl(String notifyUrl)
	{
		mNotifyUrl = notifyUrl;
	}

	@Override
	public String toString()
	{
		return "amount=" + mAmount + ", transactionNumCP=" + mTransactionNumCP + ", roleId=" + mRoleId
			+ ", roleName=" + mRoleName + ", grade=" + mGrade + ", customInfo=" + mCustomInfo
			+ ", notifyUrl=" + mNotifyUrl;
	}
}
