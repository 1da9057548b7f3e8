package com.melnonex.device.command.emv;

import com.ralritro.api.NativeDeviceException;
import com.pos.sdk.driver.device.emv.CaPublicKey;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;

import java.lang.reflect.Constructor;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.ByteResponse;

/**
 * The factories use type 1 for parseKey and createEmptyKey, 2 for encodeKey and wrapKey, 3 for
 * fromRaw and encodeWithIndex, 4 for createRemovedKey and 5 for encodeWithLength.
 */
@CommandCode(value = 0x0402, reply = ByteResponse.class)
public class CaKeyParam extends RequestMessage {
    private static final BerCodec codec = ByteConverter.createCodec();
    private static final int TYPE_PLAIN = 1;
    private static final int TYPE_CERTIFICATE = 2;
    private static final int TYPE_EXPONENT = 3;
    private static final int TYPE_MODULUS = 4;
    private static final int TYPE_EXTENDED = 5;
    private int type;
    private byte[] keyData;

    protected CaKeyParam(int type, byte[] keyData) {
        this.type = type;
        this.keyData = keyData;
    }

   /**
    * Reaches the declared no-argument constructor via setAccessible; failures surface as
    * NativeDeviceException.
    */
   private static CaPublicKey createKeyInstance() {
        try {
            Constructor constructor = CaPublicKey.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (CaPublicKey)constructor.newInstance();
        } catch (Exception e) {
            throw new NativeDeviceException("failed to create new instance of : CAPublicKey!");
        }
    }

    public static CaKeyParam parseKey(byte[] data) {
        CaPublicKey key = createKeyInstance();
        key.setData(data);
        return new CaKeyParam(1, codec.encode(key));
    }

    public static CaKeyParam createEmptyKey() {
        // keyData is null here, not an empty array.
        return new CaKeyParam(1, null);
    }

    public static CaKeyParam encodeKey(byte[] data, CaPublicKey key) {
        // Changes the caller's key, because setData overwrites its data before encoding.
        key.setData(data);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(2, encoded);
    }

    public static CaKeyParam wrapKey(byte[] data) {
        return new CaKeyParam(2, data);
    }

    public static CaKeyParam fromRaw(byte[] data) {
        // Passes the bytes through unencoded with type 3.
        return new CaKeyParam(3, data);
    }

    public static CaKeyParam encodeWithIndex(byte[] data, int index) {
        CaPublicKey key = createKeyInstance();
        key.setData(data);
        // The index is stored through setType before encoding.
        key.setType(index);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(3, encoded);
    }

    public static CaKeyParam encodeWithLength(byte[] data, int length) {
        // Same steps as encodeWithIndex, except that the type code is 5.
        CaPublicKey key = createKeyInstance();
        key.setData(data);
        key.setType(length);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(5, encoded);
    }

    public static CaKeyParam createRemovedKey() {
        // keyData is null for a removal.
        return new CaKeyParam(4, null);
    }
}
