package com.pos.driver.command.card;

import com.ralritro.card.RecordFile;
import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0602)
public class Slot extends Message2 {

    /**
     * The handle is assigned only when it is non-null; the slot index is stored without any check.
     */
    public Slot(RecordFile handle,int slt){
        if(null!=handle){
            this.handle=handle;
        }
        this.index=slt;
    }
    /**
     * 命令句柄
     */
    private RecordFile handle;

    /**
     * 插槽索引
     */
    private int index;

}
