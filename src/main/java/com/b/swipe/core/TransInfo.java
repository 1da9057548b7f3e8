/*
 * A plain holder for one transaction's terminal id, integer amount, type and time, with getters,
 * setters and a toString that prints all four.
 */
package com.b.swipe.core;

/** <b>TransInfo</b> – bean holding individual transaction information */
public class TransInfo {
	private String terminalId;
	private int amount;
	private String type;
	private String time;
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	@Override
	public String toString() {
		// The output labels are trmn and anmout, not the field names.
		return "TransInfo [trmn=" + terminalId + ", anmout=" + amount + ", type=" + type + ", time=" + time + "]";
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
