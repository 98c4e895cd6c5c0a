/*
 * Small static helpers for EditText input: reading trimmed text, hiding the soft keyboard,
 * checking for blanks, equality and a mobile-number pattern, and clearing fields.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputUtils {

    /**
     * Get trimmed text from EditText.
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Hide keyboard
     */
    public static void hideKeyboard(Context context, EditText editText) {

        // Hides the keyboard attached to the window that holds this EditText.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Check whether any EditText has empty text.
     */
    public static boolean isAnyEmpty(EditText... editTexts) {
        // Whitespace-only text counts as empty; with no arguments the loop never runs and the
        // method returns false.
        for (EditText editText : editTexts) {
            String input = editText.getText().toString().trim();
            if (input == null || input.length() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check whether 2 EditTexts has equal text.
     */
    public static boolean isTextEqual(EditText editText1, EditText editText2) {
        // Both sides are trimmed before comparing, so " a" and "a " are equal; the comparison is
        // case-sensitive.
        String editTextInput1 = InputUtils.getTrimmedText(editText2);
        String editTextInput2 = InputUtils.getTrimmedText(editText1);

        return editTextInput1.equals(editTextInput2);
    }

    /**
     * Check whether it is a valid phone number or not
     */
    public static boolean isValidPhone(EditText editText) {
        // Requires eleven digits in total: a three-digit prefix from the 13x, 145/147, 15x except
        // 154, or 18x groups, then any 8 digits. "13812345678" matches, while "15412345678" and
        // "1381234567" do not. The pattern is recompiled on every call.
        Pattern pattern = Pattern
                .compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(getTrimmedText(editText));
        return matcher.matches();
    }

    /**
     * Clear text of EditText
     */
    public static void clearTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }
}
