// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
package cn.uc.gamesdk;

public enum UCLoginFaceType
{
	USE_STANDARD, USE_WIDGET
}
