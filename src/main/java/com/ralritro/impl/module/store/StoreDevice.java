/*
 * Record store module that maps RecordStore calls onto file commands run through AbstractModule:
 * creating a file with fixed record length and key positions, counting records, appending,
 * updating and reading by index and keys. Counting, appending, updating and reading each unwrap
 * one field of the typed response. Updating and reading run with a 20-second timeout, while
 * creating, counting and appending call execute, which takes no timeout argument.
 */
package com.ralritro.impl.module.store;

import com.ralritro.impl.command.store.ReadFileRecordRequest;
import com.ralritro.impl.command.store.ReadFileRecordResponse;
import com.ralritro.impl.command.store.UpdateRecordRequest;
import com.ralritro.impl.command.store.UpdateRecordResponse;
import com.ralritro.impl.command.store.RecordCountRequest;
import com.ralritro.impl.command.store.RecordCountResponse;
import com.ralritro.impl.command.store.AppendRecordRequest;
import com.ralritro.impl.command.store.AppendRecordResponse;
import com.ralritro.impl.command.store.CreateFileRequest;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;

import java.util.concurrent.TimeUnit;

public class StoreDevice extends AbstractModule implements RecordStore {
	public StoreDevice(AbstractDevice dev){
		super(dev);
	}
	/**
	 * 边解边应答
	 */
	@Override
	public boolean isAvailable() {
		// Unlike the other modules here, this one reports itself unavailable.
		return false;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_STORE;
	}

	@Override
	public String getDescription() {

		// No description is given; callers get null.
		return null;
	}


	@Override
	public void createFile(String name, int recordLength, int keyOffset, int keyLength,
			int subKeyOffset, int subKeyLength) {
		// Record length and the offsets and lengths of key and sub-key fix the file layout and go
		// to the device unchanged, e.g. length 32 with key at offset 0 for 8 bytes.
		CreateFileRequest com=new CreateFileRequest(name, recordLength,
				keyOffset, keyLength, subKeyOffset, subKeyLength);
		// The response is discarded, so createFile returns nothing.
		execute(com);


	}
	/**
	 * 获取文件的记录数
	 */

	@Override
	public int getRecordCount(String name) {
		RecordCountRequest request=new RecordCountRequest(name);
		RecordCountResponse response=(RecordCountResponse) execute(request);
		// A null response throws NullPointerException here rather than returning zero.
		return response.getCount();
	}
	/**
	 * 追加一条记录
	 */

	@Override
	public WriteResult appendRecord(String name, byte[] record) {
		AppendRecordRequest request=new AppendRecordRequest(name,record);
		AppendRecordResponse response=(AppendRecordResponse) execute(request);
		// Append returns the device's WriteResult as given, without checking it.
		return response.getResult();
	}
	/**
	 * 更新一条记录
	 */

	@Override
	public WriteResult updateRecord(String name, int index, byte[] key,
			byte[] subKey, byte[] record) {
		UpdateRecordRequest request=new UpdateRecordRequest(name,index,
				key,subKey,record);
		// Updating and reading a record both get 20 seconds, longer than the 15 seconds the
		// security and swiper modules use.
		UpdateRecordResponse response=(UpdateRecordResponse) executeTimed(request, 20, TimeUnit.SECONDS);
		// The WriteResult is passed back to the caller unchanged.
		return response.getResult();
	}

	@Override
	public byte[] readRecord(String name, int index, byte[] key,
			byte[] subKey) {

		ReadFileRecordRequest request=new ReadFileRecordRequest(name,index,key,subKey);
		// Same 20 second limit as updateRecord.
		ReadFileRecordResponse response =(ReadFileRecordResponse) executeTimed(request, 20, TimeUnit.SECONDS);

		// The record bytes are returned as the device sent them.
		return response.getRecord();
	}

}
