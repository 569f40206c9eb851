/*
 * Builds alert dialogs whose title, message and icon live in an inflated custom layout instead of
 * the builder's standard areas. The standard title, message and icon setters are overridden to
 * write into those custom views. show hides the top panel when the title is empty. The two
 * constructors differ only in the layout they inflate.
 */
package es.pellelix.icall.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.pellelix.icall.R;

public final class CustomDialogBuilder extends AlertDialog.Builder {
    private View      view;
    private TextView  titleView;
    private TextView  messageView;
    private ImageView iconView;

    /**
     * Inflates the regular custom layout and keeps references to its title, message and icon views
     * for the setters.
     */
    public CustomDialogBuilder(Context context) {
        super(context);
        this.view = View.inflate(context, R.layout.custom_dialog_layout, null);
        this.setView(this.view);
        this.titleView = ((TextView) this.view.findViewById(R.id.alertTitle));
        this.messageView = ((TextView) this.view.findViewById(R.id.message));
        this.iconView = ((ImageView) this.view.findViewById(R.id.icon));
    }

    /**
     * The byte argument is never read. It only selects this overload, which inflates the welcome
     * layout with the same view ids.
     */
    public CustomDialogBuilder(Context context, byte welcome) {
        super(context);
        this.view = View.inflate(context, R.layout.custom_dialog_layout_welcome, null);
        this.setView(this.view);
        this.titleView = ((TextView) this.view.findViewById(R.id.alertTitle));
        this.messageView = ((TextView) this.view.findViewById(R.id.message));
        this.iconView = ((ImageView) this.view.findViewById(R.id.icon));
    }

    /**
     * Returns this builder so calls can be chained.
     */
    public final CustomDialogBuilder setTitleText(CharSequence title) {
        this.titleView.setText(title);
        return this;
    }

    public final CustomDialogBuilder setMessageText(CharSequence message) {
        this.messageView.setText(message);
        return this;
    }

    /**
     * The icon overrides write into the custom ImageView, and the standard dialog icon is never
     * set.
     */
    @Override
    public final AlertDialog.Builder setIcon(int drawable) {
        this.iconView.setImageResource(drawable);
        return this;
    }

    @Override
    public final AlertDialog.Builder setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
        return this;
    }

    /**
     * Sets the message directly from a string resource id. The CharSequence overload goes through
     * setMessageText instead.
     */
    @Override
    public final AlertDialog.Builder setMessage(int message) {
        this.messageView.setText(message);
        return this;
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence message) {
        return this.setMessageText(message);
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence title) {
        return this.setTitleText(title);
    }

    /**
     * Only the top panel is adjusted here. Any other setup must happen before super.show builds
     * and displays the dialog.
     */
    @Override
    public final AlertDialog show() {
        // When the title view's text equals an empty String, the whole top panel is set to GONE,
        // so it also stops taking up space.
        if (this.titleView.getText().equals("")) {
            this.view.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }
        return super.show();
    }
}
