package com.elvetra.julong.contants;

/** App-wide constants. */
public class Constants {
    /** Response code of a successful request. */
    public static final int RESULT_SUCCESS = 200;
}
