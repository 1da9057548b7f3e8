/*
 * Encodes and decodes message objects by reflection, driven by each request class's CommandCode
 * annotation. encode and decodeInto walk the same ordered field list from dataFields, and both use
 * sizeOf to choose between a fixed width and a 2-byte length prefix, so the two directions agree
 * on the layout. encodeValue and decodeValue convert one field, trying a FieldSpec codec first,
 * then a FieldSpec format, then the Java type. Any failure other than a DeviceRuntimeException is
 * rethrown wrapped, with code -105.
 */
package com.velraria.protocol;

import com.allenix.core.protocol.message.field.FieldFormat;
import com.allenix.core.protocol.message.field.FieldSpec;
import com.allenix.reader.util.DataCodec;
import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.common.Config;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.codec.ObjectCodec;
import com.ralritro.api.DeviceRuntimeException;
import com.ralritro.api.response.CommandResponse;
import com.velraria.command.AbstractCancellable;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;
import com.velraria.protocol.request.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The codec of every request and reply: a request class names its command code and reply class in
 * {@link CommandCode}; its instance fields, superclass fields first and in declaration order, are
 * the body. Static, transient and final fields are not data.
 * <ul>
 * <li>byte, boolean: 1 byte; int: 4 (big-endian); an enum: its ordinal in 1 byte
 * (0xFF for null);</li>
 * <li>byte[], String (GBK) and CommandResponse (BER-TLV): a 2-byte big-endian length, then the
 * bytes;</li>
 * <li>a {@link FieldSpec} gives a format (DataCodec's encoders) or an enum codec such as a
 * ByteEnumTable, and may fix the length; a fixed-length value is padded with 00 or cut.</li>
 * </ul>
 */
public class ReflectiveCodec implements Codec {
    /**
     * Used for every String field without a FieldSpec, in both encode and decode.
     */
    private static final Charset CHARSET = Charset.forName(Config.CHARSET_NAME);

    @Override
    public byte[] serialize(Payload payload) {
        return encode(payload);
    }

    @Override
    public Response deserialize(Payload request, byte[] body) {
        // The reply class comes from getRequestInfo, so a request without a CommandCode fails here
        // with -105.
        return (Response) decode(getRequestInfo(request).getReplyClass(), body);
    }

    @Override
    public Response deserializeProgress(Payload request, byte[] body) {
        CommandCode code = request.getClass().getAnnotation(CommandCode.class);
        // A progress class equal to the default Response means none was set; progress bodies then
        // decode as the final reply.
        if (code != null && code.progress() != Response.class) {
            return (Response) decode(code.progress(), body);
        }
        return deserialize(request, body);
    }

    @Override
    public RequestInfo getRequestInfo(Payload payload) {
        CommandCode code = payload.getClass().getAnnotation(CommandCode.class);
        if (code == null) {
            throw new DeviceRuntimeException(-105, "no command code for " + payload.getClass().getName());
        }
        // A reply left at the default becomes Acknowledgement, whose empty field list accepts any
        // body.
        return new RequestInfo(code.value(), code.reply() == Response.class ? Acknowledgement.class : code.reply());
    }

    /**
     * The body of a request or a reply object.
     */
    public byte[] encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Example: an unannotated byte[] field holding 41 42 has size -1 and is written 00 02
            // 41 42; an Integer 5 is written 00 00 00 05, with no prefix.
            for (Field field : dataFields(message.getClass())) {
                FieldSpec spec = field.getAnnotation(FieldSpec.class);
                byte[] value = encodeValue(field.get(message), field.getType(), spec);
                int size = sizeOf(field.getType(), spec);
                // The prefix is the encoded length as two big-endian bytes, so 3 bytes get 00 03.
                if (size < 0) {
                    out.write(ByteConverter.intToBytes(value.length, 2, true));
                } else {
                    // Fixed widths pad short values with zeros, so a null Integer is written 00 00
                    // 00 00 and decodes back as 0.
                    value = ByteConverter.pad(value, size, (byte) 0);
                }
                out.write(value);
            }
        } catch (DeviceRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRuntimeException(-105, "encode " + message.getClass().getName() + " failed", e);
        }
        return out.toByteArray();
    }

    /**
     * A new object of the type, its fields read from the body.
     */
    public Object decode(Class type, byte[] body) {
        try {
            // The type needs a no-argument constructor, which may be private because it is made
            // accessible.
            Constructor constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return decodeInto(constructor.newInstance(), body);
        } catch (ReflectiveOperationException e) {
            throw new DeviceRuntimeException(-105, "decode " + type.getName() + " failed", e);
        }
    }

    /**
     * Fills the fields of the object from the body.
     */
    public Object decodeInto(Object message, byte[] body) {
        Class type = message.getClass();
        try {
            int pos = 0;
            for (Field field : dataFields(type)) {
                FieldSpec spec = field.getAnnotation(FieldSpec.class);
                int size = sizeOf(field.getType(), spec);
                // Length-prefixed field: first check that two bytes remain, then read the length
                // big-endian and step past it.
                if (size < 0) {
                    checkRemaining(type, body, pos, 2);
                    size = ByteConverter.bytesToInt(body, pos, 2, true);
                    pos += 2;
                }
                // Checked before copying, so a short body gives a -105 error with a hex dump
                // rather than an index error.
                checkRemaining(type, body, pos, size);
                byte[] value = new byte[size];
                System.arraycopy(body, pos, value, 0, size);
                pos += size;
                field.set(message, decodeValue(value, field.getType(), spec));
            }
            // Bytes after the last field are ignored; the body is never required to be used up
            // exactly.
            return message;
        } catch (DeviceRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRuntimeException(-105, "decode " + type.getName() + " failed", e);
        }
    }

    private static List<Field> dataFields(Class type) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up from the concrete class and stops at the shared base classes, whose fields are
        // never treated as data.
        for (Class c = type; c != null && c != Object.class && c != RequestMessage.class
                && c != AbstractCancellable.class && c != ResponseMessage.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            // Prepending each class's fields puts superclass fields before subclass fields, the
            // order that encode and decode share.
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * The byte count of a field, or -1 when a 2-byte length goes before it.
     */
    private static int sizeOf(Class type, FieldSpec spec) {
        // Checks run in order: a fixed length wins, a BYTE format means one byte, and any other
        // format or a custom codec gets a length prefix.
        if (spec != null && spec.isFixedLength()) {
            return spec.getLength();
        }
        if (spec != null && spec.getFormat() == FieldFormat.BYTE) {
            return 1;
        }
        if (spec != null && (spec.getFormat() != FieldFormat.BINARY || spec.getCodec() != ObjectCodec.class)) {
            return -1;
        }
        // Only an unannotated field or a plain BINARY one reaches the type rules: an enum takes
        // one byte, while a String or byte[] falls through to -1.
        if (type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class || type.isEnum()) {
            return 1;
        }
        if (type == int.class || type == Integer.class) {
            return 4;
        }
        return -1;
    }

    private static byte[] encodeValue(Object value, Class type, FieldSpec spec) throws Exception {
        // A custom codec takes precedence over a format; null becomes zero bytes in both cases.
        if (spec != null && spec.getCodec() != ObjectCodec.class) {
            return value == null ? new byte[0] : codec(spec).encode(value);
        }
        if (spec != null && spec.getFormat() != FieldFormat.BINARY) {
            return value == null ? new byte[0] : DataCodec.encode(value, spec);
        }
        if (type.isEnum()) {
            // A null enum is written as 0xFF, which decodeValue turns back into null.
            return new byte[]{value == null ? (byte) 0xFF : (byte) ((Enum) value).ordinal()};
        }
        // Null for any other type becomes no bytes: a prefix of 00 00, or zero padding when the
        // width is fixed.
        if (value == null) {
            return new byte[0];
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return ((String) value).getBytes(CHARSET);
        }
        if (value instanceof CommandResponse) {
            return ((CommandResponse) value).toBytes();
        }
        if (value instanceof Boolean) {
            return new byte[]{(byte) (((Boolean) value) ? 1 : 0)};
        }
        if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        }
        if (value instanceof Integer) {
            return ByteConverter.intToBytes((Integer) value, 4, true);
        }
        // Any type not handled above, such as long, fails with -105 and leaves encode unwrapped.
        throw new DeviceRuntimeException(-105, "unsupport type!" + type.getName());
    }

    private static Object decodeValue(byte[] value, Class type, FieldSpec spec) throws Exception {
        if (spec != null && spec.getCodec() != ObjectCodec.class) {
            // An empty value, as written for null, decodes to null without calling the codec.
            return value.length == 0 ? null : codec(spec).decode(value, 0, value.length);
        }
        if (spec != null && spec.getFormat() != FieldFormat.BINARY) {
            return DataCodec.decode(value, type, spec);
        }
        if (type.isEnum()) {
            int ordinal = value[0] & 0xFF;
            // An ordinal past the enum's last constant throws, and decodeInto wraps that as -105.
            return ordinal == 0xFF ? null : type.getEnumConstants()[ordinal];
        }
        if (type == byte[].class) {
            return value;
        }
        if (type == String.class) {
            return new String(value, CHARSET);
        }
        if (type == CommandResponse.class) {
            CommandResponse tlv = new CommandResponse();
            tlv.unpack(value);
            return tlv;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any non-zero byte reads as true.
            return value[0] != 0;
        }
        if (type == byte.class || type == Byte.class) {
            return value[0];
        }
        // Every remaining type is read as a 4-byte big-endian int.
        return ByteConverter.bytesToInt(value, 0, 4, true);
    }

    private static ObjectCodec codec(FieldSpec spec) throws ReflectiveOperationException {
        // Builds a new codec instance on each call, through its no-argument constructor.
        return spec.getCodec().getDeclaredConstructor().newInstance();
    }

    private static void checkRemaining(Class type, byte[] body, int pos, int n) {
        // For example, pos 6 and n 4 on a 9-byte body fail, because 10 exceeds 9.
        if (pos + n > body.length) {
            throw new DeviceRuntimeException(-105, type.getName() + " body too short: "
                    + ByteConverter.toHexString(body));
        }
    }

    /**
     * The reply of a request that names no reply class.
     */
    static final class Acknowledgement extends ResponseMessage {
        private static final long serialVersionUID = -6350284712470519941L;
    }
}
