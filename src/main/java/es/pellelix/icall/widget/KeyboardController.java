/*
 * Loads the custom keyboard from XML into the activity's keyboard view, routes its keys to a
 * KeyboardActionHandler and keeps the system soft keyboard hidden. The public fields are how that
 * handler reaches the view and the activity when keys arrive.
 */
package es.pellelix.icall.widget;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.WindowManager;

import es.pellelix.icall.R;

public final class KeyboardController {
    public Keyboard keyboard;
    public CustomKeyboardView keyboardView;
    public Activity activity;
    /**
     * This initializer runs before the constructor body, so the handler is built before activity
     * and keyboardView are set. It reads them only later, when keys are pressed.
     */
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardActionHandler(this);

    public KeyboardController(Activity activity) {
        this.activity = activity;

        keyboard = new Keyboard(this.activity, R.xml.keyboard);
        // The activity's content must already be set, with a CustomKeyboardView under the
        // keyboardview id, or the cast or the following calls fail.
        keyboardView = (CustomKeyboardView) this.activity.findViewById(R.id.keyboardview);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        // Forces every key to redraw with the newly attached keyboard.
        keyboardView.invalidateAllKeys();
        // Gives the view the activity it uses to find the phone field on a long press of delete.
        keyboardView.setActivity(this.activity);

        // ALWAYS_HIDDEN keeps the system input method hidden when the window gains focus, leaving
        // this keyboard as the only input.
        this.activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
