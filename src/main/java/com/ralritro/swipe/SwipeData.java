package com.ralritro.swipe;

public class SwipeData {
    private SwipeStatus status;
    private CardAccount account;
    private byte cardType;
    private byte[] track1;
    private byte[] track2;
    private byte[] track3;
    private byte[] track4;
    private String ksn;
    private byte[] extraData;
    /**
     * Only status is set here. The account and byte-array fields stay null and cardType stays 0.
     */
    public SwipeData(SwipeStatus status) {
        this.status = status;
    }

    /**
     * 构造方法，用于初始化SwipeData对象
     * @param status 刷卡状态枚举值
     * @param account 卡片账户对象
     * @param track1 第一条磁道数据
     * @param track2 第二条磁道数据
     * @param track3 第三条磁道数据
     * @param track4 第四条磁道数据
     * @param ksn 密钥序列号
     * @param extraData 附加数据
     */
    public SwipeData(SwipeStatus status, CardAccount account, byte[] track1, byte[] track2, byte[] track3, byte[] track4, String ksn, byte[] extraData) {
        // The KSN is stored as ksn and the extended data as extraData, so callers read them back
        // through getKsn and getExtraData.
        this.status = status;
        this.account = account;
        this.track1 = track1;
        this.track2 = track2;
        this.track3 = track3;
        this.track4 = track4;
        // ksn is a plain string with no format check. An empty or null ksn is kept as
        // is.
        this.ksn = ksn;
        this.extraData = extraData;
    }

    public SwipeStatus getStatus() {
        return status;
    }

    public void setStatus(SwipeStatus status) {
        this.status = status;
    }

    public CardAccount getAccount() {
        return account;
    }

    public void setAccount(CardAccount account) {
        this.account = account;
    }

    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public byte[] getTrack1() {
        return track1;
    }

    public void setTrack1(byte[] track1) {
        this.track1 = track1;
    }

    public byte[] getTrack2() {
        return track2;
    }

    public void setTrack2(byte[] track2) {
        this.track2 = track2;
    }

    public byte[] getTrack3() {
        return track3;
    }

    public void setTrack3(byte[] track3) {
        this.track3 = track3;
    }

    public byte[] getTrack4() {
        return track4;
    }

    public void setTrack4(byte[] track4) {
        this.track4 = track4;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }
}
