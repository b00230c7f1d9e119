package com.telravik.util;

import android.util.Patterns;

/**
 * Input rules for the forms: Saudi mobile numbers, sign-in codes and mail addresses.
 */
public class CheckEntries {
    private static final String COUNTRY_CODE = "966";

    /**
     * A Saudi mobile number as typed locally: 05 followed by eight digits.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("05[0-9]{8}");
    }

    /**
     * The sign-in code sent by text message: four digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[0-9]{4}");
    }

    public static boolean isMail(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Puts the number in international form without "+" (as SMS and WhatsApp links take it):
     * "0551234567" becomes "966551234567"; a number already carrying 966, +966 or 00966 keeps it.
     */
    public static String addCodeToNumber(String number) {
        // The number must not be null. Only spaces are removed; dashes or brackets stay in the
        // result.
        String value = number.trim().replace(" ", "");
        if (value.startsWith("+")) {
            value = value.substring(1);
        } else if (value.startsWith("00")) {
            value = value.substring(2);
        }
        // Checked after "+" or "00" is cut, so "+966 55..." and "00966 55..." both come back as
        // "96655...".
        if (value.startsWith(COUNTRY_CODE)) {
            return value;
        }
        // Only one leading zero is dropped; "551234567" without it also gets 966 in front.
        if (value.startsWith("0")) {
            value = value.substring(1);
        }
        return COUNTRY_CODE + value;
    }
}
