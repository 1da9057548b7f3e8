/*
 * Loads every offline record id from the storage bound to the device and posts the count. The id
 * list is included only when withList is set, and an empty list is sent otherwise. Any failure
 * posts zero with an empty list.
 */
package com.b.swipe.core;

import java.util.ArrayList;

class RecordListTask implements Runnable
{
	final NewlandPosDriver device;
	final boolean withList;
	
	RecordListTask(NewlandPosDriver driver, boolean list)
	{
		device = driver;
		withList = list;
	}

	public void run()
	{
		try {
			OffLineStorage storage = OffLineStorage.getInstance(device.device);

			ArrayList<String> idList;
			idList = storage.loadAllRecords();
			int nSize = 0;
			nSize = idList.size();

			if(withList)
				device.postOfflineTransactions(nSize, idList);
			else
				device.postOfflineTransactions(nSize, new ArrayList<String>());
			
		} catch (Exception e) {
			device.postOfflineTransactions(0, new ArrayList<String>());
			e.printStackTrace();
		}
	}
}
