/*
 * Turns an EmvEntity into one BER-TLV byte string and back, using reflection over its TagField
 * fields. encode writes each set field through encodeValue, then adds store items for tags that no
 * field wrote. decode builds the entity through its no-argument constructor, sets each field whose
 * tag is present through decodeValue, and writes the remaining items into the entity's store. The
 * static TAGS table is shared by all instances and sets the value format and any fixed length for
 * each tag.
 */
package com.pos.terminal.emv.tlv.ber;

import com.pos.common.emv.tlv.tag.TagInfo;
import com.pos.common.emv.tlv.tag.ValueType;
import com.pos.sdk.common.Config;
import com.pos.sdk.driver.device.emv.EmvEntity;
import com.pos.sdk.driver.device.emv.TagField;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.DeviceRuntimeException;
import com.ralritro.api.response.CommandResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BER-TLV codec for EmvEntity objects: each field marked with {@link TagField} is one item, its value
 * written in the format the tag map gives for that tag (binary when the tag is not listed). Items
 * of the entity's own tag store follow the fields, and one of them stands for a field of its tag
 * left null or 0; on decode, items that match no field go into that store.
 */
public class TagFieldCodec implements BerCodec {
    /**
     * The charset for TEXT values in both directions. forName fails at class load if the
     * configured name is unknown.
     */
    private static final Charset CHARSET = Charset.forName(Config.CHARSET_NAME);
    /**
     * Maps a tag number to its format. It is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<Integer, TagInfo> TAGS = new HashMap<Integer, TagInfo>();

    static {
        // Covers the four TagData tags (5A, 5F24, 5F34, 9F1E). Any other tag a subclass declares
        // needs an entry here to get a format other than binary.
        add(new BerTag(0x5A, "Application Primary Account Number", ValueType.COMPRESSED_NUMERIC));
        add(new BerTag(0x50, "Application Label", ValueType.TEXT));
        add(new BerTag(0x5F20, "Cardholder Name", ValueType.TEXT));
        add(new BerTag(0x5F24, "Application Expiration Date", 3, ValueType.NUMERIC));
        add(new BerTag(0x5F2A, "Transaction Currency Code", 2, ValueType.NUMERIC));
        add(new BerTag(0x5F34, "PAN Sequence Number", 1, ValueType.NUMERIC));
        add(new BerTag(0x8A, "Authorisation Response Code", 2, ValueType.TEXT));
        add(new BerTag(0x9A, "Transaction Date", 3, ValueType.NUMERIC));
        add(new BerTag(0x9C, "Transaction Type", 1, ValueType.NUMERIC));
        add(new BerTag(0x9F02, "Amount, Authorised", 6, ValueType.NUMERIC));
        add(new BerTag(0x9F03, "Amount, Other", 6, ValueType.NUMERIC));
        add(new BerTag(0x9F1A, "Terminal Country Code", 2, ValueType.NUMERIC));
        add(new BerTag(0x9F1E, "Interface Device Serial Number", 8, ValueType.TEXT));
        add(new BerTag(0x9F21, "Transaction Time", 3, ValueType.NUMERIC));
        add(new BerTag(0x9F35, "Terminal Type", 1, ValueType.NUMERIC));
        add(new BerTag(0x9F39, "Point-of-Service Entry Mode", 1, ValueType.NUMERIC));
        add(new BerTag(0x9F5D, "Available Offline Spending Amount", 6, ValueType.NUMERIC));
        add(new BerTag(0x9F79, "Electronic Cash Balance", 6, ValueType.NUMERIC));
        add(new BerTag(0x9F22, "Certification Authority Public Key Index", 1, ValueType.BINARY));
        add(new BerTag(0xDF05, "Certification Authority Public Key Expiry Date", ValueType.TEXT));
        add(new BerTag(0xDF06, "Hash Algorithm Indicator", 1, ValueType.NUMERIC));
        add(new BerTag(0xDF07, "Public Key Algorithm Indicator", 1, ValueType.NUMERIC));
    }

    private static void add(BerTag tag) {
        // Keyed by tag number, so a second entry for the same number would replace the first.
        TAGS.put(tag.getTagNumber(), tag);
    }

    @Override
    public byte[] encode(EmvEntity obj) {
        CommandResponse tlv = new CommandResponse();
        // Items kept by the entity itself. They fill the gaps left by the fields.
        CommandResponse store = obj.getStore();
        try {
            for (Field field : taggedFields(obj.getClass())) {
                // field.get boxes primitives, so an int field left at its default arrives as
                // Integer 0.
                Object value = field.get(obj);
                int tag = field.getAnnotation(TagField.class).tag();
                boolean zero = value instanceof Number && ((Number) value).intValue() == 0;
                // A null value is never written. A zero Number is written only when the store has
                // no item for that tag; otherwise the store's item is used in the loop below. For
                // example, an int 9F02 field at 0, with the store holding 9F02 = 00 00 00 00 10
                // 00, encodes the stored amount.
                if (value != null && !(zero && store.getValue(tag) != null)) {
                    tlv.put(tag, encodeValue(value, TAGS.get(tag)));
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, with the entity class in the message.
            throw new DeviceRuntimeException(-105, "encode " + obj.getClass().getName() + " failed", e);
        }
        // Store items are added only for tags that no field wrote, so a non-zero field value
        // always beats the store.
        for (Integer tag : store.getTags()) {
            if (tlv.getValue(tag) == null) {
                tlv.put(tag, store.getValue(tag));
            }
        }
        return tlv.toBytes();
    }

    @Override
    public EmvEntity decode(byte[] bytes, Class clazz) {
        CommandResponse tlv = new CommandResponse();
        tlv.unpack(bytes);
        try {
            // Requires a no-argument constructor; a private one works because of setAccessible,
            // and TagData has one for this. A missing constructor throws NoSuchMethodException,
            // which is rethrown as DeviceRuntimeException.
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            EmvEntity entity = (EmvEntity) constructor.newInstance();
            for (Field field : taggedFields(clazz)) {
                int tag = field.getAnnotation(TagField.class).tag();
                byte[] value = tlv.getValue(tag);
                // A tag absent from the reply leaves the field at its default, null or 0.
                if (value != null) {
                    field.set(entity, decodeValue(value, field.getType(), TAGS.get(tag)));
                    // Removing the claimed tag keeps it out of the store below. A later field with
                    // the same tag then finds nothing and stays unset.
                    tlv.removeTag(tag);
                }
            }
            // Items that match no field go into the entity's store, where encode picks them up
            // again. So a decode followed by an encode keeps tags the class does not declare.
            for (Integer tag : tlv.getTags()) {
                entity.write(tag, tlv.getValue(tag));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DeviceRuntimeException(-105, "decode " + clazz.getName() + " failed", e);
        }
    }

    @Override
    public Map getTagMap() {
        // Returns a read-only view of the shared static map, not a copy.
        return Collections.unmodifiableMap(TAGS);
    }

    /**
     * Tagged fields of the class and its superclasses, superclass fields first.
     */
    private static List<Field> taggedFields(Class clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Stops before EmvEntity, so fields declared there are never treated as tag fields.
        for (Class c = clazz; c != null && c != EmvEntity.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(TagField.class) != null) {
                    // setAccessible lets get and set reach private fields, such as those of
                    // TagData.
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            // Inserting each class's fields at index 0 puts superclass fields ahead of subclass
            // fields. Within one class, the order is that of getDeclaredFields, which Java does
            // not specify.
            fields.addAll(0, own);
        }
        return fields;
    }

    private static byte[] encodeValue(Object value, TagInfo info) {
        // A tag with no entry is treated as BINARY with no fixed length.
        ValueType type = info == null ? ValueType.BINARY : info.getValueType();
        int fixed = info != null && info.isFixed() ? info.getFixedLength() : 0;
        // byte[] and Byte values are sent as they are, whatever the tag's format or fixed length.
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        }
        if (value instanceof Number) {
            int number = ((Number) value).intValue();
            if (type == ValueType.NUMERIC) {
                String digits = String.valueOf(number);
                // The digit count is rounded up to even and widened to any fixed length. For
                // example, with a fixed length of 6, the value 1000 gives 12 digits: 00 00 00 00
                // 10 00. With no fixed length, 123 gives 01 23. A negative number throws, because
                // '-' is not a hex digit.
                return ByteConverter.intToBcd(number, Math.max(fixed * 2, digits.length() + digits.length() % 2), true);
            }
            // Other formats get big-endian binary of the fixed length, or 4 bytes if there is
            // none. So 5 gives 05 with a fixed length of 1, and 00 00 00 05 without one.
            return ByteConverter.intToBytes(number, fixed > 0 ? fixed : 4, true);
        }
        // Any other value is encoded from its toString text.
        String text = value.toString();
        switch (type) {
            case TEXT:
                return text.getBytes(CHARSET);
            case NUMERIC:
                // The text is left-padded with '0' to twice the fixed length, so "2512" with a
                // fixed length of 3 becomes 00 25 12. Longer text is not cut. With no fixed
                // length, only an odd-length text gets a single leading '0'.
                return ByteConverter.hexToBytes(ByteConverter.padLeft(text, fixed * 2, '0'), true);
            case COMPRESSED_NUMERIC:
                // An odd digit count gets one trailing F, so a 19-digit account number becomes 10
                // bytes, the last of them ending in F.
                return ByteConverter.hexToBytes(text, false);
            default:
                // Treated as hex text, so "0A1" gives 00 A1.
                return ByteConverter.hexToBytes(text);
        }
    }

    private static Object decodeValue(byte[] value, Class type, TagInfo info) {
        ValueType valueType = info == null ? ValueType.BINARY : info.getValueType();
        // The field's declared type chooses the result type. The tag's format matters only for int
        // fields and for text results.
        if (type == byte[].class) {
            return value;
        }
        if (type == byte.class || type == Byte.class) {
            // Only the first byte is kept, and an empty value throws
            // ArrayIndexOutOfBoundsException.
            return value[0];
        }
        if (type == int.class || type == Integer.class) {
            // NUMERIC reads the BCD digits as decimal, so 00 00 00 00 10 00 gives 1000. A value
            // above Integer.MAX_VALUE makes parseInt throw NumberFormatException, which is not
            // caught here. Other formats are read as unsigned big-endian binary.
            return valueType == ValueType.NUMERIC ? Integer.parseInt(ByteConverter.toHexString(value))
                    : ByteConverter.bytesToInt(value, 0, value.length, true);
        }
        switch (valueType) {
            case TEXT:
                return new String(value, CHARSET);
            case COMPRESSED_NUMERIC:
                // Trailing F padding is stripped, which undoes encode: a last byte of 7F ends the
                // digits at 7.
                return ByteConverter.toHexString(value).replaceAll("F+$", "");
            default:
                // NUMERIC and BINARY values come back as hex text with leading zeros kept, so 00
                // 25 12 gives "002512".
                return ByteConverter.toHexString(value);
        }
    }
}
