/*
 * Receives callbacks from the EMV transaction processor and turns them into driver posts, sharing
 * state through driver fields: resultData, pbocOption, orderId, icTransactionStarted,
 * reversalReported and emvInProgress. An online request fills resultData and then either finishes
 * a track-2 read or starts PIN entry, whose handler adds PIN fields to the same table. onResult
 * and onError report the final outcome, and try a reversal whenever reversalReported is still
 * false.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.ralritro.pin.AccountMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class EmvListener implements TransactionListener
{
	final NewlandPosDriver device;
	
	EmvListener(NewlandPosDriver driver)
	{
		device = driver;
	}
	
	public void onStart(TransactionProcessor processor,
			EmvTransInfo tradeData) {
	}

	@Override
	public void onConfirmPrompt(TransactionProcessor processor,
			EmvTransInfo tradeData) {
		device.postStatusMessage("交易确认");
	}

	@Override
	public void onPinPrompt(TransactionProcessor processor,
			EmvTransInfo tradeData) {
		device.postStatusMessage("pin输入");
	}

	@Override
	public void onOnlineRequest(TransactionProcessor processor,
			EmvTransInfo tradeData) {
		String cardSeqNUm = "";
		try{
			// Clearing this tells onResult's failure branch that the online stage was reached, so
			// a later failure goes to reversal handling instead of a plain CANCEL.
			device.icTransactionStarted = false;
			// A new table replaces the previous transaction's results; the PIN entry handler later
			// adds its fields to this same table.
			device.resultData = new Hashtable<String, Object>();
			cardSeqNUm = tradeData.getCardSequenceNumber();
			device.resultData.put(TransactionField.cardSeqNum.toString(), cardSeqNUm);
			device.resultData.put(TransactionField.PAN.toString(), device.maskPan(tradeData.getCardNo()));
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			// ONLINE_CANCEL and GET_TRACK2 leave out the IC 55 data and pbocKsn; every other
			// option adds both.
			if(device.pbocOption.equals(UMSSwipeBasic.PbocOption.ONLINE_CANCEL) || UMSSwipeBasic.PbocOption.GET_TRACK2.equals(device.pbocOption)) {
			} else {
				device.resultData.put(TransactionField.icData.toString(), device.bytesToHex(tradeData.getEncryptedIc55Data()));
				device.resultData.put(TransactionField.pbocKsn.toString(), device.bytesToHex(tradeData.getKsn()).substring(0, 16));
			}
			device.resultData.put(TransactionField.encTrack2Ex.toString(), device.bytesToHex(tradeData.getTrack2EqvData()));
			// pbocKsn takes hex characters 0 to 15 of the KSN and trackKsn takes characters 20 to
			// 35, so the KSN hex must be at least 36 characters long; a shorter one throws and
			// INPUT_INVALID is posted.
			device.resultData.put(TransactionField.trackKsn.toString(), device.bytesToHex(tradeData.getKsn()).substring(20, 36));
		} catch (Exception e) {
			e.printStackTrace();
			// Execution continues after this post, so the track-2 result or PIN input below still
			// follows.
			device.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "IC卡交易发生错误");
		}
		// GET_TRACK2 ends here: the collected fields are posted as APPROVED and the processor is
		// rolled back, so no PIN is asked for. Other options start PIN input with the unmasked
		// card number.
		if (UMSSwipeBasic.PbocOption.GET_TRACK2.equals(device.pbocOption)){
			device.postTransactionResult(UMSSwipeBasic.TransactionResult.APPROVED, device.resultData);
			processor.rollback();
		} else {
			device.startIcPinInput(AccountMode.USE_ACCOUNT,tradeData.getCardNo());//自动密码
		}
	}

	/**
	 * Used for a successful online credit-for-load: builds a pipe-separated summary of EMV values
	 * under mark, adds balance, order id and script fields, and posts them as APPROVED.
	 */
	private void buildTransactionInfo(EmvTransInfo tradeData) {
		String cardSeqNUm = "";
		Hashtable<String, Object> table = null;

		cardSeqNUm = tradeData.getCardSequenceNumber();
		int length = cardSeqNUm.length();
		String strPre = "";
		// Left-pads the card sequence number with zeros to three characters, so 1 becomes 001;
		// three or more characters stay unchanged.
		for (int i = length; i < 3; i++) {
			strPre += "0";
		}
		cardSeqNUm = strPre + cardSeqNUm;

		StringBuffer buff = new StringBuffer();
		buff.append("AID:").append(device.bytesToHex(tradeData.getAidTerminal())).append("|");
		buff.append("TC:").append(device.bytesToHex(tradeData.getAppCryptogram())).append("|");
		buff.append("TVR:").append(device.bytesToHex(tradeData.getTerminalVerificationResults())).append("|");
		buff.append("TSI:").append(device.bytesToHex(tradeData.getTsi())).append("|");
		buff.append("UNPR:").append(device.bytesToHex(tradeData.getUnpredictableNumber())).append("|");
		buff.append("ATC:").append(device.bytesToHex(tradeData.getAppTransactionCounter())).append("|");
		buff.append("AIP:").append(device.bytesToHex(tradeData.getApplicationInterchangeProfile())).append("|");
		buff.append("CVR:").append(device.bytesToHex(tradeData.getCvmResult())).append("|");
		buff.append("Term Capa:").append(device.bytesToHex(tradeData.getTerminalCapabilities())).append("|");
		buff.append("IAD:").append(device.bytesToHex(tradeData.getIssuerApplicationData())).append("|");
		buff.append("CSN:").append(cardSeqNUm);
		
		UMSSwipeBasic.TransactionResult resultset = UMSSwipeBasic.TransactionResult.APPROVED;
		table = new Hashtable<String,Object>();
		table.put("mark", buff.toString());
		table.put("cardBalance", tradeData.getPbocCardFunds());
		table.put(TransactionField.orderId.toString(), device.orderId);

		try{
			// Element 1 of the split becomes scriptData and element 0 becomes tcData, which
			// ONLINE_INQUIRY omits. A failure is only printed: fields already added stay and the
			// table is still posted.
			List<byte[]> ls = device.splitTlv(tradeData.getEncryptedIc55Data());
			table.put(TransactionField.pbocKsn.toString(), device.bytesToHex(tradeData.getKsn()).substring(0, 16));
			table.put(TransactionField.scriptData.toString(),device.bytesToHex(ls.get(1)));
			if( ! device.pbocOption.equals(UMSSwipeBasic.PbocOption.ONLINE_INQUIRY)) {
				table.put(TransactionField.tcData.toString(), device.bytesToHex(ls.get(0)));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		for (Iterator<String> it = table.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = table.get(key);
		}
		device.postTransactionResult(resultset, table);
	}
	
	/**
	 * Reports the final EMV outcome. The success branch builds results by pbocOption and the
	 * online flag; the other branch maps execute-result codes to declines, cancels or errors, and
	 * otherwise tries a reversal before posting DECLINED.
	 */
	public void onResult(boolean success, EmvTransInfo trasData,
			boolean isOnlineActive) {
		// A success while reversalReported is set takes the else branch below.
		if(success && !device.reversalReported) {
			device.clearReversal();
			try {
				if (isOnlineActive){//联机处理 
					// A null pbocOption throws in this switch; the catch below then posts a
					// TIMEOUT error.
					switch (device.pbocOption) {
						case ONLINE_PAY:
						case ONLINE_CANCEL:
						case ONLINE_OFFLINE_PAY:
						// These four options post APPROVED with the order id, the first 16 KSN hex
						// characters as pbocKsn, and the split IC data as scriptData and, except
						// for ONLINE_INQUIRY, tcData.
						case ONLINE_INQUIRY: {

							UMSSwipeBasic.TransactionResult resultset = UMSSwipeBasic.TransactionResult.APPROVED;
							Hashtable<String, Object> resultData = new Hashtable<String, Object>();
							resultData.put(TransactionField.orderId.toString(), device.orderId);
							try {
								List<byte[]> ls = device.splitTlv(trasData.getEncryptedIc55Data());
								resultData.put(TransactionField.pbocKsn.toString(), device.bytesToHex(trasData.getKsn()).substring(0, 16));
								resultData.put(TransactionField.scriptData.toString(), device.bytesToHex(ls.get(1)));
								if( ! device.pbocOption.equals(UMSSwipeBasic.PbocOption.ONLINE_INQUIRY)) {

									resultData.put(TransactionField.tcData.toString(), device.bytesToHex(ls.get(0)));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							device.postTransactionResult(resultset,resultData);
							break;
						}
						case ONLINE_CREDIT_FOR_LOAD: {
							buildTransactionInfo(trasData);
							break;
						}
						// Any other option posts nothing in the online case.
						default:
							break;
					}
				} else { //这里是成功但不联机
					int nCondCode = trasData.getExecuteResult();
					// Only execute results 0, 1, 13 and 17 produce a result here; any other code
					// posts nothing and falls through to clear emvInProgress.
					if (nCondCode == 1 || nCondCode == 0 || nCondCode==13 || nCondCode==17){
						if(device.pbocOption.equals(UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_BALANCE)) {
							String balance = trasData.getPbocCardFunds();
							Hashtable<String,Object> balResult = new Hashtable<String,Object>();
							// Hashtable rejects null values, so Balance is added only when the
							// card returned one.
							if(balance != null)
								balResult.put(OfflineField.Balance.toString(),balance); 
							balResult.put("CLoadLimit", device.bytesToHex(trasData.getCloadLimit()));
							balResult.put("SingleLimit",device.bytesToHex(trasData.getSingleLimit()));
							balResult.put(OfflineField.PAN.toString(),device.maskPan(trasData.getCardNo())); //card number
							device.postOfflineResult(balResult);
							return;
						} else if(device.pbocOption.equals(UMSSwipeBasic.PbocOption.OFFLINE_INQUIRY_TRANSACTIONS)) {
							Hashtable<String,Object> transResult = new Hashtable<String,Object>();
							// When the log parses to null the Transactions key is left out and an
							// empty table is posted. Each parsed record becomes a map of Merchant
							// (terminal id), Amount, Type and Time.
							if(TransactionRecordParser.parseRecords(trasData.getPbocLog()) != null) { 
								ArrayList<TransInfo> list = TransactionRecordParser.parseRecords(trasData.getPbocLog());
								List<Map<String,String>> retList = new ArrayList<Map<String,String>>();

								for(final TransInfo trans :list){
									Map<String,String> map = new HashMap<String,String>();
									map.put("Merchant", trans.getTerminalId());
									map.put("Amount",String.valueOf(trans.getAmount()));
									map.put("Type",trans.getType());
									map.put("Time",trans.getTime());
									retList.add(map);
								}
								transResult.put(OfflineField.Transactions.toString(),retList);
							}
							device.postOfflineResult(transResult);
							return;
						} else {
							// Every other option with an accepted code goes to the driver's
							// offline handler along with the identifier.
							device.handleOfflineAccepted(trasData, device.identifier);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				device.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "IC卡交易发生错误");
				
			}
		}
		else
		{
			Hashtable<String, Object> resultData = new Hashtable<String, Object>();
			// Known failure codes answer directly: 0xF9, 0xF7, 0xF6, 0xF8 and 0xFD post DECLINED
			// with errCode as the decimal form, for example 0xF9 gives 249; 0xFE posts an UNKNOWN
			// error and 0xFC posts a CANCEL.
			if(trasData.getExecuteResult() == 0xF9) {
				resultData.put("errCode", "249");
				resultData.put("errInfo", "纯电子现金卡片，余额不足");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,resultData );
				return;
			} else if (trasData.getExecuteResult() == 0xF7) {
				resultData.put("errCode", "247");
				resultData.put("errInfo", "流水初始化失败，请联系厂商");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,resultData );
				return;
			} else if (trasData.getExecuteResult() == 0xF6) {
				resultData.put("errCode", "246");
				resultData.put("errInfo", "脱机流水已满，请上送脱机流水");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,resultData );
				return;
			} else if (trasData.getExecuteResult() == 0xFE) {
				device.postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "IC卡损坏或缺少AID");
				return;
			} else if (trasData.getExecuteResult() == 0xFC) {
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.CANCEL, new Hashtable<String, Object>());
				return;
			} else if (trasData.getExecuteResult() == 0xF8) {
				resultData.put("errCode", "248");
				resultData.put("errInfo", "交易只支持电子现金，现金余额不足");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED,resultData );
				return;
			} else if (trasData.getExecuteResult() == 0xFD) {
				resultData.put("errCode", "253");
				resultData.put("errInfo", "脱机数据认证失败");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.DECLINED, resultData);
				return;
			}
			// When this flag is set (onOnlineRequest clears it), the failure is reported as CANCEL
			// without trying a reversal.
			if (device.icTransactionStarted) {
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.CANCEL,new Hashtable<String,Object>() );
				return;
			}

			// The reversal result is stored in reversalReported. A DECLINED reply follows only when
			// that is false.
			if( !device.reversalReported )
				device.reversalReported = device.processReversalWithOrder();
				
			if (!device.reversalReported) {
				try{
					// The five online options, including credit-for-load, post DECLINED with the
					// same order id, KSN and split IC fields as a success; other options post
					// nothing.
					switch (device.pbocOption) {
						case ONLINE_PAY:
						case ONLINE_CREDIT_FOR_LOAD:
						case ONLINE_CANCEL:
						case ONLINE_OFFLINE_PAY:
						case ONLINE_INQUIRY:{
							
							 UMSSwipeBasic.TransactionResult resultset = UMSSwipeBasic.TransactionResult.DECLINED;
							 resultData = new Hashtable<String, Object>();
							 resultData.put(TransactionField.orderId.toString(), device.orderId);
							try{
								 List<byte[]> ls = device.splitTlv(trasData.getEncryptedIc55Data());
								 resultData.put(TransactionField.pbocKsn.toString(), device.bytesToHex(trasData.getKsn()).substring(0, 16));
								 resultData.put(TransactionField.scriptData.toString(), device.bytesToHex(ls.get(1)));
								 if( ! device.pbocOption.equals(UMSSwipeBasic.PbocOption.ONLINE_INQUIRY)) {
									 resultData.put(TransactionField.tcData.toString(), device.bytesToHex(ls.get(0)));
								 }
							}catch (Exception e) {
								 e.printStackTrace();
							}

							device.postTransactionResult(resultset,resultData);
							break;
						}
						default:
							break;
					}
				}catch (Exception e){
					e.printStackTrace();
					device.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "IC卡交易发生错误");
				}
			}
		} 
		// Reached only by paths that do not return early. The early returns above leave
		// emvInProgress unchanged.
		device.emvInProgress = false;
	}

	/**
	 * Fallback is reported only as an UNKNOWN error; no driver flag is changed.
	 */
	@Override
	public void onFallback(EmvTransInfo tradeData)  {
		device.postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "IC卡交易发生错误");
	}

	/**
	 * A timeout posts TERMINATED at once. A reversal is then tried if none is recorded, and a
	 * non-timeout error posts TERMINATED only when no reversal was recorded, so each error yields
	 * at most one TERMINATED here. Then emvInProgress is cleared and the processor is committed;
	 * exceptions in these steps are only printed.
	 */
	public void onError(TransactionProcessor controller, Exception e) {
		try {
			System.out.println("<<EmvControllerListener.onError()");
			if(e instanceof ProcessTimeoutException) {
				System.out.println("ProcessTimeoutException 3157");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED,new Hashtable<String,Object>());
			}

			e.printStackTrace();
			
			// Tries the reversal only when reversalReported is not already set.
			if (!device.reversalReported)
			{
				System.out.println("isReversel 3165");
				device.reversalReported = device.processReversalWithOrder();
			}
			
			if (!device.reversalReported && !(e instanceof ProcessTimeoutException))
			{
				System.out.println("ProcessTimeoutException 3170");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, new Hashtable<String,Object>());
			}
			device.emvInProgress = false;
			controller.commit();
		}catch (Exception e1){
			e1.printStackTrace();
		}
	}
}
