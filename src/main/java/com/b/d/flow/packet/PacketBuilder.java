/*
 * Packs fields of an EmvTransInfo into a CommandResponse under the numeric keys labelled in the
 * comments, at three sizes: a full set, a short set, and a script set that is null when
 * getScriptExecuteResult is null or empty. padToBlock pads a byte array to a multiple of 8, and
 * emptyPacket yields a bare response.
 */
package com.b.d.flow.packet;

import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

import java.util.Arrays;

/**
 * Static helpers only; nothing is cached between calls.
 */
public class PacketBuilder {

    // 完全数据包
    public static CommandResponse buildFullPacket(EmvTransInfo emvTransInfo) {
        CommandResponse list = ByteConverter.newCommandResponse();
        // AC
        list.put(40742, emvTransInfo.getAppCryptogram());
        // CID
        String.valueOf(emvTransInfo.getCryptogramInformationData());
        // CID goes in as a one-byte array, while buildShortPacket puts the same key as
        // String.valueOf of the byte, so a CID of 0x80 appears there as the text "-128".
        list.put(40743, new byte[]{emvTransInfo.getCryptogramInformationData()});
        // IAD
        list.put(40720, emvTransInfo.getIssuerApplicationData());
        // UN
        list.put(40759, emvTransInfo.getUnpredictableNumber());
        // ATC
        list.put(40758, emvTransInfo.getAppTransactionCounter());
        // TVR
        list.put(149, emvTransInfo.getTerminalVerificationResults());
        // TransDate
        list.put(154, emvTransInfo.getTransactionDate());
        // TransType
        String transactionType = String.valueOf(emvTransInfo.getTransactionType());
        // Stored as decimal text from String.valueOf, not as raw bytes.
        list.put(156, transactionType);
        // AMT
        byte[] amountBcd = ByteConverter.intToBcd(Integer.parseInt(emvTransInfo.getAmountAuthorisedNumeric()), 12, true);
        // The amount string is parsed with Integer.parseInt before BCD conversion with arguments
        // 12 and true, so empty text, non-digits or values above 2147483647 throw
        // NumberFormatException out of this method.
        list.put(40706, amountBcd);
        // CurrencyCode
        list.put(24362, emvTransInfo.getTransactionCurrencyCode());
        // AIP
        list.put(130, emvTransInfo.getApplicationInterchangeProfile());
        // CountryCode
        list.put(40730, emvTransInfo.getTerminalCountryCode());
        // AmtOther
        byte[] amountOtherBcd = ByteConverter.intToBcd(Integer.parseInt(emvTransInfo.getAmountOtherNumeric()), 12, true);
        // Same parsing as the authorised amount; an empty other-amount string throws rather than
        // giving zero.
        list.put(40707, amountOtherBcd);
        // TC
        list.put(40755, emvTransInfo.getTerminalCapabilities());
        // CVMResult
        list.put(40756, emvTransInfo.getCvmResult());
        // TerminalType
        String terminalType = String.valueOf(emvTransInfo.getTerminalType());
        list.put(40757, terminalType);
        // IFDSerialNumber
        list.put(40734, emvTransInfo.getInterfaceDeviceSerialNumber().getBytes());
        // AID
        list.put(132, emvTransInfo.getDedicatedFileName());
        // AppVerNum term
        String appVersion = emvTransInfo.getAppVersionNumberTerminal();
        // Version text is parsed as an int, so leading zeros vanish before BCD conversion with
        // length 4: "0030" becomes 30.
        byte[] appVersionBcd = ByteConverter.intToBcd(Integer.parseInt(appVersion), 4, true);
        list.put(40713, appVersionBcd);
        // TransSeqCounter
        list.put(40769, emvTransInfo.getTransactionSequenceCounter());
        return list;
    }

    /**
     * Keeps six fields and parses no amounts, so unlike the full packet nothing here calls
     * parseInt.
     */
    public static CommandResponse buildShortPacket(EmvTransInfo emvTransInfo) {
        CommandResponse list = ByteConverter.newCommandResponse();
        // cid
        list.put(40743, String.valueOf(emvTransInfo.getCryptogramInformationData()));
        // ATC
        list.put(40758, emvTransInfo.getAppTransactionCounter());
        // UN
        list.put(40759, emvTransInfo.getUnpredictableNumber());
        // TVR
        list.put(149, emvTransInfo.getTerminalVerificationResults());
        // TransDate
        list.put(154, emvTransInfo.getTransactionDate());
        // TransType
        list.put(156, String.valueOf(emvTransInfo.getTransactionType()));
        return list;
    }

    // 脚本执行结果包，无脚本结果时返回null
    public static CommandResponse buildCardPacket(EmvTransInfo emvTransInfo) {
        CommandResponse list = ByteConverter.newCommandResponse();
        byte[] scriptResult = emvTransInfo.getScriptExecuteResult();
        // Tested before any field is put, so a missing script result returns null and the response
        // created above is dropped.
        if (scriptResult == null || scriptResult.length == 0) {
            return null;
        }
        // AC
        list.put(40742, emvTransInfo.getAppCryptogram());
        // IAD
        list.put(40720, emvTransInfo.getIssuerApplicationData());
        // UN
        list.put(40759, emvTransInfo.getUnpredictableNumber());
        // ATC
        list.put(40758, emvTransInfo.getAppTransactionCounter());
        // TVR
        list.put(149, emvTransInfo.getTerminalVerificationResults());
        // TransDate
        list.put(154, emvTransInfo.getTransactionDate());
        // AIP
        list.put(130, emvTransInfo.getApplicationInterchangeProfile());
        // CountryCode
        list.put(40730, emvTransInfo.getTerminalCountryCode());
        // TC
        list.put(40755, emvTransInfo.getTerminalCapabilities());
        // IFDSerialNumber
        list.put(40734, emvTransInfo.getInterfaceDeviceSerialNumber().getBytes());
        // script
        list.put(57137, emvTransInfo.getScriptExecuteResult());
        return list;
    }

    // 按8字节分组做PKCS#5式填充
    public static byte[] padToBlock(byte[] data) {
        // Null or empty input gives null, not a block of padding.
        if (data == null || data.length == 0) return null;
        // Always 1 to 8 bytes: 13 bytes get 3 bytes of 0x03, and 16 bytes get a whole extra block
        // of eight 0x08.
        int padLength = 8 - data.length % 8;
        byte[] padding = new byte[padLength];
        Arrays.fill(padding, (byte) padLength);
        return ByteConverter.concat(data, padding);
    }

    // 空数据包
    public static CommandResponse emptyPacket(EmvTransInfo emvTransInfo){
        // The argument is ignored.
        return ByteConverter.newCommandResponse();
    }
}
