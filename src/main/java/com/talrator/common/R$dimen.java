/*
 * Holds integer identifiers for dimension resources, one static final constant each, which callers
 * pass to resource lookups to get the actual size. Because the constants are compile-time, their
 * values are inlined into the code that uses them, and a changed value needs that code rebuilt.
 */
package com.talrator.common;

public final class R$dimen {
    /**
     * The dp_ constants take one consecutive run of identifiers, and the sp_ group below starts a
     * separate run further on.
     */
    public static final int dp_0_3 = 2131165333;

    public static final int dp_0_5 = 2131165334;

    public static final int dp_1 = 2131165335;

    public static final int dp_10 = 2131165336;

    public static final int dp_100 = 2131165337;

    public static final int dp_110 = 2131165338;

    public static final int dp_12 = 2131165339;

    public static final int dp_120 = 2131165340;

    public static final int dp_140 = 2131165341;

    public static final int dp_15 = 2131165342;

    public static final int dp_150 = 2131165343;

    public static final int dp_18 = 2131165344;

    public static final int dp_180 = 2131165345;

    public static final int dp_2 = 2131165346;

    public static final int dp_20 = 2131165347;

    public static final int dp_24 = 2131165348;

    public static final int dp_26 = 2131165349;

    public static final int dp_28 = 2131165350;

    public static final int dp_3 = 2131165351;

    public static final int dp_30 = 2131165352;

    public static final int dp_35 = 2131165353;

    public static final int dp_38 = 2131165354;

    public static final int dp_4 = 2131165355;

    public static final int dp_40 = 2131165356;

    public static final int dp_42 = 2131165357;

    public static final int dp_45 = 2131165358;

    public static final int dp_48 = 2131165359;

    public static final int dp_5 = 2131165360;

    public static final int dp_50 = 2131165361;

    public static final int dp_54 = 2131165362;

    public static final int dp_57 = 2131165363;

    public static final int dp_6 = 2131165364;

    public static final int dp_60 = 2131165365;

    public static final int dp_7 = 2131165366;

    public static final int dp_70 = 2131165367;

    public static final int dp_8 = 2131165368;

    public static final int dp_80 = 2131165369;

    public static final int dp_85 = 2131165370;

    public static final int dp_91 = 2131165371;

    public static final int sp_10 = 2131165649;

    public static final int sp_11 = 2131165650;

    public static final int sp_12 = 2131165651;

    public static final int sp_13 = 2131165652;

    public static final int sp_14 = 2131165653;

    public static final int sp_15 = 2131165654;

    public static final int sp_16 = 2131165655;

    public static final int sp_17 = 2131165656;

    public static final int sp_18 = 2131165657;

    public static final int sp_19 = 2131165658;

    public static final int sp_20 = 2131165659;

    public static final int sp_21 = 2131165660;

    public static final int sp_24 = 2131165661;

    public static final int sp_28 = 2131165662;

    public static final int sp_34 = 2131165663;

    /**
     * The private constructor keeps the class from being instantiated, so it only serves its
     * constants.
     */
    private R$dimen() {
    }
}
