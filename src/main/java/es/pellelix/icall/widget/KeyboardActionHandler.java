/*
 * Turns key codes from the custom keyboard into edits of the activity's phone EditText at its
 * cursor. Cancel hides and disables the keyboard view, delete removes one character, a set of
 * custom codes clear the field, move the cursor or move focus, and any other code is inserted as a
 * character. Only onKey has a body; the other callbacks are empty.
 */
package es.pellelix.icall.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import es.pellelix.icall.R;

final class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
    final KeyboardController keyboardController;

    KeyboardActionHandler(KeyboardController keyboardController) {
        this.keyboardController = keyboardController;
    }

    // Codes from 55000 on are the custom editing keys of the keyboard layout.
    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        // Looked up on every key through the controller's activity, so the field must exist in
        // that activity's current layout.
        EditText ctv = (EditText) this.keyboardController.activity.findViewById(R.id.editTextPhone);
        Editable editable = ctv.getText();
        int selectionStart = ctv.getSelectionStart();
        // Hiding and disabling the view go together. The KeyboardController constructor makes it
        // visible and enabled again.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            this.keyboardController.keyboardView.setVisibility(View.GONE);
            this.keyboardController.keyboardView.setEnabled(false);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes the character just before the selection start. At position 0 nothing
            // happens.
            if ((editable != null) && selectionStart > 0) {
                editable.delete(selectionStart - 1, selectionStart);
            }
        } else if (primaryCode == 55006) {
            if (editable != null) {
                editable.clear();
            }
        } else if (primaryCode == 55002) {
            // 55002 and 55003 move the cursor one step left or right. The checks keep it between 0
            // and the text length, so position 0 stays at 0.
            if (selectionStart > 0) {
                ctv.setSelection(selectionStart - 1);
            }
        } else if (primaryCode == 55003) {
            if (selectionStart < ctv.length()) {
                ctv.setSelection(selectionStart + 1);
            }
        } else if (primaryCode == 55001) {
            // 55001 jumps to the start of the text and 55004 jumps to the end.
            ctv.setSelection(0);
        } else if (primaryCode == 55004) {
            ctv.setSelection(ctv.length());
        } else if (primaryCode == 55000) {
            // 55000 and 55005 move focus to the previous or next focusable view. Nothing happens
            // when no such view exists.
            View v = ctv.focusSearch(View.FOCUS_BACKWARD);
            if (v != null) {
                v.requestFocus();
            }
        } else if (primaryCode == 55005) {
            View v = ctv.focusSearch(View.FOCUS_FORWARD);
            if (v != null) {
                v.requestFocus();
            }
        } else {
            // Any other code is treated as a character code and inserted at the selection start.
            // For example, 49 inserts '1'.
            editable.insert(selectionStart, Character.toString((char) primaryCode));
        }
    }

    /**
     * The remaining callbacks are required by the listener interface and intentionally do nothing.
     */
    @Override
    public final void onPress(int primaryCode) {
    }

    @Override
    public final void onRelease(int primaryCode) {
    }

    @Override
    public final void onText(CharSequence text) {
    }

    @Override
    public final void swipeDown() {
    }

    @Override
    public final void swipeLeft() {
    }

    @Override
    public final void swipeRight() {
    }

    @Override
    public final void swipeUp() {
    }
}
