/*
 * Formats the field's own text on every edit: onTextChanged hands the new text to formatInput,
 * which removes the commas, regroups the integer part through AutoFormatUtil, keeps any typed
 * fraction and sets text and caret through setTextAndCaret. That setText fires onTextChanged
 * again, so isFormatting blocks the nested call. prevCommaAmount carries the last comma count from
 * one edit to the next so the caret can follow commas that appear or vanish.
 */
package com.projects.fixtrade.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.projects.fixtrade.R;

import java.util.StringTokenizer;

/**
 * The EditText twin of AutoFormatTextView: numeric input shown with thousands separators
 * ("1234567" is shown as "1,234,567"); readers strip the commas. The styleable
 * AutoFormatEditText's index 0 allows decimal digits.
 */
public class AutoFormatEditText extends EditText {

    private static final int ACTION_DELETE = 0, ACTION_INSERT = 1;
    private static final int MAX_LENGTH = 19; // default length limit when no maxLength attribute is given
    private boolean isFormatting;
    private boolean isDecimal; // support of decimal digits
    private int prevCommaAmount;

    public AutoFormatEditText(Context context) {
        super(context);
        initialize(null);
    }

    public AutoFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AutoFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // setFilters below replaces every filter, so a maxLength given in XML is read here and
        // added back; without one the limit is 19 characters, commas included.
        int maxLength = MAX_LENGTH;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{ android.R.attr.maxLength });
            try {
                maxLength = a.getInteger(0, MAX_LENGTH);
            } finally {
                a.recycle();
            }
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AutoFormatEditText);
            try {
                isDecimal = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
        // No sign key; the decimal point is accepted only when isDecimal is set.
        setKeyListener(new DigitsKeyListener(false, isDecimal));
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (isFormatting) {
            return;
        }
        if (charSequence.length() > 0) {
            isFormatting = true;
            formatInput(charSequence.toString(), start, count);
        }
        isFormatting = false;
    }

    private void formatInput(String number, int start, int count) {
        StringBuilder builder = new StringBuilder();
        try {
            String text = number.replace(",", "");

            // a leading "." becomes "0."
            if (number.startsWith(".") && number.length() == 1) {
                setTextAndCaret("0.", 2);
                return;
            } else if (number.startsWith(".") && number.length() > 1) {
                // E.g. ".5" becomes "0.5" with the caret at its end.
                number = "0." + AutoFormatUtil.extractDigits(new StringTokenizer(number).nextToken("."));
                setTextAndCaret(number, number.length());
                return;
            }

            // format integer and fractional parts separately when a decimal point is present
            String formattedNumber;
            if (text.contains(".")) {
                // E.g. "1234.5" becomes "1,234.5"; for "1234." split drops the empty tail, giving
                // "1,234." so the point survives while typing. The fraction is copied as typed.
                String[] splitString = text.split("\\.");
                // An empty integer part, as in ",.5", returns with the text left as typed.
                if (splitString.length == 0 || splitString[0].length() == 0) {
                    return;
                }
                formattedNumber = AutoFormatUtil.formatToStringWithoutDecimal(splitString[0]);
                builder.append(formattedNumber);
                builder.append(".");
                if (splitString.length > 1) {
                    builder.append(splitString[1]);
                }
            } else {
                formattedNumber = AutoFormatUtil.formatWithDecimal(text);
                builder.append(formattedNumber);
            }

            // move the caret by one when a comma was added or removed
            int caretPos = start + (count == ACTION_DELETE ? 0 : ACTION_INSERT);
            int commaOccurrence = AutoFormatUtil.getCommaOccurrence(formattedNumber);
            if (commaOccurrence != prevCommaAmount) {
                caretPos += commaOccurrence > prevCommaAmount ? 1 : -1;
                prevCommaAmount = commaOccurrence;
            }
            setTextAndCaret(builder.toString(), caretPos);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // On a parse or index failure the text stays as typed.
            e.printStackTrace();
        }
    }

    private void setTextAndCaret(String text, int caretPos) {
        // setText re-enters onTextChanged, which returns at once because isFormatting is still
        // true; the caret is clamped into 0..length.
        setText(text);
        setSelection(Math.max(0, Math.min(caretPos, text.length())));
    }
}
