/*
 * Shows or hides the soft keyboard for one text field, through the activity's InputMethodManager.
 */
package util.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for a text field.
 */
public class KeyboardUtils {

    public static void setKeyboardVisible(Activity activity, EditText editText, boolean visible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, the call does nothing.
        if (imm == null) {
            return;
        }
        if (visible) {
            // The field takes focus first, so the keyboard opens for it.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hides by the field's window token, so the field must be attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
