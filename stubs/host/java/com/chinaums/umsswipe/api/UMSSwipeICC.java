// Stand-in for the host app's swipe driver interface (com.chinaums.umsswipe.api.UMSSwipeICC): the
// methods the swipe driver implements. Their names are the host's; the task each one runs is the
// driver's own mapping.
package com.chinaums.umsswipe.api;

import java.util.Hashtable;

public interface UMSSwipeICC extends UMSSwipeBasic {
	void connectDevice();

	void initDevice();

	void startTransaction(String orderId, String trackRandom, String authRandom, PbocOption option,
			TransactionType type, int amount, String time, String identifier);

	void stopCardReading();

	void startOperation(Operation operation, String data);

	void startOnlineOperation(Operation operation, String data);

	void sendOnlineResult(Hashtable onlineResult);

	void closeSession();

	void stopPrinting();

	void setDebugMode(boolean enabled);

	void readDeviceInfo();

	void loadKey(String key);

	void queryBattery();

	void startBluetooth(String address, String name);

	void printLine(String text, int lineCount);

	void printInfo(int printType, String content);

	void sendCommand(byte[] command);

	void sendTextCommand(String command);

	boolean isConnected();

	String getDriverVersion();

	void setDelegate(UMSSwipeBasicDelegate delegate);

	void loadMKey();

	void loadWKey();

	void checkDevice();

	void clearScreen();

	void clearReversalFlags();

	void setPrintDensity(int density);

	void writePrinterData(String data);

	void flushPrinter();
}
