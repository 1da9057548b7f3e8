/*
 * Parses a card's transaction log bytes into a list of TransInfo objects holding time, amount,
 * type and terminal id. parseRecords hex-encodes the bytes with toHex, splits the text into
 * records on "3b" and rejoins short pieces. It then reads fixed hex-character positions from each
 * record, using formatTime for the timestamp and describeType for the type byte. All methods are
 * static and share no state.
 */
package com.b.swipe.core;

import com.pos.sdk.util.ByteConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransactionRecordParser {

    /**
     * 解析交易记录，每条记录以1字节0x3B结束
     */
    public static ArrayList parseRecords(byte[] pbocLog) {
        // A null log gives an empty list. An empty array gives one empty record, and its substring
        // reads throw StringIndexOutOfBoundsException.
        ArrayList alTransInfo = new ArrayList<TransInfo>();
        if (pbocLog == null)
            return alTransInfo;

        String strData = toHex(pbocLog);

        // toHex writes lowercase digits, so the lowercase "3b" matches; String.split drops the
        // trailing empty piece when the log ends with 0x3B.
        String[] strTrans = strData.split("3b");

        int count = strTrans.length;
        String[] realTrans = new String[count];//合并后的交易记录
        int k=0;
        for (int i = 0; i < strTrans.length; i++) {
            // A piece shorter than 88 hex characters is rejoined with the next piece, and the "3b"
            // between them, when the joined text stays under 88. Pieces of 40 and 44 characters,
            // for example, join into 86. count drops by one per join, so only the first count
            // slots of realTrans are read below.
            if(strTrans[i].length() < 88 && i < strTrans.length-1 && (strTrans[i]+"3b"+strTrans[i+1]).length() < 88){
                realTrans[k] = strTrans[i]+"3b"+strTrans[i+1];
                i++;
                count--;
                k++;
                continue;
            }
            realTrans[k] = strTrans[i];
            k++;
        }
        if (realTrans == null) {
            return alTransInfo;
        }


        for (int i = 0; i < count; i++) {
            String strTmp = realTrans[i];
            TransInfo curTransInfo = new TransInfo();
            Calendar mycal = Calendar.getInstance();
            // Only 12 digits are read from the record, so the first two digits of the current year
            // are prefixed to make the 14 digits that formatTime expects.
            String currentYear = String.valueOf(mycal.get(Calendar.YEAR)).substring(0, 2);
            curTransInfo.setTime(formatTime(currentYear+strTmp.substring(0, 12)));
            // Characters 13 through 23 are parsed as a decimal number, so they must all be the
            // digits 0 to 9; character 12 is not read.
            curTransInfo.setAmount(Integer.parseInt(strTmp.substring(13, 24)));
            // Characters 84 and 85 form the type byte, so a record shorter than 86 characters
            // throws here.
            String strType = describeType(strTmp.substring(84, 86));
            curTransInfo.setType(strType);
            // Characters 44 to 83 are 20 bytes of terminal id, decoded as a String with the
            // platform default charset.
            byte[] termialId = ByteConverter.hexToBytes(strTmp.substring(44, 84));
            String stTermial = new String(termialId);
            curTransInfo.setTerminalId(stTermial);
            alTransInfo.add(curTransInfo);
        }
        return alTransInfo;
    }
    /**
     * byte[] 转换为十六进制字符串
     * @param data 字节数组
     * @return 十六进制编码
     */
    private static String toHex(byte[] data){
        StringBuffer strBuffer=new StringBuffer();
        String tmpStr;
        for(int i=0;i<data.length;i++){
            // Masking with 0xFF stops sign extension: -1 becomes "ff", and 10 becomes "a", which
            // is then padded to "0a".
            tmpStr = Integer.toHexString(data[i] & 0xFF);
            if(tmpStr.length() == 1){
                tmpStr = "0" + tmpStr;
            }
            strBuffer.append(tmpStr);
        }
        return strBuffer.toString();
    }
    /**
     * Returns yyyy-MM-dd HH:mm:ss text, or null after printing the stack trace when the input does
     * not parse as yyyyMMddHHmmss.
     */
    private static String formatTime(String sourTime) {
        try {
            // 先把时间对象用新格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat newdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(sourTime);
            return newdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the two hex characters to one byte and maps seven codes to labels; any other code
     * returns null.
     */
    private static String describeType(String strType) {
        String type = null;
        switch (ByteConverter.hexToBytes(strType)[0]) {
            case 0x00:// 消费交易
                type = "消费";
                break;
            case 0x01:// 现金交易
                type = "取现";
                break;
            case 0x31:// 查询余额
                type = "查余";
                break;
            case 0x63:// 现金圈存
                type = "圈存-现金圈存";
                break;
            case 0x60:// 指定帐户圈存
                type = "圈存-指定帐户";
                break;
            case 0x62:// 非指定帐户圈存
                type = "圈存-非指定帐户";
                break;
            case 0x17:// void trans
                type = "充值撤销";
                break;
        }
        return type;
    }
}
