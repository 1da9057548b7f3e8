package com.pos.driver.command.card;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0601)
public class UpdateBlockRequest extends RequestMessage {
    /**
     * 数据长度
     */
    private int length;

    /**
     * 数据体
     */
    private byte[] payload;

    /**
     * The length and the data are passed separately and both are stored unchanged.
     */
    public UpdateBlockRequest(int lth,byte[] data){
       this.length=lth;
       this.payload=data;
    }
}
