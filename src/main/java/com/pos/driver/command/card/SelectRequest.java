/*
 * Builds the select command 0x0602 from an optional RecordFile handle and a slot index, expecting
 * a SelectResponse reply.
 */
package com.pos.driver.command.card;

import com.ralritro.card.RecordFile;
import com.ralritro.impl.command.nccard.SelectResponse;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

@CommandCode(value = 0x0602, reply = SelectResponse.class)
public class SelectRequest extends RequestMessage {

    /**
     * The handle is assigned only when it is non-null; the slot index is stored without any check.
     */
    public SelectRequest(RecordFile handle,int index){
        // With a null handle, the field keeps Java's default of 0.
        if(null!=handle){
            this.handle=handle.getId();
        }
        this.index=index;
    }
    /**
     * 命令句柄
     */
    private int handle;

    /**
     * 插槽索引
     */
    private int index;

}
