/* Stand-in for the SMS network: delivers a text to the phone as GSM SMS-DELIVER PDUs in an SMS_RECEIVED broadcast. */
package standin.device;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class SmsNetwork {
	/** The one phone on this network. */
	public static Context phone;

	/** Sends body from fromSender (digits, or an alphanumeric name) to the phone; toNumber is the phone's. */
	public static void send(String toNumber, String fromSender, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		try {
			if (fromSender.matches("\\+?\\d+")) {
				pdu.write(fromSender.replace("+", "").length());
				pdu.writeBytes(PhoneNumberUtils.networkPortionToCalledPartyBCD(fromSender));
			} else {
				byte[] name = GsmAlphabet.stringToGsm7BitPacked(fromSender);
				pdu.write((name[0] * 7 + 3) / 4); // semi-octets used
				pdu.write(0xD0); // alphanumeric
				pdu.write(name, 1, name.length - 1);
			}
			pdu.write(0); // protocol identifier
			pdu.write(0); // GSM 7-bit default alphabet
			Calendar t = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			for (int v : new int[]{t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
					t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND), 0})
				pdu.write(v % 10 << 4 | v / 10); // swapped semi-octets; zone 0
			pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(body)); // length in septets, then the packed text
		} catch (EncodeException e) {
			throw new IllegalArgumentException(e);
		}
		// toNumber is ignored and delivery always takes a fixed three seconds; on a device the
		// system sends SMS_RECEIVED, a protected broadcast that apps cannot send themselves.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
		sms.putExtra("format", "3gpp");
		// A text reaches the phone some seconds after it was sent.
		new Handler(Looper.getMainLooper()).postDelayed(() -> phone.sendBroadcast(sms), 3000);
	}
}
