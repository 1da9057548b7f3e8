/*
 * Turns the fixed-length BCD date string of the reply into a Date, throwing DeviceRuntimeException
 * with code -105 when it cannot be parsed.
 */
package com.ralritro.impl.command.devicemanager;

import com.allenix.core.protocol.message.field.FieldFormat;
import com.allenix.core.protocol.message.field.FieldSpec;
import com.pos.protocol.response.ResponseMessage;
import com.ralritro.api.DeviceRuntimeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The terminal's date and time, yyyyMMddHHmmss in 7 BCD bytes, read in the local time zone.
 */
public class GetDateResult extends ResponseMessage {
    @FieldSpec(getFormat = FieldFormat.BCD_LEFT, isFixedLength = true, getLength = 7)
    private String dateTime;

    /**
     * Throws DeviceRuntimeException when the terminal sent no valid date.
     */
    public Date getValue() {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them into the next year.
            format.setLenient(false);
            return format.parse(dateTime);
        } catch (ParseException e) {
            throw new DeviceRuntimeException(-105, "bad date " + dateTime, e);
        }
    }
}
