// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception
{
	public UCCallbackListenerNullException(String msg)
	{
		super(msg);
	}
}
