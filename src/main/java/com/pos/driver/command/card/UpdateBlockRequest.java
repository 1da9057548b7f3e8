/*
 * Request 0x0601 that writes a data body to a numbered block; it keeps the caller's array itself,
 * not a copy.
 */
package com.pos.driver.command.card;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0601)
public class UpdateBlockRequest extends RequestMessage {
    /**
     * 块号
     */
    private int block;

    /**
     * 数据体
     */
    private byte[] data;

    /**
     * The block and the data are passed separately and both are stored unchanged.
     */
    public UpdateBlockRequest(int block,byte[] data){
       this.block=block;
       this.data=data;
    }
}
