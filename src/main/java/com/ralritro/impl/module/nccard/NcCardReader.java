/*
 * Card channel module that turns each CardChannel call into one request command and runs it
 * through the execute or executeTimed methods inherited from AbstractModule. Reads cast the result
 * to the matching response type and return its data or a RecordResult. Slot selection and the
 * record and block writes discard whatever execute returns. selectRecord, transceive and readBlock
 * throw NullPointerException when the response is null. Only transceive takes a caller-given
 * timeout; the other calls use execute, which takes no timeout argument.
 */
package com.ralritro.impl.module.nccard;

import com.pos.driver.command.card.UpdateBlockRequest;
import com.ralritro.impl.command.nccard.ReadBlockRequest;
import com.ralritro.impl.command.nccard.ReadBlockResponse;
import com.ralritro.impl.command.nccard.ReadRecordRequest;
import com.ralritro.impl.command.nccard.ReadRecordResponse;
import com.ralritro.impl.command.nccard.SelectResponse;
import com.ralritro.impl.command.nccard.SelectSlotRequest;
import com.pos.driver.command.card.SelectRequest;
import com.ralritro.impl.command.nccard.StoreBlockRequest;
import com.ralritro.impl.command.nccard.TransceiveRequest;
import com.ralritro.impl.command.nccard.TransceiveResponse;
import com.ralritro.impl.command.nccard.WriteBlockRequest;
import com.ralritro.impl.command.nccard.WriteRecordAtRequest;
import com.ralritro.impl.command.nccard.WriteRecordRequest;
import com.ralritro.impl.command.nccard.WriteRecordWithKeyRequest;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.ralritro.card.CardChannel;
import com.ralritro.card.RecordRef;
import com.ralritro.card.RecordResult;
import com.ralritro.card.RecordFile;

import java.util.concurrent.TimeUnit;

/**
 * Keeps no fields of its own; the device handed to the constructor is passed on to AbstractModule.
 */
public class NcCardReader extends AbstractModule implements CardChannel {
	public NcCardReader(AbstractDevice dev){
		super(dev);
	}
	/**
	 * 边解边应答
	 */
	@Override
	public boolean isAvailable() {
		// Reports itself available unconditionally, without asking the device.
		return true;
	}


	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_NCCARD;
	}


	@Override
	public String getDescription() {
		// No description is given; callers get null.
		return null;
	}
	/*
     * 选择卡片
     */

	@Override
	public RecordResult selectRecord(RecordFile sectorSelector, int index) {
		// The selector and index travel together in one SelectRequest command; no timeout is applied
		// separately on this side.
		SelectRequest com=new SelectRequest(sectorSelector,index);
		// The cast assumes a SelectRequest is answered with a SelectResponse; any other response
		// type throws ClassCastException here.
		SelectResponse rsp =(SelectResponse) super.execute(com);
		if(null!=rsp){
			// Status, card type and card data are copied into the result in that order.
			return new RecordResult(rsp.getStatus(),rsp.getCardType(),rsp.getCardData());
		} else {
			throw new NullPointerException("response is null!");
		}
	}
	/*
     * 选择卡槽
     */

	@Override
	public void selectSlot(int slot) {
		// The response is dropped, so nothing from the device reaches the caller when a slot is
		// selected.
		super.execute(new SelectSlotRequest(slot));

	}
	/*
     * Send and receive binary data
     */

	@Override
	public byte[] transceive(byte[] sentdata, long timeout, TimeUnit unit) {
		TransceiveRequest com	=new TransceiveRequest(sentdata);
		// The caller's timeout and unit go straight to executeTimed, e.g. 3 and SECONDS bound the
		// exchange at three seconds.
		TransceiveResponse rsp=(TransceiveResponse) super.executeTimed(com, timeout, unit);
		if(null!=rsp){
			return rsp.getData();
		} else {
			// Null responses become a NullPointerException with a fixed message rather than an
			// empty array.
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public void writeRecordAt(RecordRef recordRef, int offset, byte[] data) {
		super.execute(new WriteRecordRequest(recordRef, offset, data));

	}

	@Override
	public void writeRecord(RecordRef recordRef, byte[] data, int offset) {
		// Unlike writeRecordAt, data comes before offset here; keep that order when changing either
		// signature.
		super.execute(new WriteRecordAtRequest(recordRef, data, offset));

	}

	@Override
	public void writeRecordWithKey(RecordRef recordRef, byte[] key, int mode, byte[] data) {
		super.execute(new WriteRecordWithKeyRequest(recordRef, key, mode, data));

	}

	@Override
	public byte[] readRecord(RecordRef recordRef, int mode) {
		ReadRecordRequest read=new ReadRecordRequest(recordRef, mode);
		return ((ReadRecordResponse) super.execute(read)).getData();
	}

	@Override
	public byte[] readBlock(int block) {
		ReadBlockRequest readBlockRequest=new ReadBlockRequest(block);
		ReadBlockResponse response=(ReadBlockResponse) super.execute(readBlockRequest);
		if(null!=response){
			return response.getData();
		} else {
			// Same null handling as selectRecord and transceive: an absent response is reported as
			// NullPointerException.
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public void writeBlock(int block, byte[] data) {
		// Writing, storing and updating a block each send their own command type with the same
		// block and data pair and return nothing from the response.
		super.execute(new WriteBlockRequest(block, data));
	}

	@Override
	public void storeBlock(int block, byte[] data) {
		super.execute(new StoreBlockRequest(block, data));
	}

	@Override
	public void updateBlock(int block, byte[] data) {
		// Built on the driver's UpdateBlockRequest rather than a request class from this module's command
		// package.
		super.execute(new UpdateBlockRequest(block, data));

	}

}
