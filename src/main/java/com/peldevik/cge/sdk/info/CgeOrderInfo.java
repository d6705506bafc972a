/*
 * Plain mutable holder a channel fills and passes to onPurchaseFinished; no field is checked, so
 * any may be null.
 */
package com.peldevik.cge.sdk.info;

/**
 * A finished purchase: the game's order id, the channel's order id and the status.
 */
public class CgeOrderInfo
{
	public String orderId;
	public String channelOrderId;
	public String status;
}
