/*
 * Builds request messages for command 0x0402 that manage CA public keys, each holding an operation
 * type and optional key bytes. Factories that take a RID either create an empty CaPublicKey
 * through its no-argument constructor or take the caller's key, set the RID and, where needed, the
 * index, then BER-encode it with the shared codec. The encoded variants pass bytes through
 * unchanged, and clearAllKeys and listKeys carry no key data.
 */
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
 * The factories use type 1 for clearKeys and clearAllKeys, 2 for addKey and addEncodedKey, 3 for
 * removeEncodedKey and removeKey, 4 for listKeys and 5 for readKey.
 */
@CommandCode(value = 0x0402, reply = ByteResponse.class)
public class CaKeyParam extends RequestMessage {
    private static final BerCodec codec = ByteConverter.createCodec();
    private static final int TYPE_CLEAR = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_REMOVE = 3;
    private static final int TYPE_LIST = 4;
    private static final int TYPE_READ = 5;
    private int type;
    private byte[] keyData;

    /**
     * Protected, so callers outside the package and subclasses get requests from the static
     * factories, which pick the type code.
     */
    protected CaKeyParam(int type, byte[] keyData) {
        this.type = type;
        this.keyData = keyData;
    }

   /**
    * setAccessible lets this call a constructor that need not be public; any reflective failure
    * becomes a NativeDeviceException with a fixed message.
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

    /**
     * Only the RID is set on the new key, so the request names a RID rather than a single indexed
     * key.
     */
    public static CaKeyParam clearKeys(byte[] rid) {
        CaPublicKey key = createKeyInstance();
        key.setRid(rid);
        return new CaKeyParam(TYPE_CLEAR, codec.encode(key));
    }

    public static CaKeyParam clearAllKeys() {
        return new CaKeyParam(TYPE_CLEAR, null);
    }

    public static CaKeyParam addKey(byte[] rid, CaPublicKey key) {
        // Changes the caller's key, because setRid overwrites its RID before encoding.
        key.setRid(rid);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(TYPE_ADD, encoded);
    }

    /**
     * The caller's bytes are stored as they are, with no checks or encoding.
     */
    public static CaKeyParam addEncodedKey(byte[] data) {
        return new CaKeyParam(TYPE_ADD, data);
    }

    public static CaKeyParam removeEncodedKey(byte[] data) {
        return new CaKeyParam(TYPE_REMOVE, data);
    }

    public static CaKeyParam removeKey(byte[] rid, int index) {
        CaPublicKey key = createKeyInstance();
        key.setRid(rid);
        // The index is stored through setIndex before encoding.
        key.setIndex(index);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(TYPE_REMOVE, encoded);
    }

    public static CaKeyParam readKey(byte[] rid, int index) {
        // Same steps as removeKey, except that the type code is 5.
        CaPublicKey key = createKeyInstance();
        key.setRid(rid);
        key.setIndex(index);
        byte[] encoded = codec.encode(key);
        return new CaKeyParam(TYPE_READ, encoded);
    }

    public static CaKeyParam listKeys() {
        // keyData is null for a listing.
        return new CaKeyParam(TYPE_LIST, null);
    }
}
