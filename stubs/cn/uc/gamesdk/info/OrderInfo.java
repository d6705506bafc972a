// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
// The stand-in never answers paid, so it makes no OrderInfo.
package cn.uc.gamesdk.info;

public interface OrderInfo
{
	String getOrderId();
}
