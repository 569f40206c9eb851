/*
 * Leaves the splash screen. It opens MainActivity when Preferences.getValidate() is true and
 * LoginActivity otherwise, finishing the splash activity in both cases so it drops out of the back
 * stack.
 */
package es.pellelix.icall;

import android.content.Intent;

final class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        if (Preferences.getValidate()) {
            Intent intentMain = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intentMain);
            this.activity.finish();
        } else {
            Intent intentLogin = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intentLogin);
            this.activity.finish();
        }
    }
}
