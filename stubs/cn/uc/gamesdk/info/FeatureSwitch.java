// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
package cn.uc.gamesdk.info;

public class FeatureSwitch
{
	private final boolean mPayHistoryEnabled;
	private final boolean mSwitchAccountEnabled;

	public FeatureSwitch(boolean payHistoryEnabled, boolean switchAccountEnabled)
	{
		mPayHistoryEnabled = payHistoryEnabled;
		mSwitchAccountEnabled = switchAccountEnabled;
	}

	@Override
	public String toString()
	{
		return "payHistory=" + mPayHistoryEnabled + ", switchAccount=" + mSwitchAccountEnabled;
	}
}
