/*
 * Holds the shared static state and helpers the screens call directly. At most one progress dialog
 * is kept in a static field, so any screen can close the one another opened. The other methods are
 * stateless.
 */
package es.pellelix.icall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;

import es.pellelix.icall.widget.AboutDialogBuilder;
import es.pellelix.icall.widget.CustomDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Settings of the backend and helpers shared by every screen: dialogs, the progress indicator,
 * hashing and raw resources.
 */
public final class AppUtils {
    /** Backend form endpoint and its basic credentials. */
    public static String serviceUrl = "http://localhost:8089/icall/ws";
    public static String serviceUser = "icall-app";
    public static String servicePassword = "Xq3-vN8w";
    /** Call endpoint, encrypted with R.string.app_id. */
    public static byte[] keyBytes = {-76, 70, 16, -80, -95, -71, 100, 24, -90, 73, 2, -36, 118, -13, 72, -90,
            -13, -47, -84, 15, 107, 126, 26, 101, 4, -74, 24, -87, -98, -25, 23, 20, 98, 12, -117, 55, -77, 76,
            -64, -77, 114, 43, -62, 103, 126, 85, 75, 34};

    /**
     * The one open progress dialog, or null; showProgress and dismissProgress are its only
     * writers.
     */
    private static ProgressDialog progress;

    /**
     * @return the SHA-256 digest of the UTF-8 text as lower-case hex
     */
    public static String sha256(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x on a byte yields exactly two digits, negative bytes included (-1 gives "ff"),
            // so the 32-byte digest always becomes 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Sends the screen back to the splash when CallStore's state is missing, for example after the
     * process was killed in the background.
     */
    public static void restartApp(Activity activity) {
        if (CallStore.isStateMissing()) {
            Intent i = new Intent(activity, SplashActivity.class);
            // Clearing the task leaves the splash as the only screen, so Back cannot return to a
            // screen whose state is gone.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
            activity.finish();
        }
    }

    public static void showMessageDialog(String message, Context context) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitleText(" ");
        // The message is padded with a blank line above and below.
        builder.setMessageText("\n" + message + "\n");
        builder.setPositiveButton(context.getString(android.R.string.ok), null);
        AlertDialog alert = builder.create();
        alert.show();
        // The dialog's buttons exist only once it has been shown, so styling them must come after
        // show().
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.button_background);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }

    /** Shows one progress dialog at a time; a new one replaces the previous. */
    public static void showProgress(String message, Context context) {
        dismissProgress();
        // Indeterminate and cancelable: the user can dismiss it with Back, which leaves progress
        // set until the next dismissProgress.
        progress = ProgressDialog.show(context, "", message, true, true);
    }

    public static void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public static void showVersionDialog(Activity activity) {
        AboutDialogBuilder builder = new AboutDialogBuilder(activity);
        try {
            // If the package lookup fails, the dialog still shows, with the version field left as
            // the layout set it.
            builder.versionNumber.setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        builder.show();
    }

    /**
     * @return the raw resource as UTF-8 text, or "" when it can't be read
     */
    public static String readRawResource(Context context, int id) {
        try {
            return readStream(context.getResources().openRawResource(id));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * @return the whole stream as UTF-8 text; the stream is closed
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads 4096-byte chunks until read returns -1; the bytes are decoded only at the end, so
        // a UTF-8 character split across two chunks still decodes whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * @return true when the store app is installed
     */
    public static boolean hasMarketApp(Context context) {
        try {
            // The package manager throws NameNotFoundException when the package is absent, which
            // maps to false below.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
