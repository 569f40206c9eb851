/*
 * Callback interface that is handed an array of SmsMessage objects.
 */
package es.pellelix.icall;

import android.telephony.SmsMessage;

public interface SmsReceivedListener {
    void onSmsReceived(SmsMessage[] messages);
}
