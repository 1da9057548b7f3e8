/*
 * Carries the EMV data of one transaction as typed fields. It is passed to TransactionListener
 * callbacks and returned by TransactionProcessor.fetchTagValues. Of its fields, 44 carry a
 * distinct TagField tag, so getAnnotatedTags returns a set of 44 tags; fields without the
 * annotation, such as executeResult, onLinePin or tlvData, are not in that set. The fields and the
 * store inherited from EmvEntity are independent: setCardNo leaves read(0x5A) unchanged, and
 * write(0x5A, ...) leaves getCardNo unchanged. The accessors store and return exactly what they
 * are given, with no copying, parsing or validation.
 */
package com.pos.sdk.driver.device.emv;

import java.util.Arrays;

/**
 * EMV 交易信息
 */
public class EmvTransInfo extends EmvEntity {
    /**
     * Class.getDeclaredFields returns fields in no guaranteed order. Code must not expect the tag
     * set from getAnnotatedTags to follow the order declared here.
     */
    @TagField(tag = 0x9B)
    private byte[] tsi;
    @TagField(tag = 0x9F77)
    private byte[] cloadLimit;
    @TagField(tag = 0x9F78)
    private byte[] singleLimit;
    @TagField(tag = 0xDF77)
    private byte[] pbocLog;
    /**
     * 卡号 和卡序列号
     */
    @TagField(tag = 0x5A)
    private String cardNo;
    /**
     * String-typed tag fields accept any text, null and empty included. This class applies no
     * format, length or digit rule to them.
     */
    @TagField(tag = 0x9F1E)
    private String interfaceDeviceSerialNumber;
    @TagField(tag = 0x5F34)
    private String cardSequenceNumber;
    @TagField(tag = 0x5F24)
    private String cardExpirationDate;
    @TagField(tag = 0x9F26)
    private byte[] appCryptogram;
    /**
     * This field has no annotation, so it is absent from getAnnotatedTags. The same holds for
     * chipSerialNo, sessionKeyData, terminalReadingTime, onLinePin, innerTransactionType,
     * errorCode and tlvData.
     */
    private Integer executeResult;
    /**
     * This is the only primitive field. It defaults to 0 instead of null, so an unset value cannot
     * be told apart from a real zero byte. String concatenation prints it as a signed decimal, so
     * 0x80 shows as -128.
     */
    @TagField(tag = 0x9F27)
    private byte cryptogramInformationData;
    @TagField(tag = 0x9F10)
    private byte[] issuerApplicationData;
    @TagField(tag = 0x9F37)
    private byte[] unpredictableNumber;
    @TagField(tag = 0x9F36)
    private byte[] appTransactionCounter;
    @TagField(tag = 0x95)
    private byte[] terminalVerificationResults;
    @TagField(tag = 0x9A)
    private String transactionDate;
    /**
     * This is a boxed Integer, so it stays null until set. Unboxing it before then throws
     * NullPointerException; executeResult and onLinePin behave the same way.
     */
    @TagField(tag = 0x9C)
    private Integer transactionType;
    /**
     * 批准金额 和交易货币代码
     */
    @TagField(tag = 0x9F02)
    private String amountAuthorisedNumeric;
    /**
     * The currency code is kept as a String, while transactionType next to it is an Integer. The
     * two need different handling when compared or printed.
     */
    @TagField(tag = 0x5F2A)
    private String transactionCurrencyCode;
    @TagField(tag = 0x82)
    private byte[] applicationInterchangeProfile;
    @TagField(tag = 0x9F1A)
    private String terminalCountryCode;
    @TagField(tag = 0x9F03)
    private String amountOtherNumeric;
    @TagField(tag = 0x9F40)
    private byte[] additionalTerminalCapabilities;
    @TagField(tag = 0x9F74)
    private byte[] ecIssuerAuthorizationCode;
    @TagField(tag = 0x9F34)
    private byte[] cvmResult;
    @TagField(tag = 0x9F35)
    private String terminalType;
    @TagField(tag = 0x84)
    private byte[] dedicatedFileName;
    @TagField(tag = 0x9F09)
    private String appVersionNumberTerminal;
    @TagField(tag = 0x9F41)
    private byte[] transactionSequenceCounter;
    @TagField(tag = 0x91)
    private byte[] issuerAuthenticationData;
    @TagField(tag = 0x71)
    private byte[] issuerScriptTemplate1;
    @TagField(tag = 0x72)
    private byte[] issuerScriptTemplate2;
    @TagField(tag = 0xDF31)
    private byte[] scriptExecuteResult;
    @TagField(tag = 0x9F63)
    private byte[] cardProductIdentification;
    @TagField(tag = 0x8A)
    private String authorisationResponseCode;
    private byte[] chipSerialNo;
    private byte[] sessionKeyData;
    private String terminalReadingTime;
    private Integer onLinePin;
    @TagField(tag = 0x9F79)
    private String pbocCardFunds;
    @TagField(tag = 0x9F5D)
    private String qpbocCardFunds;
    @TagField(tag = 0x9F33)
    private byte[] terminalCapabilities;
    private byte[] innerTransactionType;
    /**
     * Shares tag 0x57 with EmvData.trackData, and aidTerminal below shares 0x9F06 with
     * EmvData.responseData. Tag sets taken from the two classes therefore overlap on those two
     * values.
     */
    @TagField(tag = 0x57)
    private byte[] track2EqvData;
    @TagField(tag = 0x4F)
    private byte[] aidCard;
    @TagField(tag = 0x9F21)
    private String transactionTime;
    private byte[] errorCode;
    @TagField(tag = 0x9F39)
    private String pointOfServiceEntryMode;
    @TagField(tag = 0x9F06)
    private byte[] aidTerminal;
    private byte[] extraData;
    private byte[] reservedData;
    @TagField(tag = 0xDF78)
    private byte[] encryptedIc55Data;
    @TagField(tag = 0xDF79)
    private byte[] ksn;
    /**
     * This is kept only as a field. Setting it neither parses its bytes into the other fields nor
     * writes them into the inherited store.
     */
    private byte[] tlvData;

    /**
     * Getters return the stored array itself, not a copy, so changing the returned array changes
     * this object.
     */
    public byte[] getTsi() {
        return tsi;
    }

    /**
     * Setters keep the caller's array reference, so later writes by the caller to that array show
     * up here.
     */
    public void setTsi(byte[] value) {
        this.tsi = value;
    }

    public byte[] getCloadLimit() {
        return cloadLimit;
    }

    public byte[] getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public byte[] getAidCard() {
        return aidCard;
    }

    public byte[] getAidTerminal() {
        return aidTerminal;
    }

    public String getAmountAuthorisedNumeric() {
        return amountAuthorisedNumeric;
    }

    public String getAmountOtherNumeric() {
        return amountOtherNumeric;
    }

    public byte[] getAppCryptogram() {
        return appCryptogram;
    }

    public byte[] getApplicationInterchangeProfile() {
        return applicationInterchangeProfile;
    }

    public byte[] getAppTransactionCounter() {
        return appTransactionCounter;
    }

    public String getAppVersionNumberTerminal() {
        return appVersionNumberTerminal;
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public byte[] getCardProductIdentification() {
        return cardProductIdentification;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public byte[] getChipSerialNo() {
        return chipSerialNo;
    }

    /**
     * Returns the primitive directly, so unlike getTransactionType it never needs a null check.
     */
    public byte getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public byte[] getCvmResult() {
        return cvmResult;
    }

    public byte[] getDedicatedFileName() {
        return dedicatedFileName;
    }

    public byte[] getEcIssuerAuthorizationCode() {
        return ecIssuerAuthorizationCode;
    }

    public byte[] getEncryptedIc55Data() {
        return encryptedIc55Data;
    }

    /**
     * This returns a byte array, while EmvData.getErrorCode returns an Integer. The two error
     * codes cannot be handled by the same code path without conversion.
     */
    public byte[] getErrorCode() {
        return errorCode;
    }

    /**
     * This stays null until setExecuteResult is called. Because the field has no tag, only
     * explicit setter calls fill it.
     */
    public Integer getExecuteResult() {
        return executeResult;
    }

    public byte[] getInnerTransactionType() {
        return innerTransactionType;
    }

    public String getInterfaceDeviceSerialNumber() {
        return interfaceDeviceSerialNumber;
    }

    public byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public byte[] getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public byte[] getIssuerScriptTemplate1() {
        return issuerScriptTemplate1;
    }

    public byte[] getIssuerScriptTemplate2() {
        return issuerScriptTemplate2;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public Integer getOnLinePin() {
        return onLinePin;
    }

    public String getPbocCardFunds() {
        return pbocCardFunds;
    }

    public byte[] getPbocLog() {
        return pbocLog;
    }

    public String getPointOfServiceEntryMode() {
        return pointOfServiceEntryMode;
    }

    public String getQpbocCardFunds() {
        return qpbocCardFunds;
    }

    public byte[] getScriptExecuteResult() {
        return scriptExecuteResult;
    }

    public byte[] getSessionKeyData() {
        return sessionKeyData;
    }

    public byte[] getSingleLimit() {
        return singleLimit;
    }

    public byte[] getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public String getTerminalReadingTime() {
        return terminalReadingTime;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    /**
     * Returns exactly what setTlvData stored. It is not rebuilt from the fields or from getStore.
     */
    public byte[] getTlvData() {
        return tlvData;
    }

    public byte[] getTrack2EqvData() {
        return track2EqvData;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public byte[] getTransactionSequenceCounter() {
        return transactionSequenceCounter;
    }

    /**
     * This can return null, so check for null before comparing it with an int.
     */
    public Integer getTransactionType() {
        return transactionType;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public void setAdditionalTerminalCapabilities(byte[] value) {
        additionalTerminalCapabilities = value;
    }

    public void setAidCard(byte[] value) {
        aidCard = value;
    }

    public void setAidTerminal(byte[] value) {
        aidTerminal = value;
    }

    /**
     * The amount is stored as the given String. No numeric parsing happens here, so whatever
     * digits and separators the caller used reach readers unchanged.
     */
    public void setAmountAuthorisedNumeric(String value) {
        amountAuthorisedNumeric = value;
    }

    public void setAmountOtherNumeric(String value) {
        amountOtherNumeric = value;
    }

    public void setAppCryptogram(byte[] value) {
        appCryptogram = value;
    }

    public void setApplicationInterchangeProfile(byte[] value) {
        applicationInterchangeProfile = value;
    }

    public void setAppTransactionCounter(byte[] value) {
        appTransactionCounter = value;
    }

    public void setAppVersionNumberTerminal(String value) {
        appVersionNumberTerminal = value;
    }

    public void setAuthorisationResponseCode(String value) {
        authorisationResponseCode = value;
    }

    public void setCardExpirationDate(String value) {
        cardExpirationDate = value;
    }

    public void setCardNo(String value) {
        cardNo = value;
    }

    public void setCardProductIdentification(byte[] value) {
        cardProductIdentification = value;
    }

    public void setCardSequenceNumber(String value) {
        cardSequenceNumber = value;
    }

    public void setChipSerialNo(byte[] value) {
        chipSerialNo = value;
    }

    public void setCloadLimit(byte[] value) {
        cloadLimit = value;
    }

    /**
     * Takes one byte, unlike the other tag setters, which take arrays or strings.
     */
    public void setCryptogramInformationData(byte value) {
        cryptogramInformationData = value;
    }

    public void setCvmResult(byte[] value) {
        cvmResult = value;
    }

    public void setDedicatedFileName(byte[] value) {
        dedicatedFileName = value;
    }

    public void setEcIssuerAuthorizationCode(byte[] value) {
        ecIssuerAuthorizationCode = value;
    }

    public void setEncryptedIc55Data(byte[] value) {
        encryptedIc55Data = value;
    }

    public void setErrorCode(byte[] value) {
        errorCode = value;
    }

    public void setExecuteResult(Integer value) {
        executeResult = value;
    }

    public void setInnerTransactionType(byte[] value) {
        innerTransactionType = value;
    }

    public void setInterfaceDeviceSerialNumber(String value) {
        interfaceDeviceSerialNumber = value;
    }

    public void setIssuerApplicationData(byte[] value) {
        issuerApplicationData = value;
    }

    public void setIssuerAuthenticationData(byte[] value) {
        issuerAuthenticationData = value;
    }

    public void setIssuerScriptTemplate1(byte[] value) {
        issuerScriptTemplate1 = value;
    }

    public void setIssuerScriptTemplate2(byte[] value) {
        issuerScriptTemplate2 = value;
    }

    public void setKsn(byte[] value) {
        ksn = value;
    }

    public void setOnLinePin(Integer value) {
        onLinePin = value;
    }

    public void setPbocCardFunds(String value) {
        pbocCardFunds = value;
    }

    public void setPbocLog(byte[] value) {
        pbocLog = value;
    }

    public void setPointOfServiceEntryMode(String value) {
        pointOfServiceEntryMode = value;
    }

    public void setQpbocCardFunds(String value) {
        qpbocCardFunds = value;
    }

    public void setScriptExecuteResult(byte[] value) {
        scriptExecuteResult = value;
    }

    public void setSessionKeyData(byte[] value) {
        sessionKeyData = value;
    }

    public void setSingleLimit(byte[] value) {
        singleLimit = value;
    }

    public void setTerminalCapabilities(byte[] value) {
        terminalCapabilities = value;
    }

    public void setTerminalCountryCode(String value) {
        terminalCountryCode = value;
    }

    public void setTerminalReadingTime(String value) {
        terminalReadingTime = value;
    }

    public void setTerminalType(String value) {
        terminalType = value;
    }

    public void setTerminalVerificationResults(byte[] value) {
        terminalVerificationResults = value;
    }

    public void setTlvData(byte[] value) {
        tlvData = value;
    }

    public void setTrack2EqvData(byte[] value) {
        track2EqvData = value;
    }

    public void setTransactionTime(String value) {
        transactionTime = value;
    }

    public void setTransactionCurrencyCode(String value) {
        transactionCurrencyCode = value;
    }

    public void setTransactionDate(String value) {
        transactionDate = value;
    }

    public void setTransactionSequenceCounter(byte[] value) {
        transactionSequenceCounter = value;
    }

    /**
     * Accepts null, which puts the value back into its unset state.
     */
    public void setTransactionType(Integer value) {
        transactionType = value;
    }

    public void setUnpredictableNumber(byte[] value) {
        unpredictableNumber = value;
    }

    /**
     * Builds one line listing the fields under labels that do not always match the field names.
     * Examples are TSI, executeRslt, cvmRslt, and snake_case labels such as aid_card, so search
     * logs by the label. Arrays go through Arrays.toString as signed decimal bytes, so {0x9F,
     * 0x02} prints as [-97, 2]. Null fields and arrays print as null.
     */
    @Override
    public String toString() {
        // The inherited store is not part of this text, so values added only through write do not
        // appear.
        return "EmvTransInfo [TSI=" + Arrays.toString(tsi) + ", cloadlimit="
                + Arrays.toString(cloadLimit) + ", singlelimit=" + Arrays.toString(singleLimit)
                + ", pbocLog=" + Arrays.toString(pbocLog) + ", cardNo=" + cardNo
                + ", interface_device_serial_number=" + interfaceDeviceSerialNumber
                + ", cardSequenceNumber=" + cardSequenceNumber + ", cardExpirationDate="
                + cardExpirationDate + ", appCryptogram=" + Arrays.toString(appCryptogram)
                + ", executeRslt=" + executeResult + ", cryptogramInformationData="
                + cryptogramInformationData + ", issuerApplicationData="
                + Arrays.toString(issuerApplicationData) + ", unpredictableNumber="
                + Arrays.toString(unpredictableNumber) + ", appTransactionCounter="
                + Arrays.toString(appTransactionCounter) + ", terminalVerificationResults="
                + Arrays.toString(terminalVerificationResults) + ", transactionDate="
                + transactionDate + ", transactionType=" + transactionType
                + ", amountAuthorisedNumeric=" + amountAuthorisedNumeric
                + ", transactionCurrencyCode=" + transactionCurrencyCode
                + ", applicationInterchangeProfile="
                + Arrays.toString(applicationInterchangeProfile) + ", terminalCountryCode="
                + terminalCountryCode + ", amountOtherNumeric=" + amountOtherNumeric
                + ", additionalTerminalCapabilities="
                + Arrays.toString(additionalTerminalCapabilities) + ", ecIssuerAuthorizationCode="
                + Arrays.toString(ecIssuerAuthorizationCode) + ", cvmRslt="
                + Arrays.toString(cvmResult) + ", terminalType=" + terminalType
                + ", dedicatedFileName=" + Arrays.toString(dedicatedFileName)
                + ", appVersionNumberTerminal=" + appVersionNumberTerminal
                + ", transactionSequenceCounter=" + Arrays.toString(transactionSequenceCounter)
                + ", issuerAuthenticationData=" + Arrays.toString(issuerAuthenticationData)
                + ", issuerScriptTemplate1=" + Arrays.toString(issuerScriptTemplate1)
                + ", issuerScriptTemplate2=" + Arrays.toString(issuerScriptTemplate2)
                + ", scriptExecuteRslt=" + Arrays.toString(scriptExecuteResult)
                + ", cardProductIdatification=" + Arrays.toString(cardProductIdentification)
                + ", authorisationResponseCode=" + authorisationResponseCode + ", chipSerialNo="
                + Arrays.toString(chipSerialNo) + ", sessionKeyData="
                + Arrays.toString(sessionKeyData) + ", terminalReadingTime="
                + terminalReadingTime + ", onLinePin=" + onLinePin + ", pbocCardFunds="
                + pbocCardFunds + ", qpbocCardFunds=" + qpbocCardFunds + ", terminal_capabilities="
                + Arrays.toString(terminalCapabilities) + ", inner_transaction_type="
                + Arrays.toString(innerTransactionType) + ", track_2_eqv_data="
                + Arrays.toString(track2EqvData) + ", aid_card=" + Arrays.toString(aidCard)
                + ", transaction_time=" + transactionTime + ", errorcode="
                + Arrays.toString(errorCode) + ", point_of_service_entry_mode="
                + pointOfServiceEntryMode + ", aid_terminal=" + Arrays.toString(aidTerminal)
                + ", encript_ic55_data=" + Arrays.toString(encryptedIc55Data) + ", ksn="
                + Arrays.toString(ksn) + ", tlvData=" + Arrays.toString(tlvData) + "]";
    }
}
