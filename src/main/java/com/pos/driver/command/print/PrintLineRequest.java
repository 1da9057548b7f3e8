/*
 * Builds command 0x0503 for one print line: each constructor sets the Z or M header, fills the
 * four MAC fields and then the data. The MAC part either comes from a Template through
 * applyMacConfig or, in the raster constructor, is the fixed no-MAC placeholder. The string
 * constructor encodes text as GBK, the byte-array constructor adds a prefix and a length byte, and
 * the Template constructor stores the bytes untouched.
 */
package com.pos.driver.command.print;

import com.ralritro.api.DeviceRuntimeException;
import com.pos.api.module.common.print.MacAlgorithm;
import com.ralritro.print.Template;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import com.velraria.protocol.request.CommandCode;

/**
 * Same layout as PrintRequest, but the byte-array constructor wraps the payload before storing it.
 */
@CommandCode(0x0503)
public class PrintLineRequest extends RequestMessage {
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
    
    /**
     * Header values; MARK_M is used only when the raster constructor is given true.
     */
    private static final byte MARK_M=0x4D;
    private static final byte MARK_Z=0x5A;


    /**
     * MAC_NONE writes a placeholder: algorithm 0xff, eight 0xff key bytes and an empty key body.
     * MAC_X99 takes key and body from config. Any other algorithm throws
     * UnsupportedOperationException.
     */
    private void applyMacConfig(Template config) {
        // The algorithm is compared by identity with the enum constants; a null algorithm matches
        // neither and throws.
        if (config.getAlgorithm() == MacAlgorithm.MAC_NONE) {
            macAlgorithm = (byte) 0xff;
            macKey = new byte[8];
            Arrays.fill(macKey,(byte) 0xff);
            keyLength = 0;
            keyData = new byte[0];
        } else if (config.getAlgorithm() == MacAlgorithm.MAC_X99) {
            macAlgorithm = 0x00;
            macKey = config.getMacKey();
            // keyLength comes from the key body's getLength, not from keyData.length.
            keyLength = config.getKeyBody().getLength();
            keyData = config.getKeyBody().getData();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + config.getAlgorithm());
        }
    }


    /**
     * GBK encoding; an unsupported charset is rethrown as DeviceRuntimeException -105.
     */
    public PrintLineRequest(String message){
        header=MARK_Z;

        // Template.getDefault supplies the MAC settings for both the string and the byte-array
        // constructors.
        applyMacConfig(Template.getDefault());

        try {
            // GBK is looked up by name at run time, hence the checked exception.
            data = message.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new DeviceRuntimeException(-105, e.getMessage(), e);
        }

    }
    /**
     * The stored data is 3 prefix bytes, 1 length byte, then the payload. A 10-byte payload gives
     * 14 bytes. One length byte can only describe up to 255 bytes.
     */
    public PrintLineRequest(byte[] bytes) {

        header=MARK_Z;

        applyMacConfig(Template.getDefault());

        // 前缀 + 长度 + 数据
        data = ByteConverter.concat(ByteConverter.concat(ByteConverter.hexToBytes("1b505a"), ByteConverter.intToBytes(bytes.length, 1, true)), bytes);
    }

    /**
     * The header is M when raster is set, otherwise Z. The MAC fields are always the MAC_NONE
     * placeholder.
     */
    public PrintLineRequest(boolean raster,byte[] payload) {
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
        // The payload is stored as given, with no prefix or length byte.
        data= payload;
    }

    public PrintLineRequest(Template config, byte[] bytes) {
        
        header=MARK_Z;
        
        // The caller's Template replaces the default, so an X9.9 MAC can be chosen per request.
        applyMacConfig(config);

        // The bytes are stored unwrapped, unlike in the single byte-array constructor.
        data= bytes;
    }
    
}
