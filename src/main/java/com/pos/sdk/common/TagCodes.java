/*
 * Holds int tag constants so callers can refer to them by name. Each is a compile-time constant
 * that javac inlines into the classes that read it, so a changed value takes effect there only
 * after they are recompiled. The suffix is an ordinal, not a sort key. The values are not in
 * ascending order as a whole, and two names share one value.
 */
package com.pos.sdk.common;

/**
 * Unlike StatusCodes, this class is not final, so it can be subclassed. A subclass field with the
 * same name as a constant here hides it rather than replacing it.
 */
public class TagCodes {
    public static final int TAG_CODE_1 = 40823;

    public static final int TAG_CODE_2 = 40824;

    /**
     * This is larger than every other value in the class, so it breaks the ascending order. Code
     * that needs the constants sorted must sort them itself.
     */
    public static final int TAG_CODE_3 = 57207;

    /**
     * From here to TAG_CODE_44 the values rise strictly from 66 to 165, and each fits in one
     * unsigned byte. Cast to a Java byte, the values from 128 up turn negative: (byte) 128 is -128
     * and (byte) 165 is -91.
     */
    public static final int TAG_CODE_4 = 66;

    public static final int TAG_CODE_5 = 79;

    public static final int TAG_CODE_6 = 80;

    public static final int TAG_CODE_7 = 81;

    public static final int TAG_CODE_8 = 87;

    public static final int TAG_CODE_9 = 90;

    public static final int TAG_CODE_10 = 97;

    public static final int TAG_CODE_11 = 111;

    public static final int TAG_CODE_12 = 112;

    public static final int TAG_CODE_13 = 113;

    public static final int TAG_CODE_14 = 114;

    public static final int TAG_CODE_15 = 115;

    public static final int TAG_CODE_16 = 119;

    public static final int TAG_CODE_17 = 128;

    public static final int TAG_CODE_18 = 129;

    public static final int TAG_CODE_19 = 130;

    public static final int TAG_CODE_20 = 131;

    public static final int TAG_CODE_21 = 132;

    public static final int TAG_CODE_22 = 134;

    public static final int TAG_CODE_23 = 135;

    public static final int TAG_CODE_24 = 136;

    public static final int TAG_CODE_25 = 137;

    public static final int TAG_CODE_26 = 138;

    public static final int TAG_CODE_27 = 140;

    public static final int TAG_CODE_28 = 141;

    public static final int TAG_CODE_29 = 142;

    public static final int TAG_CODE_30 = 143;

    public static final int TAG_CODE_31 = 144;

    public static final int TAG_CODE_32 = 145;

    public static final int TAG_CODE_33 = 146;

    public static final int TAG_CODE_34 = 147;

    public static final int TAG_CODE_35 = 148;

    public static final int TAG_CODE_36 = 149;

    public static final int TAG_CODE_37 = 151;

    public static final int TAG_CODE_38 = 152;

    public static final int TAG_CODE_39 = 153;

    public static final int TAG_CODE_40 = 154;

    public static final int TAG_CODE_41 = 155;

    public static final int TAG_CODE_42 = 156;

    public static final int TAG_CODE_43 = 157;

    public static final int TAG_CODE_44 = 165;

    /**
     * From TAG_CODE_45 to TAG_CODE_58 the values rise from 24352 to 24406. All of them exceed 255,
     * so none survives a cast to byte intact.
     */
    public static final int TAG_CODE_45 = 24352;

    public static final int TAG_CODE_46 = 24356;

    public static final int TAG_CODE_47 = 24357;

    public static final int TAG_CODE_48 = 24360;

    public static final int TAG_CODE_49 = 24362;

    public static final int TAG_CODE_50 = 24365;

    public static final int TAG_CODE_51 = 24368;

    public static final int TAG_CODE_52 = 24372;

    public static final int TAG_CODE_53 = 24374;

    public static final int TAG_CODE_54 = 24400;

    public static final int TAG_CODE_55 = 24403;

    public static final int TAG_CODE_56 = 24404;

    public static final int TAG_CODE_57 = 24405;

    public static final int TAG_CODE_58 = 24406;

    /**
     * From here to TAG_CODE_124 the values climb from 40705 to 40783, except TAG_CODE_86, which
     * drops back to 24372.
     */
    public static final int TAG_CODE_59 = 40705;

    public static final int TAG_CODE_60 = 40706;

    public static final int TAG_CODE_61 = 40707;

    public static final int TAG_CODE_62 = 40708;

    public static final int TAG_CODE_63 = 40709;

    public static final int TAG_CODE_64 = 40710;

    public static final int TAG_CODE_65 = 40711;

    public static final int TAG_CODE_66 = 40712;

    public static final int TAG_CODE_67 = 40713;

    public static final int TAG_CODE_68 = 40715;

    public static final int TAG_CODE_69 = 40717;

    public static final int TAG_CODE_70 = 40718;

    public static final int TAG_CODE_71 = 40719;

    public static final int TAG_CODE_72 = 40720;

    public static final int TAG_CODE_73 = 40721;

    public static final int TAG_CODE_74 = 40722;

    public static final int TAG_CODE_75 = 40723;

    public static final int TAG_CODE_76 = 40724;

    public static final int TAG_CODE_77 = 40725;

    public static final int TAG_CODE_78 = 40726;

    public static final int TAG_CODE_79 = 40727;

    public static final int TAG_CODE_80 = 40728;

    public static final int TAG_CODE_81 = 40730;

    public static final int TAG_CODE_82 = 40731;

    public static final int TAG_CODE_83 = 40732;

    public static final int TAG_CODE_84 = 40733;

    public static final int TAG_CODE_85 = 40734;

    /**
     * This is equal to TAG_CODE_52. A map keyed by value therefore folds both names into one
     * entry, and a switch cannot list both.
     */
    public static final int TAG_CODE_86 = 24372;

    public static final int TAG_CODE_87 = 40735;

    public static final int TAG_CODE_88 = 40736;

    public static final int TAG_CODE_89 = 40737;

    public static final int TAG_CODE_90 = 40738;

    public static final int TAG_CODE_91 = 40739;

    public static final int TAG_CODE_92 = 40742;

    public static final int TAG_CODE_93 = 40743;

    public static final int TAG_CODE_94 = 40749;

    public static final int TAG_CODE_95 = 40750;

    public static final int TAG_CODE_96 = 40751;

    public static final int TAG_CODE_97 = 40754;

    public static final int TAG_CODE_98 = 40755;

    public static final int TAG_CODE_99 = 40756;

    public static final int TAG_CODE_100 = 40757;

    public static final int TAG_CODE_101 = 40758;

    public static final int TAG_CODE_102 = 40759;

    public static final int TAG_CODE_103 = 40760;

    public static final int TAG_CODE_104 = 40761;

    public static final int TAG_CODE_105 = 40762;

    public static final int TAG_CODE_106 = 40763;

    public static final int TAG_CODE_107 = 40764;

    public static final int TAG_CODE_108 = 40765;

    public static final int TAG_CODE_109 = 40768;

    public static final int TAG_CODE_110 = 40769;

    public static final int TAG_CODE_111 = 40770;

    public static final int TAG_CODE_112 = 40771;

    public static final int TAG_CODE_113 = 40772;

    public static final int TAG_CODE_114 = 40773;

    public static final int TAG_CODE_115 = 40774;

    public static final int TAG_CODE_116 = 40775;

    public static final int TAG_CODE_117 = 40776;

    public static final int TAG_CODE_118 = 40777;

    public static final int TAG_CODE_119 = 40778;

    public static final int TAG_CODE_120 = 40779;

    public static final int TAG_CODE_121 = 40780;

    public static final int TAG_CODE_122 = 40781;

    public static final int TAG_CODE_123 = 40782;

    public static final int TAG_CODE_124 = 40783;

    /**
     * The last six constants are unsorted. 48908 is followed by 40803, 40806, 40820, 40825 and
     * then 40797, all of them above TAG_CODE_124.
     */
    public static final int TAG_CODE_125 = 48908;

    public static final int TAG_CODE_126 = 40803;

    public static final int TAG_CODE_127 = 40806;

    public static final int TAG_CODE_128 = 40820;

    public static final int TAG_CODE_129 = 40825;

    /**
     * Nothing ties a suffix to its value, so a new constant just takes the next free suffix.
     */
    public static final int TAG_CODE_130 = 40797;
}
