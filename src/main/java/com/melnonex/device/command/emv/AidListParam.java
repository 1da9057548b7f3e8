/*
 * Builds the AID-list command in its four forms through static factories, and the private
 * constructor pairs a type code with the bytes sent after it. add and remove run an EmvData
 * through the shared BerCodec, clearAll and list send an empty value, and addEncoded forwards
 * bytes the caller has already encoded. remove needs a blank EmvData, which createConfigInstance
 * obtains by reflection with access checks turned off.
 */
package com.melnonex.device.command.emv;

import com.ralritro.api.NativeDeviceException;
import com.pos.sdk.driver.device.emv.EmvData;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;

import java.lang.reflect.Constructor;
import com.velraria.protocol.request.CommandCode;

/**
 * Type 1 clears the list, 2 adds an AID, 3 removes one and 4 lists them. Values built from EmvData are
 * BER-encoded.
 */
@CommandCode(value = 0x0401, reply = OptionalBytes.class)
public class AidListParam extends RequestMessage {
    /**
     * One codec is created when the class loads and shared by every instance and factory.
     */
    private static final BerCodec codec = ByteConverter.createCodec();
    private static final int TYPE_CLEAR = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_REMOVE = 3;
    private static final int TYPE_LIST = 4;
    /**
     * Holds one of the TYPE_ constants; type and value are the only instance state, and only the
     * constructor sets them.
     */
    private int type;
    private byte[] value;

    /**
     * Reaches the declared no-argument constructor via setAccessible. Any reflection failure
     * surfaces as NativeDeviceException.
     */
    private static EmvData createConfigInstance() {
        try {
            Constructor constructor = EmvData.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (EmvData)constructor.newInstance();
        } catch (Exception e) {
            throw new NativeDeviceException("failed to create new instance of : AIDConfig!");
        }
    }

    private AidListParam(int type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public static AidListParam clearAll() {
        // An empty array rather than null is stored for the commands that carry no data.
        return new AidListParam(TYPE_CLEAR, new byte[0]);
    }

    public static AidListParam add(EmvData config) {
        // The EmvData is encoded during this call, so later changes to config are not sent.
        return new AidListParam(TYPE_ADD, codec.encode(config));
    }

    public static AidListParam addEncoded(byte[] data) {
        // Passes the bytes through unencoded with type 2, whereas add encodes an EmvData
        // first.
        return new AidListParam(TYPE_ADD, data);
    }

    public static AidListParam list() {
        return new AidListParam(TYPE_LIST, new byte[0]);
    }

    public static AidListParam remove(byte[] data) {
        // The data is placed as response data in a new EmvData, which is then encoded and sent
        // with type 3.
        EmvData config = createConfigInstance();
        config.setResponseData(data);
        return new AidListParam(TYPE_REMOVE, codec.encode(config));
    }
}
