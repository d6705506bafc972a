// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
package cn.uc.gamesdk.info;

public class GameParamInfo
{
	private int mGameId;
	private FeatureSwitch mFeatureSwitch;

	public void setGameId(int gameId)
	{
		mGameId = gameId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch)
	{
		mFeatureSwitch = featureSwitch;
	}

	@Override
	public String toString()
	{
		return "gameId=" + mGameId + ", " + mFeatureSwitch;
	}
}
