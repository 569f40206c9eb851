/*
 * Builds an about dialog whose content is an inflated layout. The layout's version-number TextView
 * is exposed through a public field so callers can set its text before showing the dialog.
 */
package es.pellelix.icall.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import es.pellelix.icall.R;

public final class AboutDialogBuilder extends AlertDialog.Builder {
    private View     view;
    public TextView  versionNumber;

    public AboutDialogBuilder(Context context) {
        super(context);
        this.view = View.inflate(context, R.layout.view_about, null);
        this.setView(this.view);
        // Looked up once in the inflated view, so text set through this field appears in the
        // dialog that show creates.
        this.versionNumber = ((TextView) this.view.findViewById(R.id.textVersionNumber));
    }

    @Override
    public final AlertDialog show() {
        return super.show();
    }
}
