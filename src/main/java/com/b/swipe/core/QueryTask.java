package com.b.swipe.core;

import java.util.Hashtable;

class QueryTask implements Runnable
{
	final NewlandPosDriver device;
	final String key;
	
	QueryTask(NewlandPosDriver driver, String id)
	{
		device = driver;
		key = id;
	}

	public void run()
	{
		Hashtable<String,Object> result = new Hashtable<String,Object>();
		try {
			OffLineStorage storage = OffLineStorage.getInstance(device.device);

			Hashtable<String,String> dataMap;
			// The loaded table is posted as is. On failure the error is printed and an empty table
			// is posted.
			dataMap = storage.loadRecord(key);
			device.postOfflineTransactionInfo(dataMap);
		} catch (Exception e) {
			e.printStackTrace();
			device.postOfflineTransactionInfo(result);
		}
	}
}
