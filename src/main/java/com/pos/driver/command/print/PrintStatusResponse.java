/*
 * Printer status reply that stores a status name and turns it into a PrintStatus on each getStatus
 * call, looking it up in PrintStatus.codeMap; this replaces the base class's fixed success status,
 * so callers reading getStatus see the printer's own state.
 */
package com.pos.driver.command.print;

import com.ralritro.print.PrintStatus;
import com.pos.protocol.response.ResponseMessage;

/**
 * Missing status name means NORMAL; an unlisted one, or any failure during lookup or cast (printed),
 * is reported as COMMONERROE.
 */
public class PrintStatusResponse extends ResponseMessage {

    private String statusName;

    public PrintStatus getStatus() {
        if (statusName == null) {
            return PrintStatus.NORMAL;
        } else {
            try {
                PrintStatus status = (PrintStatus) PrintStatus.codeMap.get(this.statusName);
                return status != null ? status : PrintStatus.COMMONERROE;
            } catch (Exception e) {
                e.printStackTrace();
                return PrintStatus.COMMONERROE;
            }
        }
    }
}
