/*
 * Builds print command 0x0502, whose reply is read as PrintStatusResponse. Every constructor fixes
 * the header, fills the four MAC fields from a Template or with the no-MAC placeholder, and stores
 * the payload. setHeader can replace the header afterwards. Text is encoded as GBK, while byte
 * arrays go in unchanged, so any framing must already be in them.
 */
package com.pos.driver.command.print;

import com.ralritro.api.DeviceRuntimeException;
import com.pos.api.module.common.print.MacAlgorithm;
import com.ralritro.print.Template;
import com.velraria.command.RequestMessage;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import com.velraria.protocol.request.CommandCode;

/**
 * Request body holding MAC settings, a Z/M header and the payload; every constructor sets all of
 * these fields.
 */
@CommandCode(value = 0x0502, reply = PrintStatusResponse.class)
public class PrintRequest extends RequestMessage {
    /**
     * mac算法
     */
    private byte macAlgorithm;

    /**
     * mac密钥
     */
    private byte[] macKey;

    /**
     * 密钥体长度
     */
    private int keyLength;

    /**
     * 密钥体
     */
    private byte[] keyData;

    /**
     * Z/M
     */
    private byte header;

    private byte[] data;
    
    private static final byte MARK_M=0x4D;
    /**
     * MARK_Z is the header every constructor uses unless the raster constructor is given true.
     */
    private static final byte MARK_Z=0x5A;
    private static final byte MARK_C=0x43;


    /**
     * MAC_NONE writes a placeholder: algorithm 0xff, eight 0xff key bytes and an empty key body.
     * MAC_X99 takes key and body from config. Any other algorithm throws
     * UnsupportedOperationException.
     */
    private void applyMacConfig(Template config) {
        // A null algorithm matches neither branch and ends in UnsupportedOperationException.
        if (config.getAlgorithm() == MacAlgorithm.MAC_NONE) {
            macAlgorithm = (byte) 0xff;
            // The placeholder key is a new 8-byte array each time, so requests never share it.
            macKey = new byte[8];
            Arrays.fill(macKey,(byte) 0xff);
            keyLength = 0;
            keyData = new byte[0];
        } else if (config.getAlgorithm() == MacAlgorithm.MAC_X99) {
            macAlgorithm = 0x00;
            macKey = config.getMacKey();
            // keyLength is read from the key body, not computed from keyData.
            keyLength = config.getKeyBody().getLength();
            keyData = config.getKeyBody().getData();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + config.getAlgorithm());
        }
    }


    /**
     * The text is encoded as GBK; an unsupported charset is rethrown as DeviceRuntimeException
     * with code -105.
     */
    public PrintRequest(String message){
        header=MARK_Z;

        // The default Template decides between the placeholder and an X9.9 MAC for text requests.
        applyMacConfig(Template.getDefault());

        try {
            // A null message throws NullPointerException here.
            data = message.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new DeviceRuntimeException(-105, e.getMessage(), e);
        }

    }
    /**
     * Stores the caller's array itself, so later changes to it show in data.
     */
    public PrintRequest(byte[] bytes) {

        header=MARK_Z;

        // Same default MAC choice as the string constructor; only the source of the payload
        // differs.
        applyMacConfig(Template.getDefault());

        data= bytes;
    }

    /**
     * raster selects header M, otherwise Z. The MAC fields always get the MAC_NONE placeholder,
     * whatever the default config says.
     */
    public PrintRequest(boolean raster,byte[] payload) {
        if(raster){
            header=MARK_M;
        }else{
            header=MARK_Z;
        }
        macAlgorithm = (byte) 0xff;
        macKey = new byte[8];
        Arrays.fill(macKey,(byte) 0xff);
        keyLength = 0;
        keyData = new byte[0];
        data= payload;
    }

    /**
     * Overrides the header chosen by the constructor.
     */
    public void setHeader(byte header) {
        // Any byte is accepted, including values other than the Z and M marks.
        this.header = header;
    }
    public PrintRequest(Template config, byte[] bytes) {
        
        header=MARK_Z;

        // The given Template is used instead of Template.getDefault.
        applyMacConfig(config);

        data= bytes;
    }
    
}
