/*
 * Command 0x0504 with three layout fields, each annotated with the table that encodes its enum
 * value: RegionTable, DimensionTable and FormatTable.
 */
package com.pos.driver.command.print;

import com.ralritro.print.Dimension;
import com.ralritro.print.Region;
import com.ralritro.print.FontSize;
import com.allenix.core.protocol.message.field.FieldSpec;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Holds three layout choices; the constructor stores each argument as given, null included.
 */
@CommandCode(0x0504)
public class FontRequest extends RequestMessage {
    /**
     * Annotated with RegionTable, the counterpart of DimensionTable and FormatTable on the other
     * two fields.
     */
    @FieldSpec(getCodec = RegionTable.class)
    private Region region;

    /**
     * 排版方式（H/W）
     */
    @FieldSpec(getCodec = DimensionTable.class)
    private Dimension dimension;

    /**
     * 排版格式（N/D）
     */
    @FieldSpec(getCodec = FormatTable.class)
    private FontSize format;

    public FontRequest(Region region,Dimension dimension,FontSize format){
        this.region=region;
        this.dimension=dimension;
        this.format=format;
    }

}
