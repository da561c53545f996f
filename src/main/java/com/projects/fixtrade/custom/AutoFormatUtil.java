package com.projects.fixtrade.custom;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting shared by AutoFormatTextView and AutoFormatEditText: digits grouped by
 * thousands with "," (e.g. "1234567" becomes "1,234,567").
 */
public class AutoFormatUtil {

    private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.ENGLISH);

    // keeps only the digits 0-9 of value
    public static String extractDigits(String value) {
        return value.replaceAll("[^0-9]", "");
    }

    // groups a whole number; throws NumberFormatException when value is not one
    public static String formatToStringWithoutDecimal(String value) {
        return new DecimalFormat("#,##0", SYMBOLS).format(new BigDecimal(value));
    }

    // groups a number, keeping up to three decimals when it has any
    public static String formatWithDecimal(String value) {
        return new DecimalFormat("#,##0.###", SYMBOLS).format(new BigDecimal(value));
    }

    public static int getCommaOccurrence(String value) {
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == ',') {
                count++;
            }
        }
        return count;
    }
}
