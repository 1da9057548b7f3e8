/*
 * Describes one BER-TLV tag: its number, name, value type and how its value length is measured,
 * whether variable, fixed, or a slice set by start index and length. Each constructor stores its
 * fields, sets the length mode and then calls initHeader. initHeader derives the tag class and the
 * primitive or constructed type from the first byte of the encoded tag number. After construction
 * the object is only read through its RecordData getters.
 */
package com.pos.terminal.emv.tlv.ber;

import com.pos.common.emv.tlv.tag.LengthMode;
import com.pos.common.emv.tlv.tag.TagClass;
import com.pos.common.emv.tlv.tag.TagType;
import com.pos.common.emv.tlv.tag.ValueType;
import com.pos.sdk.driver.device.emv.RecordData;
import com.pos.sdk.util.ByteConverter;
import com.pos.api.util.HexFormatter;

/**
 * 标记类对象用于标记
 */
public class BerTag implements RecordData {

    private int tagNumber;
    private String name;

    private ValueType valueType;
    private TagClass tagClass;
    private TagType tagType;
    private LengthMode lengthMode;
    /**
     * fixedLength is set only in FIXED mode, and scopeIndex and scopeLength only in SCOPE mode; in
     * the other modes they stay 0.
     */
    private int fixedLength;
    private int scopeLength;

    private int scopeIndex;

    /**
     * @param tagNumber 标记
     * @param name      名称[6F] File Control Information (FCI) Template
     * @param valueType 类型
     */
    public BerTag(int tagNumber, String name, ValueType valueType) {

        this.tagNumber = ByteConverter.normalize(tagNumber);
        this.name = name;
        this.valueType = valueType;
        this.lengthMode = LengthMode.VAR;
        // This must run after tagNumber is assigned, because initHeader derives tagClass and
        // tagType from it.
        initHeader();
    }

    public BerTag(int tagNumber, String name, int fixedLength, ValueType valueType) {
        this.tagNumber = ByteConverter.normalize(tagNumber);
        this.name = name;
        this.valueType = valueType;
        this.fixedLength = fixedLength;
        this.lengthMode = LengthMode.FIXED;
        initHeader();
    }

    public BerTag(int tagNumber, String name, int startIndex, int length, ValueType valueType) {
        this.tagNumber = ByteConverter.normalize(tagNumber);
        this.name = name;
        this.valueType = valueType;
        this.scopeIndex = startIndex;
        this.scopeLength = length;
        this.lengthMode = LengthMode.SCOPE;
        initHeader();
    }

    /**
     * 先看第一个字节
     * 1, 第一个字节的前两位表示标签的类型：  第一个字节二进制 00 表示通用class:
     * 01 应用程序class
     * 10 环境class（常用！）
     * 11 私有class
     * 2, 第一个字节的第三位表示是否是复杂的标签类型。0表示简单的标签类型。
     * 1 表示复杂的标签类型。
     * 3, 简单的标签：
     * 第一个字节的后5位必须小于11111，否则就是复杂标签类型。
     * 4, 复杂的标签：
     * 第一个字节后5位全1,其余字节中，高位1的字节都代表是标签的组成部分，最后一个高位为0的字节就是标签的结尾
     */
    private void initHeader() {

        // The number is encoded through its hex digits, so 0x6F gives the single byte 6F and
        // 0x9F02 gives 9F 02; only the first byte is inspected below.
        byte[] bytes = encodeTagNumber(tagNumber);
        // The constructed flag is read from bit 6 of the first byte, as ByteConverter numbers the
        // bits.
        if (ByteConverter.isBitSet(bytes[0], 6)) {
            this.tagType = TagType.CONSTRUCTED;
        } else {
            this.tagType = TagType.PRIMITIVE;    //基础
        }

        // The shift and the mask keep only the top two bits as a value from 0 to 3. For example,
        // 0x6F (0110 1111) gives 1, APPLICATION, and 0x9F (1001 1111) gives 2, CONTEXT_SPECIFIC.
        byte b0 = (byte) ((bytes[0] >>> 6) & 3);
        switch (b0) {
            case 0:
                tagClass = TagClass.UNIVERSAL;
                break;
            case 1:
                tagClass = TagClass.APPLICATION;
                break;
            case 2:
                tagClass = TagClass.CONTEXT_SPECIFIC;
                break;
            case 3:
                tagClass = TagClass.PRIVATE;
                break;
            default:
                throw new RuntimeException("UNEXPECTED TAG CLASS: " + HexFormatter.format(new byte[]{b0}) + " " + HexFormatter.format(bytes));
        }
    }

    /**
     * @param tagNumber (e.g. 6F)
     */
    private byte[] encodeTagNumber(int tagNumber) {
        // Integer.toHexString writes lowercase digits with no leading zeros.
        return ByteConverter.hexToBytes(Integer.toHexString(tagNumber));
    }

    @Override
    public int getTagNumber() {
        return tagNumber;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ValueType getValueType() {
        return valueType;
    }

    @Override
    public TagClass getTagClass() {
        return tagClass;
    }

    @Override
    public TagType getTagType() {
        return tagType;
    }

    @Override
    public int getFixedLength() {
        return fixedLength;
    }

    @Override
    public int getScopeLength() {
        return scopeLength;
    }

    @Override
    public int getScopeIndex() {
        return scopeIndex;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The tag number is printed in lowercase hex without a prefix, for example Tag[9f02].
        sb.append("Tag[").append(Integer.toHexString(tagNumber)).append("]");
        sb.append(" Name=").append(getName());
        sb.append(", TagType=").append(getTagType());
        sb.append(", ValueType=").append(getValueType());
        sb.append(", Class=").append(tagClass);
        return sb.toString();
    }

    @Override
    public LengthMode getLengthMode() {
        return lengthMode;
    }

    /**
     * VAR mode makes both isFixed and isScope false.
     */
    @Override
    public boolean isFixed() {
        return lengthMode == LengthMode.FIXED;
    }

    @Override
    public boolean isScope() {
        return lengthMode == LengthMode.SCOPE;
    }

}
