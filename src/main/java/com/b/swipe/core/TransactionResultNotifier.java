/*
 * Hands a transaction result and its extras to the driver's delegate, read when this runs; nothing
 * happens when no delegate is set.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;

import java.util.Hashtable;

class TransactionResultNotifier implements Runnable
{
	final TransactionResult result;
	final Hashtable extras;
	final NewlandPosDriver service;

	TransactionResultNotifier(NewlandPosDriver service, TransactionResult result, Hashtable extras)
	{
		this.service = service;
		this.result = result;
		this.extras = extras;
	}

	@Override
	public void run()
	{
		if (service.delegate != null)
		{
			service.delegate.onReturnTransactionResult(result, extras);
		}
	}
}
