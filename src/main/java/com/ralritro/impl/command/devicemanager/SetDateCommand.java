/*
 * Formats the date once, at construction, so later changes to the Date object do not reach the
 * request. No reply type is declared in its CommandCode.
 */
package com.ralritro.impl.command.devicemanager;

import com.allenix.core.protocol.message.field.FieldFormat;
import com.allenix.core.protocol.message.field.FieldSpec;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets the terminal's date and time, yyyyMMddHHmmss in 7 BCD bytes, in the local time zone.
 */
@CommandCode(0x1203)
public class SetDateCommand extends RequestMessage {
    @FieldSpec(getFormat = FieldFormat.BCD_LEFT, isFixedLength = true, getLength = 7)
    private String dateTime;

    public SetDateCommand(Date date) {
        // Yields 14 digits, two per BCD byte, filling the 7 bytes exactly.
        this.dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
