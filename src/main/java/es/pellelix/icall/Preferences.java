/*
 * Static getters and setters over two private SharedPreferences files. The config file holds the
 * device key, phone number, validation flags, login count, Facebook flags, SMS code and a pending
 * purchase; the secret file holds the promo error count and its time in milliseconds. Every call
 * reads the static appContext, so setAppContext must run before any other method. Writes use
 * apply, which returns before the data reaches disk. clearPreferences alone uses commit, and it
 * clears only the config file.
 */
package es.pellelix.icall;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    public static String prefsName = "icallConfig";
    public static String secretPrefsName = "icallSecretConfig";
    /**
     * Shared by every method; until setAppContext sets it, any getter or setter calls
     * getSharedPreferences on null and throws NullPointerException.
     */
    public static Context appContext;

    /**
     * Keys inside the config file; renaming one leaves values stored under the old key unread.
     */
    public static String deviceKeyPref = "device_key";
    public static String numPhonePref = "num_phone";
    public static String validatePref = "validate";
    public static String phoneValidatePref = "phone_validate";
    public static String loginTimesPref = "login_times";
    public static String facebookPref = "facebook";
    public static String facebookLikePref = "facebook_like";
    public static String smsCodePref = "sms_code";
    /**
     * These two keys are stored in the secret file, not the config file.
     */
    public static String errorPromoTimesPref = "error_promo_times";
    public static String millisecondsErrorPromoPref = "milliseconds_error_promo";

    /**
     * Pending purchase data lives in the config file, so clearPreferences drops it.
     */
    public static String pendingPayloadPref = "pending_payload";
    public static String pendingOrderIdPref = "pending_orderid";
    public static String pendingTokenPref = "pending_token";

    public static void setDeviceKey(String deviceKey) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(deviceKeyPref, deviceKey);
        editor.apply();
    }

    public static String getDeviceKey() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        // Returns null when no key has been stored.
        return prefs.getString(deviceKeyPref, null);
    }

    public static void setNumPhone(String numPhone) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(numPhonePref, numPhone);
        editor.apply();
    }

    public static String getNumPhone() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getString(numPhonePref, null);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the
     * other Boolean setters and setMillisecondsErrorPromo share this rule.
     */
    public static void setValidate(Boolean validate) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putBoolean(validatePref, validate);
        editor.apply();
    }

    public static void setAppContext(Context appCont) {
        appContext = appCont;
    }

    public static Boolean getValidate() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        // false until setValidate has stored a value.
        return prefs.getBoolean(validatePref, false);
    }

    public static void setPhoneValidate(Boolean validate) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putBoolean(phoneValidatePref, validate);
        editor.apply();
    }

    public static Boolean getPhoneValidate() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getBoolean(phoneValidatePref, false);
    }

    public static void setLoginTimes(int loginTimes) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putInt(loginTimesPref, loginTimes);
        editor.apply();
    }

    public static int getLoginTimes() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        // 0 until the first setLoginTimes.
        return prefs.getInt(loginTimesPref, 0);
    }

    /**
     * Writes the passed context back into appContext; every caller passes appContext itself, so
     * the field keeps its value.
     */
    private static SharedPreferences getConfigPrefs(Context ctx) {
        appContext = ctx;
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void clearPreferences() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the cleared state is on disk when this returns; the
        // secret file is untouched.
        editor.clear().commit();
    }

    public static void setFacebook(Boolean facebook) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putBoolean(facebookPref, facebook);
        editor.apply();
    }

    public static Boolean getFacebook() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getBoolean(facebookPref, false);
    }

    public static void setFacebookLike(Boolean facebook) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putBoolean(facebookLikePref, facebook);
        editor.apply();
    }

    public static Boolean getFacebookLike() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getBoolean(facebookLikePref, false);
    }

    public static void setSmsCode(String smsCode) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(smsCodePref, smsCode);
        editor.apply();
    }

    public static String getSmsCode() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getString(smsCodePref, null);
    }

    public static void setErrorPromoTimes(int errorPromoTimes) {
        // Kept in the secret file, so the count survives clearPreferences.
        SharedPreferences.Editor editor = getSecretPrefs(appContext).edit();
        editor.putInt(errorPromoTimesPref, errorPromoTimes);
        editor.apply();
    }

    public static int getErrorPromoTimes() {
        SharedPreferences prefs = getSecretPrefs(appContext);
        return prefs.getInt(errorPromoTimesPref, 0);
    }

    public static void setMillisecondsErrorPromo(Long ms) {
        SharedPreferences.Editor editor = getSecretPrefs(appContext).edit();
        editor.putLong(millisecondsErrorPromoPref, ms);
        editor.apply();
    }

    public static Long getMillisecondsErrorPromo() {
        SharedPreferences prefs = getSecretPrefs(appContext);
        // 0 when no time has been stored.
        return prefs.getLong(millisecondsErrorPromoPref, 0L);
    }

    public static void setPendingPayload(String transaction) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(pendingPayloadPref, transaction);
        editor.apply();
    }

    /**
     * null when no pending purchase has been stored, as for the order id and token below.
     */
    public static String getPendingPayload() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getString(pendingPayloadPref, null);
    }

    public static void setPendingOrderId(String orderId) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(pendingOrderIdPref, orderId);
        editor.apply();
    }

    public static String getPendingOrderId() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getString(pendingOrderIdPref, null);
    }

    public static void setPendingToken(String token) {
        SharedPreferences.Editor editor = getConfigPrefs(appContext).edit();
        editor.putString(pendingTokenPref, token);
        editor.apply();
    }

    public static String getPendingToken() {
        SharedPreferences prefs = getConfigPrefs(appContext);
        return prefs.getString(pendingTokenPref, null);
    }

    /**
     * Same as getConfigPrefs, but opens the secret file.
     */
    private static SharedPreferences getSecretPrefs(Context ctx) {
        appContext = ctx;
        return ctx.getSharedPreferences(secretPrefsName, Context.MODE_PRIVATE);
    }
}
