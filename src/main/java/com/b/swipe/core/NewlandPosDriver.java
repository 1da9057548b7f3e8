/*
 * Drives a card-reading POS terminal behind the UMSSwipeICC interface. Each public request starts
 * a worker, either a new Thread or a task on executor, and that worker calls device modules
 * fetched from the DeviceManager in device. Every outcome goes back to the UMSSwipeICCDelegate
 * through a post* helper, which queues a notifier on uiHandler. runCardTransaction is the core
 * path: it checks the order id and amount, waits for a card on the readers the PbocOption allows,
 * and then reads a magstripe, starts a contact EMV operation driven by emvListener, or runs the
 * contactless flow in runPbocTransaction. Reversal state is kept in device parameters that
 * writeTag writes and readTagString reads back. Fields such as orderId, resultData, swipeResult,
 * deviceInfo and emvInProgress are plain fields that several worker threads write.
 */
package com.b.swipe.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceRuntimeException;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.pos.api.NullResponseException;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.pos.sdk.driver.device.transport.CardReaderController;
import com.ralritro.device.DeviceController;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.b.device.module.common.emv.EmvDataType;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionRequester;
import com.pos.sdk.module.device.display.DisplayController;
import com.ralritro.pin.PinPadKey;
import com.ralritro.pin.SecureChannel;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.AccountMode;
import com.ralritro.print.PrinterState;
import com.ralritro.info.ByteArrayPair;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.SecurityController;
import com.ralritro.swipe.SwipeData;
import com.ralritro.swipe.SwipeStatus;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.SwipeMode;
import com.ralritro.swipe.ReadModel;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasicDelegate;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Most public request methods return at once. They hand the work to a fresh Thread or to executor,
 * and the result comes back later as a delegate callback queued on uiHandler, not as a return
 * value. Callers therefore must not expect any state change to be visible when the call returns.
 */
public class NewlandPosDriver
  implements UMSSwipeICC
{
  private static final String LOG_TAG = "NewlandMe30Pos";
  private static final String DRIVER_VERSION = "NewlandME30_Android_Driver_3.0.0.2";
  private static final String LOW_BATTERY_WARNING = "电量很低，无法保证正常交易，请充电";
  
  private static final String PRINT_FEEDLINE = "feedline";
  private static final String PRINT_HYSPACE = "hyspace";
  private static final String PRINT_BARCODE = "barcode";
  private static final String PRINT_QRCODE = "qrcode";
  private static final String PRINT_TEXT = "text";
  private static final String PRINT_LINE = "line";
  private static final String PRINT_IMAGE = "image";
  private static final String PRINT_PAUSE = "pause";
  private static final String PRINT_GRAY = "gray";
  private static final String PRINT_ASC = "asc";
  private static final String UNIT_HZ = "hz";

  private Logger logger = LoggerFactory.getLogger(NewlandPosDriver.class);

  private static final String NEWLINE = "\n";

  private static final String CHARSET_GBK = "GBK";

  private static final String MASK_CHAR = "*";
  private static final String MASK_SEPARATOR = "!";

  private static final int PRINT_DELAY_MS = 500;
  /**
   * This one timeout, in seconds, is shared by card detection in runCardTransaction, by every PIN
   * prompt and by the contactless authorisation call. Changing it changes all of them together.
   */
  static final Integer PIN_TIMEOUT_SECONDS = Integer.valueOf(60);
  /**
   * runCardTransaction passes this listener to createOperation each time a contact IC card is
   * read, so one listener instance serves every contact EMV operation of this driver.
   */
  TransactionListener emvListener = new EmvListener(this);

  /**
   * runCardTransaction writes this before the reader opens. It holds the amount in yuan with two
   * decimals, so 1234 cents is stored as "12.34" and 0 as "0.00".
   */
  private String amountText;
  private String lastError;
  String orderId;
  String identifier;

  /**
   * Replaced by each magstripe read. If startSwipe throws, the field keeps the result of the
   * previous swipe.
   */
  SwipeData swipeResult;
  String batteryLevel;
  UMSSwipeBasic.BatteryStatus batteryStatus;
  /**
   * Rebuilt as a new table by the contactless result-15 path and by handleOfflineAccepted.
   * handleOfflineAccepted also saves the table to OffLineStorage, so it must be complete before
   * the save.
   */
  Hashtable resultData;

  boolean reversalReported = false;
  /**
   * Set to true when a contact EMV authorisation is about to start. Nothing in this class sets it
   * back to false.
   */
  boolean icTransactionStarted = false;

  Context context;
  UMSSwipeICCDelegate delegate;
  DeviceManager device;
  TransactionProcessor emvHandler;
  DeviceInfo deviceInfo;
  /**
   * Starts as disconnected. isDeviceReady counts any other value as ready, while isConnected needs
   * exactly STATE_CONNECTED.
   */
  ConnectionState state = ConnectionState.STATE_DISCONNECTED;

  UMSSwipeBasic.PbocOption pbocOption;
  UMSSwipeBasic.TransactionType transactionType;

  private UMSSwipeBasic.PrintInfoResult printInfoResult = UMSSwipeBasic.PrintInfoResult.OK;
  /**
   * Within this class, only sendCommand and sendTextCommand submit to this pool. Up to ten of
   * those tasks run at once, and the rest wait in the pool's queue.
   */
  private ExecutorService executor = Executors.newFixedThreadPool(10);

  DeviceFactory deviceFactory;

  /**
   * Every post* helper queues its notifier here. Handler.post keeps the order in which runnables
   * were posted, so delegate callbacks arrive in the order the worker produced them, on this
   * handler's thread.
   */
  Handler uiHandler = new UiHandler(this);
  /**
   * Cleared by startTransaction and again by runCardTransaction. It is set to true just before a
   * contact or contactless authorisation begins.
   */
  Boolean emvInProgress = Boolean.valueOf(false);

  public NewlandPosDriver(Context context)
  {
    this.context = context;
    try {
      // The factory is loaded by reflection. If that fails, the exception is only printed and
      // deviceFactory stays null.
      deviceFactory = ((DeviceFactory)Class.forName("com.melnonex.device.ServiceFactory").newInstance());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showToast(String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  /**
   * Returns at once. The reset runs on a new thread, and each call starts another thread, so
   * repeated calls can overlap.
   */
  public void connectDevice() {
      new Thread(new DeviceResetTask(this)).start();
  }

  public void initDevice() {
      new Thread(new DeviceInfoTask(this)).start();
  }

  /**
   * emvInProgress and identifier are set on the calling thread before the worker starts. All the
   * other arguments, amount in cents included, are handed unchanged to PbocTransactionTask.
   */
  public void startTransaction(String order, String trackRandom, String authRandom, UMSSwipeBasic.PbocOption pbocOp, UMSSwipeBasic.TransactionType transType, int amount, String transTime, String id) {
      emvInProgress = Boolean.valueOf(false);
      identifier = id;
      new Thread(new PbocTransactionTask(this, order,pbocOp,transType, trackRandom, authRandom, amount, transTime)).start();
  }

  /**
   * Returns without prompting when the device is not ready. Any exception from the PIN module is
   * reported as COMM_ERROR, and the result arrives later through PinEntryCallback. Input times out
   * after PIN_TIMEOUT_SECONDS.
   */
  void startPinInput(AccountMode accountMode, String cardNo) {
      System.out.println("startPininput893");
      try {
          if (!isDeviceReady()) {
              postNotReady();
              return;
          }
          ((SecureChannel)device.getModule(AppConstants.COMMON_PININPUT)).startPinEntry(new PinPadKey(1), KeyScheme.FIXED, accountMode, cardNo, new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 }, true, "请输入密码：      \n无密码请按确认键", PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS, new PinEntryCallback(this));
      } catch (Exception e) {
          postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "输入密码失败");
      }
  }

  /**
   * Same flow as startPinInput, but it shows a status message first and sends the result to
   * PinInputCallback.
   */
  void startIcPinInput(AccountMode accountMode, String cardNo) {
      System.out.println("997");
      postStatusMessage("输入密码：");
      try {
          if (!isDeviceReady()) {
              postNotReady();
              return;
          }
          ((SecureChannel)device.getModule(AppConstants.COMMON_PININPUT)).startPinEntry(new PinPadKey(1), KeyScheme.FIXED, accountMode, cardNo, new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 }, true, "请输入密码：   勿拔卡\n无密码请按确认键", PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS, new PinInputCallback(this));
      } catch (Exception e) {
          e.printStackTrace();
          postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "输入密码失败");
      }
  }

  /**
   * Starts AccountHashTask on a new thread. It does not cancel the card reader itself;
   * stopCardReader does that.
   */
  public void stopCardReading() {
      new Thread(new AccountHashTask(this)).start();
  }

  public void startOperation(UMSSwipeBasic.Operation operation, String data) {
      new Thread(new AidUpdateTask(this, operation, data)).start();
  }

  public void startOnlineOperation(UMSSwipeBasic.Operation operation, String data) {
      new Thread(new RidUpdateTask(this, operation, data)).start();
  }

  public void sendOnlineResult(Hashtable onlineResult) {
      Log.d(LOG_TAG, "<<<sendOnlineProcessResult");
      new Thread(new OnlineResponseTask(this, onlineResult)).start();
  }

  /**
   * Tags are appended in the set's iteration order, and an empty set gives an empty array. A write
   * failure is rethrown as DeviceRuntimeException -100.
   */
  byte[] packTags(Set tags) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (Integer tag : (Set<Integer>) tags) {
          byte[] tagBytes = ByteConverter.encodeTag(tag.intValue(), true);
          try {
              stream.write(tagBytes);
          } catch (IOException e) {
              throw new DeviceRuntimeException(-100, "init trans context required tag failed!");
          }
      }
      return stream.toByteArray();
  }

  /**
   * Starts IcCardPowerOffTask on a new thread. The power-off outcome would come back through
   * postPowerOffIccResult.
   */
  public void closeSession() {
      new Thread(new IcCardPowerOffTask(this)).start();
  }

  /**
   * Starts IcCardPowerOnTask on a new thread. Nothing in this method touches the printer.
   */
  public void stopPrinting() {
      new Thread(new IcCardPowerOnTask(this)).start();
  }

  /**
   * The enabled flag goes to RecordListTask on a new thread. No field in this class changes.
   */
  public void setDebugMode(boolean enabled) {
      new Thread(new RecordListTask(this, enabled)).start();
  }

  /**
   * Starts DisconnectTask on a new thread.
   */
  public void readDeviceInfo() {
      new Thread(new DisconnectTask(this)).start();
  }

  /**
   * The key string goes unchanged to AuthDeviceTask on a new thread.
   */
  public void loadKey(String key) {
      new Thread(new AuthDeviceTask(this, key)).start();
  }

  /**
   * Starts KeyInfoTask on a new thread.
   */
  public void queryBattery() {
      new Thread(new KeyInfoTask(this)).start();
  }

  final String getBatteryChargeState() {
      System.out.println("device.getBatteryEntity().getTimeout():" + device.getBatteryEntity().getCharging());
      // a non-zero charge state is reported as level 99
      if (device.getBatteryEntity().getCharging() != 0) {
          return "99";
      }
      // When the device is not charging, the level string is returned exactly as the device gives
      // it, without parsing.
      return device.getBatteryLevel();
  }

  public void startBluetooth(String address, String name) {
      Log.d(LOG_TAG, "<<<startBluetooth");
      new Thread(new BluetoothConnector(this, address, name)).start();
  }

  /**
   * Only text reaches SendApduTask; lineCount is not passed on.
   */
  public void printLine(String text, int lineCount) {
      new Thread(new SendApduTask(this, text)).start();
  }

  /**
   * Only content reaches PrintTask; printType is not passed on.
   */
  public void printInfo(int printType, String content) {
      Log.d(LOG_TAG, "<<<printInfo");
      new Thread(new PrintTask(this, content)).start();
  }

  /**
   * Runs on the shared pool rather than a fresh thread, so these tasks may run at the same time as
   * each other and as the Thread-based requests.
   */
  public void sendCommand(byte[] command) {
      executor.execute(new FirmwareUpdateTask(this, command));
  }

  public void sendTextCommand(String command) {
      executor.execute(new QueryTask(this, command));
  }

  public boolean isConnected() {
      if (ConnectionState.STATE_CONNECTED == this.state) {
          return true;
      }
      return false;
  }

  public String getDriverVersion() {
      return DRIVER_VERSION;
  }

  /**
   * The argument is cast to UMSSwipeICCDelegate, so passing a plain UMSSwipeBasicDelegate throws
   * ClassCastException. In that case the previous delegate stays in place.
   */
  public void setDelegate(UMSSwipeBasicDelegate basicDelegate) {
      delegate = ((UMSSwipeICCDelegate)basicDelegate);
  }

  public void loadMKey() {
  }

  public void loadWKey() {
  }

  /**
   * A not-ready device reports NOT_READY. A ready device reports connected only when the state is
   * exactly STATE_CONNECTED, so any state that is neither disconnected nor connected reports
   * false.
   */
  public void checkDevice() {
      if (isDeviceReady()){
          if (isConnected()) {
              postConnectState(true);
          } else {
              postConnectState(false);
          }
      } else {
          postNotReady();
      }
  }

  /**
   * A negative tag or a null value returns silently without touching the device. Otherwise the
   * value is encoded as GBK and written as a one-entry parameter set. The empty response object is
   * created even on the early-return path.
   */
  void writeTag(int tag, String value) {
      CommandResponse tlv = ByteConverter.newCommandResponse();
      if ((tag < 0) || (value == null)) {
          return;
      }
      try {
          byte[] valueBytes = value.getBytes(CHARSET_GBK);
          tlv.put(tag, valueBytes);
          device.setParams(tlv);
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
  }

  public void clearScreen()
  {
  }

  /**
   * Unlike clearReversal, this first checks readiness and reports NOT_READY instead of writing.
   * Any exception from the writes is only printed.
   */
  public void clearReversalFlags() {
      try {
          if (!isDeviceReady()) {
              postNotReady();
              return;
          }
          writeTag(40706, "0");//40706-冲正标志
          writeTag(40708, "0");//40708-冲正次数
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  public void setPrintDensity(int density)
  {
  }

  /**
   * A delay text that is not an integer falls back to 3 seconds. The method shows the printing
   * message for that many seconds and then sleeps the calling thread just as long, so it blocks
   * its caller, for example 5 seconds for "5".
   */
  void printWithDelay(final String delayText) {
      int seconds = 3;
      try {
          seconds = Integer.valueOf(delayText).intValue();
      }catch (Exception e) {
          e.printStackTrace();
      }
      DisplayController lcd = (DisplayController)device.getModule(AppConstants.COMMON_LCD);
      try {
          lcd.clear();
          lcd.showMessageWithTimeout("\n     正在打印...", seconds);
          Thread.sleep(seconds * 1000);
          return;
      }catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Deletes the given record from OffLineStorage. A failure is only printed and is not reported to
   * the delegate.
   */
  public void writePrinterData(final String record) {
      try {
          OffLineStorage.getInstance(this.device).deleteRecord(record);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Clears all of OffLineStorage, including every record that handleOfflineAccepted saved. A
   * failure is only printed.
   */
  public void flushPrinter() {
      try {
          OffLineStorage.getInstance(this.device).clearStorage();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Maps a pixel column to its bit inside a byte, most significant bit first: column 0 gives 7,
   * column 7 gives 0 and column 9 gives 6.
   */
  private int bitPosition(int column) {
      return 7 - column % 8;
  }

  /**
   * Rows of the given pixel width that fit in 800 bytes, with each row rounded up to whole bytes.
   * Width 384 gives 48 bytes per row and 800/48 = 16 rows. Width 100 gives 13 bytes and 61 rows.
   * Width 0 divides by zero and throws ArithmeticException.
   */
  int calcBlockHeight(int width) {
      int bytesPerRow;
      if (width % 8 == 0){
          bytesPerRow = width / 8;
      }else{
          bytesPerRow = width / 8 + 1;
      }
      return 800 / bytesPerRow;
  }

  /**
   * Each scale factor is target over source, so 200x100 scaled to 384x50 gives 1.92 and 0.5.
   * createBitmap applies the matrix with filtering on, and the output size follows from those
   * factors.
   */
  Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
      Matrix matrix = new Matrix();
      float scaleX = (float) width / bitmap.getWidth();
      float scaleY = (float) height / bitmap.getHeight();
      matrix.postScale(scaleX, scaleY);

      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Rows are padded to whole bytes exactly as in calcBlockHeight. A pixel is black whenever its
   * RGB is not pure white, with alpha ignored. For width 10 each row has 2 bytes, and a dark pixel
   * at x = 9 sets bit 6 of byte 1, which is 0x40.
   */
  byte[][] bitmapToBytes(Bitmap bitmap) {
      int width = bitmap.getWidth();
      int bytesPerRow;
      if (width % 8 == 0){
          bytesPerRow = width / 8;
      }else{
          bytesPerRow = width / 8 + 1;
      }

      // every non-white pixel sets one bit, most significant bit first
      byte[][] rows = new byte[bitmap.getHeight()][bytesPerRow];
      for (int y = 0; y < bitmap.getHeight(); y++) {
          for (int x = 0; x < width; x++) {
              if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 16777215) {
                  int index = x / 8;
                  rows[y][index] = ((byte)((0x1 << bitPosition(x) | rows[y][index]) & 0xFF));
              }
          }
      }
      return rows;
  }

  /**
   * A null array gives "" rather than an exception, so callers can pass optional EMV fields
   * straight through.
   */
  String bytesToHex(byte[] data) {
      if (data == null){
          return "";
      }
      return ByteConverter.toHexString(data);
  }

  private byte[] hexToBytes(String hex) {
      if (hex == null) {
          return new byte[0];
      }
      return ByteConverter.hexToBytes(hex);
  }

  /**
   * Returns the kernel's bytes unchanged. The reversal code unpacks them as TLV to read tags 57208
   * and 57209.
   */
  public byte[] getEmvTlv(EmvDataType dataType) {
      return ((EmvKernel)device.getModule(AppConstants.COMMON_EMV)).fetchEmvData(dataType);
  }

  /**
   * Reads a chain of one-byte-length-prefixed chunks. For example, {2, a, b, 1, c} gives [{a, b},
   * {c}]. If a length runs past the end, subBytes returns null, that null is added, and the offset
   * jumps past the end, which ends the loop. Any exception is printed and the chunks read so far
   * are returned.
   */
  List splitTlv(byte[] data) {
      ArrayList chunks = new ArrayList();
      if (data == null) {
         return chunks;
      }
      try {
          for (int offset = 0; offset < data.length;) {
              int length = ByteConverter.bytesToInt(new byte[] { data[offset] }, 0, 1, true);

              offset++;
              byte[] chunk = subBytes(data, offset, length);

              offset += length;
              chunks.add(chunk);
          }
          return chunks;
      } catch (Exception e) {
          e.printStackTrace();
      }
      return chunks;
  }

  /**
   * Returns null rather than throwing when data is null or offset + length runs past the end. A
   * zero length gives an empty array.
   */
  private byte[] subBytes(byte[] data, int offset, int length) {
      if ((data == null) || (data.length < offset + length)) {
         return null;
      }
      byte[] result = new byte[length];
      System.arraycopy(data, offset, result, 0, length);
      return result;
  }

  /**
   * Arms a reversal with flag "1" and count "3". processReversal or processReversalWithOrder can
   * then report it up to three times, using one attempt per call.
   */
  final void prepareReversal() {
      try {
          writeTag(40706, "1");
          writeTag(40708, "3");
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Has no readiness check and does not catch exceptions, unlike clearReversalFlags.
   */
  final void clearReversal() {
      writeTag(40706, "0");
      writeTag(40708, "0");
  }

  /**
   * Reads the flag and count stored by prepareReversal. An empty count is treated as 0, and a
   * non-numeric count throws NumberFormatException out of this method.
   */
  final boolean processReversal() {
      String reversalFlag = readTagString(40706);
      String reversalCount = readTagString(40708);

      postStatusMessage("冲正标志：" + reversalFlag + " 冲正次数" + reversalCount);
      if ("".equals(reversalCount))
          reversalCount = "0";
      int count = Integer.valueOf(reversalCount).intValue();
      System.out.println("2254 reverselFlag:" + reversalFlag + "reverselCountString:" + reversalCount + "count" + count);
      // The count is decremented and written back before anything is reported, so each successful
      // call uses one attempt: "3" becomes "2". The order id comes from tag 40707. The KSN keeps
      // only its first 16 hex characters, so a shorter KSN throws StringIndexOutOfBoundsException.
      if (("1".equals(reversalFlag)) && (count > 0)) {
          count--;
          writeTag(40708, String.valueOf(count));

          Hashtable cardData = new Hashtable();
          loadDeviceInfo();
          cardData.put(TrackField.deviceId.toString(), deviceInfo.getCsn());
          postCheckCardResult(UMSSwipeBasic.CheckCardResult.PENDING_PROCESS, cardData);
          Hashtable transactionData = new Hashtable();
          transactionData.put(TransactionField.orderId.toString(), readTagString(40707));
          byte[] emvTlv = getEmvTlv(EmvDataType.LastReverselInfo);
          CommandResponse tlv = ByteConverter.newCommandResponse();
          tlv.unpack(emvTlv);
          transactionData.put(TransactionField.reversalData.toString(), bytesToHex(tlv.getValue(57208)));
          transactionData.put(TransactionField.pbocKsn.toString(), bytesToHex(tlv.getValue(57209)).substring(0, 16));
          postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, transactionData);
          return true;
      }
      return false;
  }

  /**
   * Counts and reports exactly as processReversal does, but skips loading deviceInfo and the
   * PENDING_PROCESS check-card result. Only the TERMINATED result is posted.
   */
  final boolean processReversalWithOrder() {
      String reversalFlag = readTagString(40706);
      String reversalCount = readTagString(40708);

      postStatusMessage("冲正标志：" + reversalFlag + " 冲正次数" + reversalCount);
      if ("".equals(reversalCount))
          reversalCount = "0";
      int count = Integer.valueOf(reversalCount).intValue();
      System.out.println("2308 reverselFlag:" + reversalFlag + "    " + "reverselCountString:" + reversalCount + "       count:" + count);
      if (("1".equals(reversalFlag)) && (count > 0)) {
          count--;
          writeTag(40708, String.valueOf(count));

          Hashtable transactionData = new Hashtable();
          transactionData.put(TransactionField.orderId.toString(), readTagString(40707));
          System.out.println("orderId:" + readTagString(40707));
          byte[] emvTlv = getEmvTlv(EmvDataType.LastReverselInfo);
          CommandResponse tlv = ByteConverter.newCommandResponse();
          tlv.unpack(emvTlv);
          transactionData.put(TransactionField.reversalData.toString(), bytesToHex(tlv.getValue(57208)));
          System.out.println("reversalData:" + tlv.getValue(57208));
          transactionData.put(TransactionField.pbocKsn.toString(), bytesToHex(tlv.getValue(57209)).substring(0, 16));
          System.out.println("pbocKsn:" + bytesToHex(tlv.getValue(57209)).substring(0, 16));
          postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, transactionData);

          return true;
      }
      return false;
  }

  String nullToEmpty(String value) {
      return value == null ? "" : value;
  }

  /**
   * A tag the device does not return gives "", which the reversal code treats as count 0 or as an
   * unset flag. Bytes that are present are decoded as GBK, matching writeTag.
   */
  private String readTagString(int tag)
  {
      byte[] value = device.getParams(new int[] { tag }).getValue(tag);
      String str = "";
      try {
          if (null == value) {
              return str;
          }
          str = new String(value, CHARSET_GBK);
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
      return str;
  }

  final void stopCardReader() {
      ((CardReaderController)device.getModule(AppConstants.COMMON_CARDREADER)).cancelRead();
  }

  final void cancelPinInput() {
      ((SecureChannel)device.getModule(AppConstants.COMMON_PININPUT)).cancelOperation();
  }

  /**
   * Each branch that reports deviceId calls this just before, so the CSN always comes from a fresh
   * read.
   */
  final void loadDeviceInfo() {
      deviceInfo = ((SecurityController)device.getModule(AppConstants.COMMON_SECURITY)).getDeviceInfo();
  }

  /**
   * The level is read as an integer. Below 13 it is CRITICALLY_LOW and returns false, 13-14 is LOW
   * and returns true, and 15 or above clears the status and returns true. A null level counts as
   * "99", the same value getBatteryChargeState reports while charging. A non-numeric level returns
   * false and leaves batteryStatus unchanged.
   */
  final boolean checkBattery() {
      boolean sufficient = false;
      try {
          if (this.batteryLevel == null) {
              this.batteryLevel = "99";
          }
          int level = Integer.valueOf(this.batteryLevel).intValue();
          if (level < 13) {
              this.batteryStatus = UMSSwipeBasic.BatteryStatus.CRITICALLY_LOW;
              sufficient = false;
          }
          else if (level < 15) {
              this.batteryStatus = UMSSwipeBasic.BatteryStatus.LOW;
              sufficient = true;
          }
          else {
              this.batteryStatus = null;
              sufficient = true;
          }
      }
      catch (Exception e) {
          e.printStackTrace();
      }

      return sufficient;
  }

  /**
   * Tests bit (8 - bit) of features, counting from the least significant bit, because the
   * subtraction binds tighter than the shift. bit 1 with features 0x80 gives 0x80 >> 7 = 1, so
   * true, and bit 8 tests bit 0. A null features throws UnsupportedOperationException.
   */
  boolean hasFeature(int bit, Integer features)
  {
      if (null == features) {
        throw new UnsupportedOperationException("hardware not support this method yet!");
      }
      if ((features.intValue() >> 8 - bit & 0x1) == 1) {
          return true;
      }
      return false;
  }

  /**
   * Runs the contactless flow on the caller's thread and reports every outcome through post*
   * helpers, never by return value. The switch and the order id passed to authoriseFull read the
   * pbocOption and orderId fields, not the option and orderId parameters.
   */
  private void runPbocTransaction(UMSSwipeBasic.PbocOption option, BigDecimal amount, byte[] randomData, String orderId, String identifier){
      try {
          boolean isOnline = false;
          TransactionRequester qpboc = (TransactionRequester)device.getModule(AppConstants.COMMON_QPBOC);

          // Type 1 is used for every option except the two offline inquiries. isOnline is true
          // only for ONLINE_PAY.
          int qpbocTransType = 1;

          switch (pbocOption) {
              case OFFLINE_INQUIRY_BALANCE:
                  qpbocTransType = 37;
                  break;
              case OFFLINE_INQUIRY_TRANSACTIONS:
                  qpbocTransType = 10;
                  break;
              case ONLINE_PAY:
                  isOnline = true;
                  break;
              default:
                  break;
          }
          Hashtable errorData = new Hashtable();

          EmvTransInfo emvInfo = qpboc.authoriseFull(qpbocTransType, amount, randomData, PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS, this.orderId, identifier, isOnline);

          // Codes 0, 1, 13 and 17 count as success and go to the final else branch. Every other
          // code posts one failure result. Most post DECLINED with errCode and errInfo. 252 posts
          // CANCEL with an empty table, and 15 may go on to PIN entry instead.
          int executeResult = emvInfo.getExecuteResult();
          if ((executeResult != 1) && (0 != executeResult) && (13 != executeResult) && (17 != executeResult))
          {
              if ((executeResult == 2)) {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "交易拒绝");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 252))
              {
                  postTransactionResult(UMSSwipeBasic.TransactionResult.CANCEL, new Hashtable());
              }
              else if ((executeResult == 255))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "卡片交互异常等");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 254))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "终端AID参数丢失");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 250))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "不支持电子现金");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 251))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "交易金额大于终端限额");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 252))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "取消");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 248))
              {
                  errorData.put("errCode", "248");
                  errorData.put("errInfo", "交易只支持电子现金，现金余额不足");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 249))
              {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "纯电子现金卡片，余额不足");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if ((executeResult == 253))
              {
                  errorData.put("errCode", "253");
                  errorData.put("errInfo", "脱机数据认证失败");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
              else if (executeResult == 15) {
                  if (pbocOption.equals(UMSSwipeBasic.PbocOption.OFFLINE_PAY))
                  {
                      errorData.put("errCode", "248");
                      errorData.put("errInfo", "交易只支持电子现金，现金余额不足");
                      postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
                  }
                  else
                  {
                      this.resultData = new Hashtable();
                      try {
                          this.resultData.put(TransactionField.cardSeqNum.toString(), emvInfo.getCardSequenceNumber());
                          this.resultData.put(TransactionField.PAN.toString(), maskPan(emvInfo.getCardNo()));
                          this.resultData.put(TransactionField.icData.toString(), bytesToHex(emvInfo.getEncryptedIc55Data()));
                          // pbocKsn and trackKsn take hex characters 0-15 and 20-35 of the same
                          // KSN, so the hex string needs at least 36 characters. A shorter one
                          // throws inside this try and leaves the later fields unset, but the PIN
                          // prompt still starts.
                          this.resultData.put(TransactionField.pbocKsn.toString(), bytesToHex(emvInfo.getKsn()).substring(0, 16));
                          this.resultData.put(TransactionField.encTrack2Ex.toString(), bytesToHex(emvInfo.getTrack2EqvData()));
                          this.resultData.put(TransactionField.trackKsn.toString(), bytesToHex(emvInfo.getKsn()).substring(20, 36));
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                      ((SecureChannel)device.getModule(AppConstants.COMMON_PININPUT)).startPinEntry(new PinPadKey(1), KeyScheme.FIXED, AccountMode.USE_ACCOUNT, emvInfo.getCardNo(), new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 }, true, "请输入密码：   请移卡\n无密码请按确认键", PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS, new PinEntryListener(this));
                  }
              } else {
                  errorData.put("errCode", executeResult + "");
                  errorData.put("errInfo", "未知异常");
                  postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, errorData);
              }
          }
          else {
              // A balance inquiry sends the raw fund string, the two limits as hex and the masked
              // PAN. A null fund string leaves out only the Balance key.
              if (pbocOption.equals(UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE)) {
                  String funds = emvInfo.getPbocCardFunds();
                  Hashtable balanceData = new Hashtable();
                  if (funds != null)
                      balanceData.put(OfflineField.Balance.toString(), funds);
                  balanceData.put("CLoadLimit", bytesToHex(emvInfo.getCloadLimit()));
                  balanceData.put("SingleLimit", bytesToHex(emvInfo.getSingleLimit()));
                  balanceData.put(OfflineField.PAN.toString(), maskPan(emvInfo.getCardNo()));
                  postOfflineResult(balanceData);
              } else if (pbocOption.equals(UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_TRANSACTIONS)) {
                  Hashtable recordData = new Hashtable();
                  // When the parser returns null, Transactions is left out and the delegate still
                  // gets an empty table through postOfflineResult.
                  if (TransactionRecordParser.parseRecords(emvInfo.getPbocLog()) != null) {
                      ArrayList records = TransactionRecordParser.parseRecords(emvInfo.getPbocLog());
                      List transactions = new ArrayList();
                      for (TransInfo record : (ArrayList<TransInfo>) records) {
                          HashMap entry = new HashMap();

                          entry.put("Merchant", record.getTerminalId());
                          entry.put("Amount", String.valueOf(record.getAmount()));
                          entry.put("Type", record.getType());
                          entry.put("Time", record.getTime());
                          transactions.add(entry);
                      }
                      recordData.put(OfflineField.Transactions.toString(), transactions);
                  }
                  postOfflineResult(recordData);
              } else {
                  // Any other option that succeeds is stored and reported as OFFLINE_ACCEPTED,
                  // ONLINE_PAY included.
                  handleOfflineAccepted(emvInfo, identifier);
              }
        }

          return;
      } catch (Exception e) {
          // Any exception escaping the branches above, a null EmvTransInfo included, is reported
          // as an UNKNOWN error rather than a transaction result.
          e.printStackTrace();
          postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "IC卡交易发生错误");
      }
  }

  /**
   * Builds resultData from the EMV outcome, saves it to OffLineStorage and then posts
   * OFFLINE_ACCEPTED. The mark string joins ten hex EMV fields and the padded sequence number with
   * "|" between them.
   */
  void handleOfflineAccepted(EmvTransInfo emvInfo, String identifier) {
      try {
          OffLineStorage storage = OffLineStorage.getInstance(device);

          try {
              String cardSeq = emvInfo.getCardSequenceNumber();
              String paddedCardSeq = "";
              // The card sequence number is left-padded with zeros to 3 characters, so "1" becomes
              // "001" and "123" stays as it is. A null or empty sequence leaves CSN empty in the mark.
              if ((cardSeq != null) && (!"".equals(cardSeq))) {
                  String padding = "";
                  for (int length = cardSeq.length(); length < 3; length++) {
                      padding = padding + "0";
                  }
                  paddedCardSeq = padding + cardSeq;
              }
              this.resultData = new Hashtable();

              StringBuffer mark = new StringBuffer();
              mark.append("AID:").append(bytesToHex(emvInfo.getAidTerminal())).append("|")
                      .append("TC:").append(bytesToHex(emvInfo.getAppCryptogram())).append("|")
                      .append("TVR:").append(bytesToHex(emvInfo.getTerminalVerificationResults())).append("|")
                      .append("TSI:").append(bytesToHex(emvInfo.getTsi())).append("|")
                      .append("UNPR:").append(bytesToHex(emvInfo.getUnpredictableNumber())).append("|")
                      .append("ATC:").append(bytesToHex(emvInfo.getAppTransactionCounter())).append("|")
                      .append("AIP:").append(bytesToHex(emvInfo.getApplicationInterchangeProfile())).append("|")
                      .append("CVR:").append(bytesToHex(emvInfo.getCvmResult())).append("|")
                      .append("Term Capa:").append(bytesToHex(emvInfo.getTerminalCapabilities())).append("|")
                      .append("IAD:").append(bytesToHex(emvInfo.getIssuerApplicationData())).append("|")
                      .append("CSN:").append(paddedCardSeq);

            this.resultData.put("mark", mark.toString());

            // Unlike the result-15 path, the PAN is stored exactly as the card returns it, not
            // passed through maskPan.
            if (isNotNull(emvInfo.getCardSequenceNumber())) {
                this.resultData.put(TransactionField.cardSeqNum.toString(), emvInfo.getCardSequenceNumber());
            }
            this.resultData.put(TransactionField.PAN.toString(), emvInfo.getCardNo());
            this.resultData.put(TransactionField.icData.toString(), bytesToHex(emvInfo.getEncryptedIc55Data()));

            this.resultData.put("identifier", identifier);

            if (emvInfo.getKsn() != null) {
                this.resultData.put(TransactionField.pbocKsn.toString(), bytesToHex(emvInfo.getKsn()).substring(0, 16));
            }
            if (isNotNull(emvInfo.getAmountAuthorisedNumeric())) {
                this.resultData.put("transactionAmount", emvInfo.getAmountAuthorisedNumeric());
            }
            // The first two digits of the year are prefixed to a 6-digit
            // date and a 6-digit time, giving 14 digits. A date of "10203" and a time of "4506"
            // become "010203" and "004506". A null date with a non-null time throws
            // NumberFormatException.
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            if (isNotNull(emvInfo.getTransactionTime())) {
                String time = emvInfo.getTransactionTime();
                String date = emvInfo.getTransactionDate();
                this.resultData.put("transactionTime", year.substring(0, 2) + String.format("%06d", new Object[] { Integer.valueOf(Integer.parseInt(date)) }) + String.format("%06d", new Object[] { Integer.valueOf(Integer.parseInt(time)) }));

                this.resultData.put("transactionId", year.substring(0, 2) + String.format("%06d", new Object[] { Integer.valueOf(Integer.parseInt(date)) }) + String.format("%06d", new Object[] { Integer.valueOf(Integer.parseInt(time)) }));
            }
            if (isNotNull(emvInfo.getPbocCardFunds())) {
                this.resultData.put("cardBalance", emvInfo.getPbocCardFunds());
            }
            this.resultData.put(TransactionField.orderId.toString(), this.orderId);
            // The expiry keeps the first four characters. A null or shorter date throws here and
            // ends the building of the table, with the fields above already in place.
            this.resultData.put("cardExpiredDate", emvInfo.getCardExpirationDate().substring(0, 4));
          }
          catch (Exception e) {
              e.printStackTrace();
          }
          // The record is saved and OFFLINE_ACCEPTED is posted even if building resultData failed
          // part way, so a stored record may lack its later fields.
          storage.saveRecord(this.resultData);
          postTransactionResult(UMSSwipeBasic.TransactionResult.OFFLINE_ACCEPTED, this.resultData);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  private boolean isNotNull(String value)
  {
      if (value == null) {
          return false;
      }
      return true;
  }

  /**
   * The switch has only a default branch, so any non-null type gives "", and a null type throws
   * NullPointerException.
   */
  private String transactionTypeName(UMSSwipeBasic.TransactionType type) {
      String str = "";
      switch (type)
      {
      default:
          return str;
      }
  }

  /**
   * Readiness only tests the connection state. It does not check that device or any module is
   * present.
   */
  final boolean isDeviceReady() {
      boolean ready = false;
      if (this.state.equals(ConnectionState.STATE_DISCONNECTED)) {
          ready = false;
      }
      else ready = true;

      return ready;
  }

  /**
   * Runs on a worker thread and blocks it while waiting for a card. Every outcome, invalid input
   * included, is reported through post* calls, and the method itself returns nothing.
   */
  final void runCardTransaction(String orderId, String trkRand, String authRand, UMSSwipeBasic.PbocOption pbocOption, UMSSwipeBasic.TransactionType transType,int amount, String transTime, String identifier)
  {
      // The device clock is set before any check, so even a call later rejected for its order id
      // or amount still changes the device time.
      setDeviceTime(transTime);
      this.emvInProgress = Boolean.valueOf(false);
      this.orderId = orderId;

      // Only the last 12 characters are used later, so an id of 15 characters such as
      // "ABC123456789012" is cut to "123456789012".
      if (orderId.length() < 12) {
          postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "订单号长度小于12");
          return;
      }

      String orderIdFor12 = orderId.substring(orderId.length() - 12);
      UMSSwipeBasic.CheckCardResult checkCardResult = UMSSwipeBasic.CheckCardResult.NONE;

      // Zero is allowed: the transaction proceeds, but no amount line appears in the reader
      // prompt.
      if ( amount < 0){
          postError(UMSSwipeBasic.ErrorCode.INPUT_OUT_OF_RANGE, "金额输入有误");
          return;
      }

      // Integer cents divided by 100 is always exact, so the rounding mode never changes a digit:
      // 1234 becomes 12.34 and 5 becomes 0.05.
      BigDecimal bigDecimal = new BigDecimal(amount);
      bigDecimal = bigDecimal.divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_DOWN);


      CardReaderController cardReader = (CardReaderController)device.getModule(AppConstants.COMMON_CARDREADER);
      // A missing card reader module is reported as NOT_READY, not as an error code.
      if (cardReader == null) {
          postNotReady();
          return;
      }

      postSwipePrompt();
      BlockingResultListener resultListener = new BlockingResultListener(this);
      AppConstants[] devices;
      String prompt = "\n\n     请使用银行卡";
      // MSC_PAY opens only the magstripe reader, and ONLINE_CREDIT_FOR_LOAD only the contact
      // reader. The offline payment and inquiry options also open the contactless reader, and
      // every other option opens magstripe plus contact.
      if (UMSSwipeBasic.PbocOption.MSC_PAY.equals(pbocOption)) {
          devices = new AppConstants[] { AppConstants.COMMON_SWIPER };
      }else if ((UMSSwipeBasic.PbocOption.ONLINE_OFFLINE_PAY.equals(pbocOption)) || (UMSSwipeBasic.PbocOption.OFFLINE_PAY.equals(pbocOption)) || (UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE.equals(pbocOption))|| (UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_TRANSACTIONS.equals(pbocOption))){
          devices = new AppConstants[] { AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD, AppConstants.COMMON_NCCARD };
      }else if ((UMSSwipeBasic.PbocOption.ONLINE_CREDIT_FOR_LOAD.equals(pbocOption)) 	){
          devices = new AppConstants[] { AppConstants.COMMON_ICCARD };
      }else {
          devices = new AppConstants[] { AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD };
      }

      this.amountText = bigDecimal.toString();

      Hashtable emptyData = new Hashtable();
      try {
          String amountPrompt = "";
          if (amount > 0) {
              amountPrompt = amountPrompt + "金额：" + bigDecimal.toString() + "元";
          }
          String fullPrompt = amountPrompt + prompt;
          postStatusMessage("正在打开刷卡器：" + transType.toString());
          // send starts the read, and waitForResult blocks until the listener stores an event or
          // the timeout passes. The result is then taken from the listener's result field.
          cardReader.send(devices, PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS, fullPrompt, resultListener);
          resultListener.waitForResult();
      } catch (Exception e) {
          e.printStackTrace();
          cardReader.disconnect();
          // A NullResponseException becomes NO_RESPONSE with an empty table. Any other failure
          // becomes BAD_SWIPE with null data, so the delegate must accept a null table.
          if ((e instanceof NullResponseException)) {
              postCheckCardResult(UMSSwipeBasic.CheckCardResult.NO_RESPONSE, emptyData);
              return;
          }
          postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, null);
          return;
      }
      CardReadResult readerEvent = (CardReadResult)resultListener.result;

      // A null event gives BAD_SWIPE with an empty table, while a thrown exception gives BAD_SWIPE
      // with null data.
      if (null == readerEvent) {
          postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, emptyData);
          return;
      }
      // An event that carries a NullResponseException skips card handling entirely and is reported
      // as NO_RESPONSE in the else branch.
      if ((null == readerEvent.getError()) || (!(readerEvent.getError() instanceof NullResponseException)))
      {
          AppConstants[] openedReaders = readerEvent.getAvailableModules();

          // A user cancel or no opened reader gives NONE. A failed read with a reader opened gives
          // BAD_SWIPE.
          if ((readerEvent.isUserCanceled()) || (openedReaders == null) || (openedReaders.length <= 0)) {
              postCheckCardResult(UMSSwipeBasic.CheckCardResult.NONE, emptyData);
              return;
          }
          if (!readerEvent.isSuccess()) {
              postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, emptyData);
              return;
          }
          // The 12-character order tail and trkRand are each decoded as hex and joined, so the
          // order tail adds 6 bytes. Non-hex characters in either string make the decoding fail,
          // which leaves this method by exception.
          byte[] randomData = ByteConverter.concat(ByteConverter.hexToBytes(orderIdFor12, true), ByteConverter.hexToBytes(trkRand, true));
          System.out.println("orderid:" + orderIdFor12 + " trackRandom: " + trkRand + " anthrandom:" + authRand);
          // Only the first reader in the list decides the branch, even if several are reported.
          switch (openedReaders[0]) {
              case COMMON_SWIPER: {//----------------------------磁条卡----------------------------------------------------------------
                  SwipeProcessor swiper = (SwipeProcessor)device.getModule(AppConstants.COMMON_SWIPER);
                  try	{
                      swipeResult = swiper.startSwipe(new ReadModel[] { ReadModel.READ_FIRST_TRACK, ReadModel.READ_SECOND_TRACK, ReadModel.READ_THIRD_TRACK }, SwipeMode.NONE, 1, ByteConverter.hexToBytes(authRand), randomData, "BY_YIHEBAO_MODEL", authRand.getBytes());
                  }	catch (Exception e) {
                      e.printStackTrace();
                      if ((e instanceof NullResponseException)) {
                          postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, emptyData);
                          return;
                      }
                      postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, emptyData);
                      return;
                  }	if (swipeResult.getStatus() != SwipeStatus.SUCCESS) {
                      postCheckCardResult(UMSSwipeBasic.CheckCardResult.BAD_SWIPE, null);
                      return;
                  }
                  UMSSwipeBasic.CheckCardResult swipeCardResult = UMSSwipeBasic.CheckCardResult.MCR;

                  Hashtable trackData = new Hashtable();
                  try	{
                      loadDeviceInfo();

                      // A 7-byte third-track buffer is split into bytes 0-3 as the expiry date and
                      // bytes 4-6 as the service code, both decoded with the platform charset. Any
                      // other length leaves both keys unset.
                      byte[] expiryService = swipeResult.getTrack3();
                      if ((null != expiryService) && (expiryService.length == 7)) {
                          byte[] expiryBytes = new byte[4];
                          System.arraycopy(expiryService, 0, expiryBytes, 0, expiryBytes.length);

                          byte[] serviceBytes = new byte[3];
                          System.arraycopy(expiryService, 4, serviceBytes, 0, serviceBytes.length);

                          String serviceCode = new String(serviceBytes);
                          serviceCode.substring(0, 1);

                          trackData.put(TrackField.serviceCode.getKey(), serviceCode);
                          trackData.put(TrackField.expiryDate.getKey(), new String(expiryBytes));
                      }

                      trackData.put(TrackField.deviceId.getKey(), deviceInfo.getCsn());
                      trackData.put(TrackField.trackKsn.getKey(), swipeResult.getKsn());
                      trackData.put(TrackField.maskedPAN.getKey(), swipeResult.getAccount().getAccountNumber());
                      trackData.put(TrackField.encTrack2Ex.getKey(), bytesToHex(swipeResult.getTrack2()));

                      // The extra data starts with a two-byte name length, then the name, then 16
                      // more bytes. If any part is missing, the copy throws, the exception is
                      // caught, and cardholderName is left unset while the earlier keys stay.
                      byte[] extendedData = swipeResult.getExtraData();

                      byte[] lengthBytes = new byte[2];
                      System.arraycopy(extendedData, 0, lengthBytes, 0, lengthBytes.length);

                      int nameLength = ByteConverter.bytesToInt(lengthBytes, 0, 2, true);

                      byte[] nameBytes = new byte[nameLength];
                      System.arraycopy(extendedData, 2, nameBytes, 0, nameBytes.length);

                      int offset = 2 + nameLength;

                      byte[] trailingBytes = new byte[16];

                      System.arraycopy(extendedData, offset, trailingBytes, 0, trailingBytes.length);

                      trackData.put(TrackField.cardholderName.getKey(), new String(nameBytes));
                  }
                  catch (Exception e) {
                      e.printStackTrace();
                  }

                  // The authentication sits outside the try above, so an exception here escapes
                  // runCardTransaction and no MCR result is posted.
                  ByteArrayPair authResult = ((SecurityController)device.getModule(AppConstants.COMMON_SECURITY)).authenticate(ByteConverter.hexToBytes(authRand, true));
                  trackData.put(TrackField.authData.getKey(), bytesToHex(authResult.getFirst()));
                  postCheckCardResult(swipeCardResult, trackData);

                  break;
              }
              case COMMON_ICCARD: {//------------------------IC卡----------------------------------------------------------------------------
                  checkCardResult = UMSSwipeBasic.CheckCardResult.ICC;
                  // A new EMV operation is created for each contact card read, and emvHandler
                  // always refers to the latest one. The ICC check-card result and the IC prompt
                  // are posted before authorisation begins.
                  this.emvHandler = ((EmvKernel)this.device.getModule(AppConstants.COMMON_EMV)).createOperation(this.emvListener);
                  Hashtable icCardData = new Hashtable();
                  loadDeviceInfo();
                  icCardData.put(TrackField.deviceId.getKey(), deviceInfo.getCsn());
                  ByteArrayPair authResult = ((SecurityController)device.getModule(AppConstants.COMMON_SECURITY)).authenticate(ByteConverter.hexToBytes(authRand, true));
                  icCardData.put(TrackField.authData.getKey(), bytesToHex(authResult.getFirst()));

                  postCheckCardResult(checkCardResult, icCardData);

                  postIcPrompt();
                  int processingCode = 0;
                  int pbocTransType = 1;
                  boolean isOnlineOrNot = false;
                  // Options with no case here, including MSC_PAY, keep processing code 0, type 1
                  // and offline mode.
                  switch (pbocOption) {
                      case ONLINE_PAY:
                          processingCode = 0;
                          pbocTransType = 1;
                          isOnlineOrNot = true;
                          break;
                      case ONLINE_INQUIRY:
                          processingCode = 49;
                          pbocTransType = 13;
                          isOnlineOrNot = true;
                          break;
                      case ONLINE_CANCEL:
                          processingCode = 49;
                          pbocTransType = 13;
                          isOnlineOrNot = true;
                          break;
                      case ONLINE_CREDIT_FOR_LOAD:
                          processingCode = 96;
                          pbocTransType = 33;
                          isOnlineOrNot = true;
                          break;
                      case OFFLINE_PAY:
                          processingCode = 0;
                          pbocTransType = 11;
                          isOnlineOrNot = false;
                          break;
                      case GET_TRACK2:
                          processingCode = 0;
                          pbocTransType = 1;
                          isOnlineOrNot = true;
                          break;
                      case ONLINE_OFFLINE_PAY:
                          processingCode = 0;
                          pbocTransType = 1;
                          isOnlineOrNot = false;
                          break;
                      case OFFLINE_INQUIRY_BALANCE:
                          processingCode = 49;
                          pbocTransType = 37;
                          isOnlineOrNot = false;
                          break;
                      case OFFLINE_INQUIRY_TRANSACTIONS:
                          processingCode = 10;
                          pbocTransType = 10;
                          isOnlineOrNot = false;
                          break;
                      default:
                          break;
                  }
                  try {
                      // Both flags are set before authorizeFull, so they are already true if it
                      // throws.
                      this.icTransactionStarted = true;
                      this.emvInProgress = Boolean.valueOf(true);

                      this.emvHandler.authorizeFull(processingCode, pbocTransType, bigDecimal, orderId, identifier, isOnlineOrNot, randomData);
                  } catch (Exception e) {
                      e.printStackTrace();
                      postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "IC卡交易发生错误");
                      // After an authorisation failure, the operation is still committed once the
                      // UNKNOWN error has been queued.
                      this.emvHandler.commit();
                  }
                  break;
              }
              case COMMON_NCCARD: {//---------------------------------NC卡------------------------------------------------------------------
                  // Unlike the contact branch, a failure while loading deviceInfo or
                  // authenticating is only printed. QPASS is still posted with whatever keys were
                  // filled.
                  checkCardResult = UMSSwipeBasic.CheckCardResult.QPASS;
                  Hashtable contactlessData = new Hashtable();
                  try {
                      loadDeviceInfo();
                      contactlessData.put(TrackField.deviceId.getKey(), deviceInfo.getCsn());
                      ByteArrayPair authResult = ((SecurityController)device.getModule(AppConstants.COMMON_SECURITY)).authenticate(ByteConverter.hexToBytes(authRand, true));
                      contactlessData.put(TrackField.authData.getKey(), bytesToHex(authResult.getFirst()));
                  }
                  catch (Exception e) {
                      e.printStackTrace();
                  }
                  postCheckCardResult(checkCardResult, contactlessData);

                  this.emvInProgress = Boolean.valueOf(true);
                  // The contactless flow runs synchronously on this same worker thread. It gets
                  // the 12-character order tail and the identifier.
                  runPbocTransaction(pbocOption, bigDecimal, randomData, orderIdFor12, identifier);
                  break;
              }
              default:
                  postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "不支持的刷卡类型");
                  return;
          }
          return;
      } else {
          postCheckCardResult(UMSSwipeBasic.CheckCardResult.NO_RESPONSE, emptyData);
      }
  }

  /**
   * The text must match yyyyMMddHHmmss. A ParseException is only printed and the device clock is
   * left unchanged. A null text throws out to the caller.
   */
  private void setDeviceTime(String dateTime) {
      DeviceController deviceController = (DeviceController)device.getModule(AppConstants.COMMON_DEVICEMANAGER);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      try {
          deviceController.setDate(dateFormat.parse(dateTime));
      } catch (ParseException e) {
          e.printStackTrace();
      }
  }

  /**
   * Keeps the first 6 and last 4 characters and replaces the rest with "*". A 16-digit PAN gets
   * six asterisks and an 11-digit one gets one. Ten characters or fewer are returned unmasked, and
   * null or "" gives "".
   */
  final String maskPan(String pan) {
      if ((pan == null) || ("".equals(pan))) {
          return "";
      }
      int length = pan.length();
      if (length <= 10)
      {
          return pan;
      }
      String head = pan.substring(0, 6);
      String tail = pan.substring(length - 4, length);
      String mask = "";
      for (int j = 0; j < length - 10; j++) {
          mask = mask + "*";
      }
      tail = head + mask + tail;

      return tail;
  }

  /**
   * Each post* helper wraps its notifier in a Thread object only to use it as a Runnable.
   * Handler.post runs its run method on uiHandler's thread, and that Thread is never started.
   */
  void postPinResult(UMSSwipeBasic.PINResult pinResult, final String ksn, final String pinBlock)
  {
      uiHandler.post(new Thread(new PinResultNotifier(this, pinResult, ksn, pinBlock)));
  }

  void postError(UMSSwipeBasic.ErrorCode errorCode, final String message)
  {
      uiHandler.post(new Thread(new ErrorNotifier(this, errorCode, message)));
  }

  void postOnlineResult(final Hashtable data)
  {
      uiHandler.post(new Thread(new OnlineProcessNotifier(this, data)));
  }

  /**
   * Some callers pass null as data, for a thrown read failure or a non-SUCCESS swipe, so the
   * notifier and the delegate receive null rather than a table.
   */
  private void postCheckCardResult(UMSSwipeBasic.CheckCardResult checkCardResult, final Hashtable data) {
      System.out.println("onReturnCheckCardResult");
      uiHandler.post(new Thread(new CheckCardResultNotifier(this, checkCardResult, data)));
  }

  void postTransactionResult(UMSSwipeBasic.TransactionResult transactionResult, final Hashtable data)
  {
      uiHandler.post(new Thread(new TransactionResultNotifier(this, transactionResult, data)));
  }

  final void postStatusMessage(final String message)
  {
      uiHandler.post(new Thread(new DisplayTextNotifier(this, message)));
  }

  private void postSwipePrompt()
  {
      uiHandler.post(new Thread(new SwipePromptNotifier(this)));
  }

  private void postIcPrompt()
  {
      uiHandler.post(new Thread(new IcPromptNotifier(this)));
  }

  void postAidUpdateResult(final boolean success)
  {
      uiHandler.post(new Thread(new AidUpdateNotifier(this, success)));
  }

  final void postPowerOnIccResult(boolean success, final String atr, final String sessionId, final int length)
  {
      uiHandler.post(new Thread(new PowerOnIccNotifier(this, success, atr, sessionId, length)));
  }

  void postPowerOffIccResult(final boolean success)
  {
      uiHandler.post(new Thread(new PowerOffIccNotifier(this, success)));
  }

  void postApduResult(final boolean success, final String response, final int length)
  {
      uiHandler.post(new Thread(new ApduResultNotifier(this, success, response, length)));
  }

  void postRidUpdateResult(final boolean success)
  {
      uiHandler.post(new Thread(new RidUpdateNotifier(this, success)));
  }

  final void postDeviceDisconnected()
  {
      uiHandler.post(new Thread(new DeviceDisconnectedNotifier(this)));
  }

  final void postDeviceReady()
  {
      uiHandler.post(new Thread(new DeviceReadyNotifier(this)));
  }

  void postConnectState(final boolean connected)
  {
      uiHandler.post(new Thread(new CheckDeviceNotifier(this, connected)));
  }

  void postOfflineTransactionInfo(final Hashtable data)
  {
      uiHandler.post(new Thread(new OfflineTransactionInfoNotifier(this, data)));
  }

  void postKsn(final Hashtable ksn)
  {
      uiHandler.post(new Thread(new KsnNotifier(this, ksn)));
  }

  void postAuthenticateDeviceResult(final String authData, final String deviceId)
  {
      uiHandler.post(new Thread(new AuthenticateDeviceNotifier(this, authData, deviceId)));
  }

  void postOfflineResult(final Hashtable data)
  {
      uiHandler.post(new Thread(new OfflineInquiryNotifier(this, data)));
  }

  final void postNotReady()
  {
      uiHandler.post(new Thread(new NotReadyNotifier(this)));
  }

  private void postPan(final String pan) {
    uiHandler.post(new Thread(new PanNotifier(this, pan)));
  }

  void postBatteryEvent(final UMSSwipeBasic.BatteryStatus status)
  {
      uiHandler.post(new Thread(new BatteryLowNotifier(this, status)));
  }

  /**
   * NORMAL maps to OK and OUTOF_PAPER to NO_PAPER. Every other printer state, null included, maps
   * to FAIL.
   */
  private UMSSwipeBasic.PrintInfoResult toPrintResult(PrinterState printerStatus) {
      UMSSwipeBasic.PrintInfoResult pres = UMSSwipeBasic.PrintInfoResult.OK;
      if (printerStatus != PrinterState.NORMAL) {
          if (printerStatus == PrinterState.OUTOF_PAPER) {
              pres = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
          } else {
              pres = UMSSwipeBasic.PrintInfoResult.FAIL;
          }
      }
      return pres;
  }

  void postPrintResult(final UMSSwipeBasic.PrintInfoResult printResult)
  {
      uiHandler.post(new Thread(new PrintInfoNotifier(this, printResult)));
  }

  void postUpgradeInfo(final UMSSwipeBasic.UpgradeFirmwareInfo info, final String progress)
  {
      uiHandler.post(new Thread(new UpgradeProgressNotifier(this, info, progress)));
  }

  void postDeviceInfo(final Hashtable data)
  {
      uiHandler.post(new Thread(new DeviceInfoNotifier(this, data)));
  }

  void postOfflineTransactions(final int count, final ArrayList transactions)
  {
      uiHandler.post(new Thread(new OfflineTransactionsNotifier(this, count, transactions)));
  }

}
