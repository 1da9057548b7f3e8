/*
 * Holds the outcome of a card swipe. The single-argument constructor records only a status, while
 * the full constructor records SUCCESS with the account, read models, four track arrays, card
 * number, expiry, KSN and PIN block. Arrays are stored and returned by reference. toString shows
 * the status, account, read models and the four tracks as hex, but leaves out the card number,
 * expiry, KSN and PIN block.
 */
package com.ralritro.swipe;

import com.pos.api.util.HexFormatter;

public class SwipeDetailResult {
    private SwipeDetailStatus status; // 刷卡状态
    private CardAccount account; // 卡片账户信息
    private ReadModel[] readModels; // 读取到的磁道信息
    private byte[] track1; // 磁道1数据
    private byte[] track2; // 磁道2数据
    private byte[] track3; // 磁道3数据
    private byte[] track4; // 磁道4数据
    private String cardNumber; // 卡号
    private String expiry; // 有效期
    private byte[] ksn; // 密钥序列号
    private byte[] pinBlock; // 密码框数据
    /**
     * 构造函数
     * @param status 刷卡状态
     */
    public SwipeDetailResult(SwipeDetailStatus status) {
        // Only the status is set here, and every data field stays null, so every getter except
        // getStatus returns null.
        this.status = status;
    }

    /**
     * 构造函数
     * @param account 卡片账户信息
     * @param readModels 磁道信息
     * @param track1 磁道1数据
     * @param track2 磁道2数据
     * @param track3 磁道3数据
     * @param track4 磁道4数据
     */
    public SwipeDetailResult(CardAccount account, ReadModel[] readModels, byte[] track1, byte[] track2, byte[] track3, byte[] track4, String cardNumber, String expiry, byte[] ksn, byte[] pinBlock) {
        // The status is fixed to SUCCESS whatever the arguments are, so a result built this way
        // reports success even when every track is null.
        this.status = SwipeDetailStatus.SUCCESS;
        this.account = account;
        this.readModels = readModels;
        this.track1 = track1;
        this.track2 = track2;
        this.track3 = track3;
        this.track4 = track4;
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.ksn = ksn;
        this.pinBlock = pinBlock;
    }

    /**
     * 获取卡片账户信息
     * @return 卡片账户信息
     */
    public CardAccount getAccount() {
        return account;
    }

    /**
     * 获取磁道1数据
     * @return 磁道1数据
     */
    public byte[] getTrack1() {
        return track1;
    }

    /**
     * 获取磁道2数据
     * @return 磁道2数据
     */
    public byte[] getTrack2() {
        return track2;
    }

    /**
     * 获取磁道3数据
     * @return 磁道3数据
     */
    public byte[] getTrack3() {
        return track3;
    }

    /**
     * 获取磁道信息
     * @return 磁道信息
     */
    public ReadModel[] getReadModels() {
        return readModels;
    }

    /**
     * 获取刷卡状态
     * @return 刷卡状态
     */
    public SwipeDetailStatus getStatus() {
        return status;
    }

    /**
     * 获取磁道4数据
     * @return 磁道4数据
     */
    public byte[] getTrack4() {
        return track4;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiry() {
        return expiry;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("swipRslt(");
        sb.append("rsltType:" + status + ",");
        sb.append("acct:" + (account == null ? "null" : account) + ",");
        sb.append("readModels:");
        // A null array prints as "null". Otherwise each model is followed by "|", so two models A
        // and B give "A|B|" before the comma.
        if (readModels != null) {
            for (ReadModel readModel : readModels) {
                sb.append(readModel + "|");
            }
        } else
            sb.append("null");
        sb.append(",");
        // Each track is hex-formatted only when it is present, so a missing track prints as
        // "null".
        sb.append("firstTrackData:" + (track1 == null ? "null" : HexFormatter.format(track1)) + ",");
        sb.append("secondTrackData:" + (track2 == null ? "null" : HexFormatter.format(track2)) + ",");
        sb.append("thirdTrackData:" + (track3 == null ? "null" : HexFormatter.format(track3)) + ",");
        // The fourth track is the last item, so it has no trailing comma before the closing
        // parenthesis.
        sb.append("trackDatas:" + (track4 == null ? "null" : HexFormatter.format(track4)));
        sb.append(")");
        return sb.toString();
    }
}
