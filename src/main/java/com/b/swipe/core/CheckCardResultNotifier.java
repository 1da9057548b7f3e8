/*
 * Hands a card-check result and its extras to the driver's delegate, read when this runs; nothing
 * happens when no delegate is set.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;

import java.util.Hashtable;

class CheckCardResultNotifier implements Runnable
{
	final CheckCardResult result;
	final Hashtable extras;
	final NewlandPosDriver service;

	CheckCardResultNotifier(NewlandPosDriver service, CheckCardResult result, Hashtable extras)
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
			service.delegate.onReturnCheckCardResult(result, extras);
		}
	}
}
