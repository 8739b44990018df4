package com.zenbevio.www;

public class PayConstants {
    /**
     * Passed to every ad request as its test flag.
     */
    public static boolean isTest = false;
    /**
     * 0 while nothing is bought; the banner rules apply only then.
     */
    public static int nStatus = 0;
}
