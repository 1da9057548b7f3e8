/*
 * Keeps offline transaction records in a device record file reached through the RecordStore
 * module. saveRecord joins a fixed list of fields with "|" and appends them. loadRecord reads one
 * record by identifier and loadAllRecords reads all of them by position. deleteRecord blanks a
 * record. getInstance must be called first, because it sets the DeviceManager that every method
 * uses. Native code "06", or a failed record count before a save, makes clearStorage recreate the
 * file.
 */
package com.b.swipe.core;

import android.util.Log;

import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.NativeDeviceException;
import com.ralritro.key.RecordStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**<p>
 * 管理脱机交易流水
 * <p><b>OffLineStorage</b> – records offline transaction data on the device
 */
public class OffLineStorage {

	private static final String TAG = "OffLineStorageManager";

	/*
	 * 记录脱机流水的文件名称
	 */
	private static final String FILE_NAME = "offlineFile";

	/* 存储块的大小 512bytes */
	private static final int BLOCK_SIZE = 512;

	private static final int ZERO_OFFSET = 0;

	/* 数据前14位是流水id */
	private static final int TIME_LENGTH = 14;

	public static final String FIELD_TRANSACTION_ID = "transactionId";

	public static final String FIELD_IDENTIFIER = "identifier";

	public static final String FIELD_TRANSACTION_TIME = "transactionTime";

	public static final String FIELD_TRANSACTION_AMOUNT = "transactionAmount";

	public static final String FIELD_CARD_BALANCE = "cardBalance";

	public static final String FIELD_CARD_EXPIRED_DATE = "cardExpiredDate";

	/* 要保存记录哪些字段 */
	private String[] FIELD_NAMES = new String[] { FIELD_TRANSACTION_ID, FIELD_TRANSACTION_TIME, FIELD_TRANSACTION_AMOUNT,
			FIELD_CARD_BALANCE, TransactionField.cardSeqNum.toString(),
			TransactionField.PAN.toString(), TransactionField.icData.toString(),
			TransactionField.pbocKsn.toString(), TransactionField.orderId.toString(), FIELD_CARD_EXPIRED_DATE, FIELD_IDENTIFIER };

	/**
	 * Replaced on each getInstance call, so the manager passed by the latest caller is the one
	 * used.
	 */
	private DeviceManager serviceManager;

	private Object lock;

	static OffLineStorage instance;


	private OffLineStorage() {
	}


	public static OffLineStorage getInstance(DeviceManager serviceManager) {
		if (instance == null) {
			instance = new OffLineStorage();
		}
		instance.serviceManager = serviceManager;
		return instance;
	}

	/**
	 * The id is the local time in yyyyMMddHHmmss form, which is 14 digits and matches TIME_LENGTH
	 * and the length check in loadAllRecords. Two calls within the same second give the same id.
	 */
	public static String generateTransactionId() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String transactionId = sdf.format(date);
		Log.d(TAG, "脱机非接交易id="+transactionId);
		return transactionId;
	}


	/**
	 * 保存一条脱机消费记录，字段以"|"分隔
	 */
	public void saveRecord(Hashtable hashtable) {
		try {
			/* 记录转换为String写入设备 */
			String recordStr = "";
			// Fields are appended in FIELD_NAMES order, each followed by "|". A missing field
			// becomes the text null, so a table holding only transactionId gives that id, then
			// "|", then ten "null|" entries.
			for (int i = 0; i < FIELD_NAMES.length; i++) {
				recordStr += (String) hashtable.get(FIELD_NAMES[i]);
				recordStr += "|";
			}
			Log.d(TAG, recordStr);

			RecordStore store = (RecordStore) serviceManager.getModule(AppConstants.COMMON_STORE);

			// 抛异常就清空
			try {
				// The count is only a probe: if reading it throws, the file is recreated before
				// the append.
				int recordCount = store.getRecordCount(FILE_NAME);
				Log.d(TAG, "脱机流水数量：" + recordCount);
			}catch (Exception e){
				e.printStackTrace();
				clearStorage();
			}

			store.appendRecord(FILE_NAME, recordStr.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NativeDeviceException) {
				// 错误码06时重建文件
				if (((NativeDeviceException) e).getNativeCode().equals("06")) {
					clearStorage();
				}
			}
		}
	}

	/**
	 * 加载一条脱机消费交易记录
	 */
	public Hashtable loadRecord(String identifier) {
		Hashtable record = null;
		try {

			record = new Hashtable();
			RecordStore store = (RecordStore) serviceManager.getModule(AppConstants.COMMON_STORE);
			// The record is looked up by its identifier key at offset 0. The fields are matched to
			// FIELD_NAMES by position, and any fields beyond the known names are dropped.
			byte[] data = store.readRecord(FILE_NAME, ZERO_OFFSET, identifier.getBytes(), new byte[0]);
			String recordText = new String(data);
			Log.d(TAG, recordText);
			String[] fields = splitRecord(recordText);
			for (int i = 0; i < fields.length && i < FIELD_NAMES.length; i++) {
				record.put(FIELD_NAMES[i], fields[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NativeDeviceException) {
				// 错误码06时重建文件
				if (((NativeDeviceException) e).getNativeCode().equals("06")) {
					System.out.println(((NativeDeviceException) e).getNativeCode());
					clearStorage();
				}
			}
		}
		return record;
	}

	/**
	 * 加载所有的脱机消费记录
	 */
	public ArrayList loadAllRecords() {
		ArrayList records = new ArrayList();
		try {
			RecordStore store = (RecordStore) serviceManager.getModule(AppConstants.COMMON_STORE);
			int recordCount = store.getRecordCount(FILE_NAME);

			// Record positions here run from 1 up to the count, inclusive.
			for (int i = 1; i <= recordCount; i++) {

				byte[] data = store.readRecord(FILE_NAME, i, new byte[0],
						new byte[0]);
				String recordText = "";
				if (data!=null) {
					recordText = new String(data);
				}


				String[] fields = splitRecord(recordText);


				// 前14位表示流水
				String identifier = fields[0];
				// An empty record splits to a single empty field, so it fails the 14-character
				// check and is skipped, as is a record whose first field is "0".
				if (identifier != null && !identifier.equals("0") && identifier.length() == TIME_LENGTH) {
					Hashtable record = new Hashtable();
					for (int j = 0; j < fields.length && j < FIELD_NAMES.length; j++) {
						record.put(FIELD_NAMES[j], fields[j]);
					}
					records.add(record);
				}
			}
			Log.d(TAG, "脱机流水数量：" + records.size());
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NativeDeviceException) {
				if (((NativeDeviceException) e).getNativeCode().equals("06")) {
					System.out.println(((NativeDeviceException) e).getNativeCode());
					// 错误码06时重建文件
					clearStorage();
				}
			}
		}

		return records;
	}

	private String orEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	public void deleteRecord(String identifier) {
		RecordStore store = (RecordStore) serviceManager.getModule(AppConstants.COMMON_STORE);
		// The record keyed by identifier is overwritten with empty bytes, which loadAllRecords
		// then skips.
		store.updateRecord(FILE_NAME, ZERO_OFFSET, identifier.getBytes(), new byte[0], "".getBytes());
	}

	private String[] splitRecord(String record) {
		// The pipe is escaped because split takes a regex. Trailing empty strings are dropped, so
		// the final "|" adds no extra field.
		return record.split("\\|");
	}


	public void clearStorage() {
		try {
			RecordStore store = (RecordStore) serviceManager.getModule(AppConstants.COMMON_STORE);
			// Recreates the file with 512-byte blocks and a 14-byte key at offset 0. Failures are
			// only printed.
			store.createFile(FILE_NAME, BLOCK_SIZE, ZERO_OFFSET, TIME_LENGTH, 100, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
