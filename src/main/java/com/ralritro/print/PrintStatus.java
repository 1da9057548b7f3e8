/*
 * Lists printer status outcomes, each with a Chinese description that toString returns instead of
 * the constant name. The static codeMap, filled once when the enum class loads, maps two-character
 * code strings to these constants.
 */
package com.ralritro.print;

import java.util.HashMap;
import java.util.Map;

/**
 *基本的打印机状态
 */
public enum PrintStatus {
    NORMAL("正常"),
    PRINTDATAERROR("打印数据解析错误"),
    COMMONERROE("通用错误"),
    OUTOF_PAPER("缺纸"),
    HEAT_LIMITED("超温"),
    FLASH_READWRITE_ERROR("闪存读写错误"),
    BUSY("打印机忙"),
    MACCHECKSUMERROR("MAC校验错误"),
    MarkERRORALGORITHM("错误算法标示"),
    WRONGKEYID("错误密钥id"),
   WRONGKEYLENGTH("错误工作密钥长度");

    private String description;
    public static Map codeMap;

    static {
        // Lookups use the string form of the code, so get("04") returns OUTOF_PAPER, while a code
        // with no entry, such as "03", returns null.
        codeMap = new HashMap();
        codeMap.put("00", NORMAL);
        codeMap.put("01", PRINTDATAERROR);
        codeMap.put("02", COMMONERROE);
        codeMap.put("04", OUTOF_PAPER);
        codeMap.put("08", HEAT_LIMITED);
        codeMap.put("40", FLASH_READWRITE_ERROR);
        codeMap.put("80", BUSY);
        codeMap.put("41", MACCHECKSUMERROR);
        codeMap.put("42", MarkERRORALGORITHM);
        codeMap.put("43", WRONGKEYID);
        codeMap.put("45",WRONGKEYLENGTH);
    }
    private PrintStatus(String description) {
        this.description = description;
    }
    public String toString(){
        return description;
    }

}
