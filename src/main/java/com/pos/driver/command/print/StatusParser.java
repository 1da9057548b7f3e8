package com.pos.driver.command.print;

import com.ralritro.print.PrintStatus;
import com.pos.protocol.response.ResponseMessage;

/**
 * Missing status name means NORMAL; any failure during lookup or cast is printed and reported as
 * COMMONERROE.
 */
public class StatusParser extends ResponseMessage {

    private String statusName;

    public PrintStatus getStatus() {
        if (statusName == null) {
            return PrintStatus.NORMAL;
        } else {
            try {
                return (PrintStatus) PrintStatus.codeMap.get(this.statusName);
            } catch (Exception e) {
                e.printStackTrace();
                return PrintStatus.COMMONERROE;
            }
        }
    }
}
