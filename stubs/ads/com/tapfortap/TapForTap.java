// Stand-in for the Tap for Tap ad SDK, which can't be had here: it keeps what it is given.
package com.tapfortap;

import android.content.Context;

public class TapForTap {

    public enum Gender { MALE, FEMALE }

    private static String apiKey;
    private static Gender gender;
    private static int yearOfBirth;

    public static void initialize(Context context, String apiKey) {
        TapForTap.apiKey = apiKey;
    }

    public static void setGender(Gender gender) {
        TapForTap.gender = gender;
    }

    public static void setYearOfBirth(int yearOfBirth) {
        TapForTap.yearOfBirth = yearOfBirth;
    }
}
