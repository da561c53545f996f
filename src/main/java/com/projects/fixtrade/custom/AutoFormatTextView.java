/*
 * Text view that regroups numeric input with commas as it changes and keeps the caret near the
 * edit. Construction sets a length filter from android:maxLength, reads a decimal flag, then
 * installs a digits-only key listener. Each text change runs formatInput once; it rebuilds the
 * string through AutoFormatUtil, replaces the text, then moves the caret using the comma count
 * kept from the previous pass.
 */
package com.projects.fixtrade.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.projects.fixtrade.R;

import java.util.StringTokenizer;

public class AutoFormatTextView extends AppCompatTextView {

    /**
     * These are compared with onTextChanged's count: a count of 0 means text was removed, and 1 is
     * the caret shift for one inserted character.
     */
    private static final int ACTION_DELETE = 0, ACTION_INSERT = 1;
    private static final int MAX_LENGTH = 19; // default length limit when no maxLength attribute is given
    /**
     * This is set while formatInput runs, so the setText calls it makes, which fire onTextChanged
     * again, return at once.
     */
    private boolean isFormatting;
    private boolean isDecimal; // support of decimal digits
    /**
     * This is the comma count of the last formatted result; a change in it means a comma appeared
     * or vanished, so the caret must shift.
     */
    private int prevCommaAmount;

    public AutoFormatTextView(Context context) {
        super(context);
        initialize();
    }

    public AutoFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AutoFormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize() {
        initialize(null);
    }

    /**
     * Attributes are read before the key listener is built so it sees the XML decimal flag; with
     * null attrs the limit is 19 and no point is allowed.
     */
    private void initialize(AttributeSet attrs) {
        setInputFilter(attrs);
        obtainAttributes(attrs);
        setSoftInputKeyboard(); // custom soft input keypad
    }

    private void setInputFilter(AttributeSet attrs) {
        int maxLength = MAX_LENGTH;
        if (attrs != null) {
            int[] textSizeAttr = new int[]{ android.R.attr.maxLength };
            TypedArray a = getContext().obtainStyledAttributes(attrs, textSizeAttr);
            try {
                maxLength = a.getInteger(0, MAX_LENGTH);
            } finally {
                a.recycle();
            }
        }
        // set length filter to text view
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
    }

    // obtain attributes from XML stylesheet using predefined attr
    private void obtainAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AutoFormatEditText);
            // obtain decimal support attr
            try {
                isDecimal = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }
    }

    // custom numeric keyboard
    private void setSoftInputKeyboard() {
        // The listener accepts unsigned digits, plus a decimal point only when isDecimal is true.
        setKeyListener(new DigitsKeyListener(false, isDecimal));
    }

    // update digit keyboard setKeyListener to support decimal digits
    public void updateSoftInputKeyboard(boolean isFiatCurrency) {
        // set keyboard input type
        isDecimal = isFiatCurrency;
        setSoftInputKeyboard();
        // redraw with the keyboard change
        invalidate();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (isFormatting) {
            return;
        }
        // Empty text is left alone, and isFormatting is cleared even after an early return or a
        // caught exception.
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

            // handle decimal input
            if (number.startsWith(".") && number.length() == 1) {
                // A lone point becomes "0."; for ".5" the tokenizer yields "5", giving "0." plus
                // its extracted digits.
                setText("0.");
                return;
            } else if (number.startsWith(".") && number.length() > 1) {
                number = "0." + AutoFormatUtil.extractDigits(new StringTokenizer(number).nextToken("."));
                setText(number);
                return;
            }

            // format integer and fractional parts separately when a decimal point is present
            String formattedNumber;
            if (text.contains(".")) {
                // Only the integer part is grouped and the fraction is appended as typed; "12."
                // splits into one piece and keeps its trailing point, while an empty integer part
                // returns unchanged.
                String[] splitString = text.split("\\.");
                if (splitString.length == 0) {
                    return;
                }

                String initialString = splitString[0];
                if (initialString.length() == 0) {
                    return;
                }

                formattedNumber = AutoFormatUtil.formatToStringWithoutDecimal(initialString);
                builder.append(formattedNumber);
                builder.append(".");
                if (splitString.length > 1) {
                    builder.append(splitString[1]);
                }
            } else { // auto-format input without a decimal point
                formattedNumber = AutoFormatUtil.formatWithDecimal(text);
                builder.append(formattedNumber);
            }

            // deletion or insertion of characters/comma
            int position = 0;
            // The caret starts at start for a deletion, or one further for an insertion.
            int caretPos = start + (count == ACTION_DELETE ? 0 : ACTION_INSERT);
            // check possible adjustments required for cursor alignment
            int commaOccurrence = position + AutoFormatUtil.getCommaOccurrence(formattedNumber);
            // A change in comma count moves the caret one more place in the edit's direction: with
            // prevCommaAmount 0, an insert at start 3 whose result has one comma gives 3 + 1 + 1 =
            // 5.
            if (commaOccurrence >= 1 && prevCommaAmount != commaOccurrence) {
                caretPos += (count == ACTION_DELETE ? -1 : 1);
                prevCommaAmount = commaOccurrence;
            }
            // A deletion that removes the last comma pulls the caret back one more place.
            if ((commaOccurrence == 0) && (count == 0) && prevCommaAmount != commaOccurrence) {
                caretPos -= 1;
                prevCommaAmount = commaOccurrence;
            }
            if ((count == 0) && !builder.toString().contains(".") && prevCommaAmount != commaOccurrence) {
                prevCommaAmount = commaOccurrence;
            }
            if (builder.toString().length() > 1) {
            }
            if ((count == 1) && (commaOccurrence == 0) && builder.toString().contains(".")) {
            }

            setText(builder.toString());
            // setText resets the selection, so the caret is placed again, clamped between 0 and
            // the new length.
            Selection.setSelection((Spannable) getText(), Math.max(0, Math.min(caretPos, getText().length())));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // A parse or index error leaves the text unchanged and only prints the trace.
            e.printStackTrace();
        }
    }
}
