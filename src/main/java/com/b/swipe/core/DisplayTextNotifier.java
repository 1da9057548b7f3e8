/*
 * Passes one display text to the driver's delegate when this runs, skipping it if none is set.
 */
package com.b.swipe.core;

class DisplayTextNotifier implements Runnable
{
	final String text;
	final NewlandPosDriver service;

	DisplayTextNotifier(NewlandPosDriver service, String text)
	{
		this.service = service;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (service.delegate != null)
		{
			service.delegate.onDisplayText(text);
		}
	}
}
