/*
 * KeyboardView that clears the phone number field when the delete key is long-pressed. It uses an
 * activity, set from outside, to find that field.
 */
package es.pellelix.icall.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import es.pellelix.icall.R;

public class CustomKeyboardView extends KeyboardView {
    Activity activity;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setActivity must have been called before any long press, and that activity must contain
     * editTextPhone, or the lookup below fails.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        Editable editable = ((EditText) activity.findViewById(R.id.editTextPhone)).getText();
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
            editable.clear();
            return true;
        }
        // Every long press reports true, even for keys other than delete, so the superclass's
        // long-press handling never runs for any key.
        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
