/*
 * Turns the EMV data held in an EmvTransInfo into CommandResponse objects, and also provides a
 * block-padding helper. Each builder starts from a fresh response from
 * ByteConverter.newCommandResponse and puts values under numeric tag keys, some written in decimal
 * and some in hex. buildFullRequest puts twenty keys and buildBasicRequest six of them.
 * buildExtendedRequest puts values only when a script execution result exists and otherwise
 * returns null. buildEmptyRequest returns a fresh response without putting anything.
 */
package com.b.swipe.core;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.util.ByteConverter;

import java.util.Arrays;

/**
 * Has no fields, so each call builds and returns its own response object and calls do not affect
 * one another.
 */
public class PrintRequestBuilder {
    /**
     * Reads every value in one pass, in a fixed order. A null serial number throws from getBytes.
     * An empty or non-numeric authorised amount, other amount or terminal version string throws
     * NumberFormatException from Integer.parseInt before anything is returned.
     */
    public static CommandResponse buildFullRequest(EmvTransInfo emvTransInfo) {
        // Byte arrays from the getters are put as they are. The transaction type is stored as
        // decimal text through String.valueOf. Both amounts are parsed as int and passed to
        // ByteConverter.intToBcd with 12 and true, while the terminal version uses 4 and true.
        CommandResponse cData = ByteConverter.newCommandResponse();
        // 应用密文
        cData.put(40742,
                emvTransInfo.getAppCryptogram());
        // 密文信息
        String cryptogramInformationData = String.valueOf(emvTransInfo
                .getCryptogramInformationData());
        // The single cryptogram information byte is wrapped in a one-element array, so this key
        // holds a byte array here, unlike in buildBasicRequest.
        cData.put(40743, new byte[]{emvTransInfo.getCryptogramInformationData()});
        // Issuer Application Data
        cData.put(40720, emvTransInfo.getIssuerApplicationData());
        // 不可预知数
        cData.put(40759, emvTransInfo.getUnpredictableNumber());
        // 应用交易计数器
        cData.put(40758, emvTransInfo.getAppTransactionCounter());
        // 交易时间hhmmss
        cData.put(0x9f21, emvTransInfo.getTransactionTime());
        // 交易日期yyMMdd
        cData.put(0x9a, emvTransInfo.getTransactionDate());
        // 交易类型
        cData.put(0x9c,
                String.valueOf(emvTransInfo.getTransactionType()));
        // 授权金额
        cData.put(
                40706,
                ByteConverter.intToBcd(Integer.parseInt(emvTransInfo
                        .getAmountAuthorisedNumeric()), 12, true));
        // 交易货币代码
        cData.put(0x5f2a, emvTransInfo.getTransactionCurrencyCode());
        // 应用交换特性
        cData.put(0x82, emvTransInfo.getApplicationInterchangeProfile());
        // 终端国家代码
        cData.put(40730, emvTransInfo.getTerminalCountryCode());
        // 其他金额
        cData.put(
                40707,
                ByteConverter.intToBcd(
                        Integer.parseInt(emvTransInfo
                                .getAmountOtherNumeric()), 12, true));
        // 终端性能
        cData.put(40755, emvTransInfo.getTerminalCapabilities());
        // 持卡人验证方法结果
        cData.put(40756, emvTransInfo.getCvmResult());
        // 终端类型
        cData.put(40757, emvTransInfo.getTerminalType());
        // 设备序列号
        cData.put(40734, emvTransInfo.getInterfaceDeviceSerialNumber()
                .getBytes());
        // DFName
        cData.put(0x84, emvTransInfo.getDedicatedFileName());
        // 应用版本号(终端)
        cData.put(
                40713,
                ByteConverter.intToBcd(Integer.parseInt(emvTransInfo
                        .getAppVersionNumberTerminal()), 4, true));
        // 交易序列计数器
        cData.put(40769,
                emvTransInfo.getTransactionSequenceCounter());
        return cData;
    }

    /**
     * Puts only the cryptogram information, transaction counter, unpredictable number, time, date
     * and type, and does no numeric-string parsing, so NumberFormatException cannot arise here.
     */
    public static CommandResponse buildBasicRequest(EmvTransInfo emvTransInfo) {
        // The cryptogram information byte is stored below as String.valueOf text, and Java bytes
        // are signed, so a byte of 0x80 becomes "-128".
        CommandResponse cData = ByteConverter.newCommandResponse();
        // 密文信息
        cData.put(40743, String.valueOf(emvTransInfo.getCryptogramInformationData()));
        // 应用交易计数器
        cData.put(40758, emvTransInfo.getAppTransactionCounter());
        // 不可预知数
        cData.put(40759, emvTransInfo.getUnpredictableNumber());

        // 交易时间hhmmss
        cData.put(0x9f21, emvTransInfo.getTransactionTime());
        // 交易日期yyMMdd
        cData.put(0x9a, emvTransInfo.getTransactionDate());
        // 交易类型
        cData.put(0x9c, String.valueOf(emvTransInfo.getTransactionType()));
        return cData;
    }

    /**
     * Returns null rather than a response when the script execution result is null or zero-length,
     * so callers must check for null before using the result.
     */
    public static CommandResponse buildExtendedRequest(EmvTransInfo emvTransInfo) {
        CommandResponse cData = ByteConverter.newCommandResponse();
        // The null test comes first so that length is never read on a null array; when the result
        // is non-empty, the script result is put last, under 0xdf31.
        if (null != emvTransInfo.getScriptExecuteResult()
                && emvTransInfo.getScriptExecuteResult().length != 0) {
            // 应用密文
            cData.put(40742, emvTransInfo.getAppCryptogram());

            // Issuer Application Data
            cData.put(40720,
                    emvTransInfo.getIssuerApplicationData());
            // 不可预知数
            cData.put(40759, emvTransInfo
                    .getUnpredictableNumber());
            // 应用交易计数器
            cData.put(40758, emvTransInfo
                    .getAppTransactionCounter());
            // 交易时间hhmmss
            cData.put(0x9f21, emvTransInfo.getTransactionTime());
            // 交易日期yyMMdd
            cData.put(0x9a, emvTransInfo.getTransactionDate());

            // 应用交换特性
            cData.put(0x82, emvTransInfo
                    .getApplicationInterchangeProfile());
            // 终端国家代码
            cData.put(40730, emvTransInfo.getTerminalCountryCode());
            // 终端性能
            cData.put(40755, emvTransInfo.getTerminalCapabilities());

            // 设备序列号
            cData.put(40734, emvTransInfo
                    .getInterfaceDeviceSerialNumber().getBytes());

            // 发卡行脚本处理结果
            cData.put(0xdf31,
                    emvTransInfo.getScriptExecuteResult());
        } else {
            cData = null;
        }
        return cData;
    }

    /**
     * Pads src up to the next multiple of 8 by appending n bytes, each of value n, where n is 1 to
     * 8. Input that is already a multiple of 8 therefore grows by a full 8-byte block, and null or
     * empty input returns null.
     */
    public static byte[] padBlock(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        byte[] dest = null;
        int len;
        // Example: 13 bytes gives mod 5 and len 3, so three bytes of 0x03 are appended for 16 in
        // total; 16 bytes gives mod 0 and len 8, for 24 in total.
        int mod = src.length % 8;
        len = 8 - mod;
        byte[] tmp = new byte[len];
        // Every pad byte equals the pad length, so the last byte of the result alone tells how
        // many bytes were added.
        Arrays.fill(tmp, (byte) len);
        dest = ByteConverter.concat(src, tmp);
        return dest;
    }

    /**
     * Ignores emvTransInfo entirely, so the argument may be null.
     */
    public static CommandResponse buildEmptyRequest(EmvTransInfo emvTransInfo) {
        return ByteConverter.newCommandResponse();
    }

}
