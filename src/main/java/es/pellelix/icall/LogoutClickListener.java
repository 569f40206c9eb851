/*
 * Dialog button handler that starts a `LogoutTask`. From Honeycomb on it uses the thread-pool
 * executor, so the task is not queued behind other AsyncTasks; older versions use plain `execute`.
 */
package es.pellelix.icall;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    LogoutClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LogoutTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new LogoutTask(fragment).execute(new String[0]);
        }
    }
}
