/*
 * Holds int status codes as named constants. The number in each name is only an ordinal and does
 * not follow the value. All values except STATUS_CODE_16 lie between 57089 and 57212.
 */
package com.pos.sdk.common;

/**
 * The class is final, but Java's implicit public constructor still lets it be instantiated. Each
 * field is a constant expression, so javac copies its value into every class that reads it.
 * Changing a value therefore needs those classes rebuilt too.
 */
public final class StatusCodes {

    public static final int STATUS_CODE_1 = 57093;

    public static final int STATUS_CODE_2 = 57094;

    public static final int STATUS_CODE_3 = 57095;

    public static final int STATUS_CODE_4 = 57090;

    public static final int STATUS_CODE_5 = 57092;

    public static final int STATUS_CODE_6 = 57091;

    public static final int STATUS_CODE_7 = 57089;

    public static final int STATUS_CODE_8 = 57105;

    public static final int STATUS_CODE_9 = 57106;

    public static final int STATUS_CODE_10 = 57107;

    public static final int STATUS_CODE_11 = 57109;

    public static final int STATUS_CODE_12 = 57110;

    public static final int STATUS_CODE_13 = 57111;

    public static final int STATUS_CODE_14 = 57108;

    public static final int STATUS_CODE_15 = 57112;

    /**
     * This is the only value here below 57089.
     */
    public static final int STATUS_CODE_16 = 40827;

    public static final int STATUS_CODE_17 = 57113;

    public static final int STATUS_CODE_18 = 57120;

    public static final int STATUS_CODE_19 = 57121;

    public static final int STATUS_CODE_20 = 57124;

    public static final int STATUS_CODE_21 = 57125;

    public static final int STATUS_CODE_22 = 57210;

    public static final int STATUS_CODE_23 = 57157;

    /**
     * This has the same value as STATUS_CODE_7, so an equality check cannot tell the two apart. A
     * switch that names both as case labels will not compile.
     */
    public static final int STATUS_CODE_24 = 57089;

    public static final int STATUS_CODE_25 = 57152;

    public static final int STATUS_CODE_26 = 57205;

    public static final int STATUS_CODE_27 = 57200;

    public static final int STATUS_CODE_28 = 57201;

    public static final int STATUS_CODE_29 = 57202;

    public static final int STATUS_CODE_30 = 57203;

    public static final int STATUS_CODE_31 = 57204;

    public static final int STATUS_CODE_32 = 57141;

    public static final int STATUS_CODE_33 = 57143;

    public static final int STATUS_CODE_34 = 57138;

    public static final int STATUS_CODE_35 = 57139;

    public static final int STATUS_CODE_36 = 57140;

    public static final int STATUS_CODE_37 = 57137;

    public static final int STATUS_CODE_38 = 57212;

    public static final int STATUS_CODE_39 = 57206;

    public static final int STATUS_CODE_40 = 57146;

    /**
     * This is equal to STATUS_CODE_31, with the same effect on comparisons and switch labels.
     */
    public static final int STATUS_CODE_41 = 57204;

    public static final int STATUS_CODE_42 = 57208;

    public static final int STATUS_CODE_43 = 57209;

    public static final int STATUS_CODE_44 = 57144;

    public static final int STATUS_CODE_45 = 57145;

}
