package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

//Clase que implementa el receptor de sms, y envía el mensaje
//al listener así como lo notifica a la actividad correspondiente
public class SmsReceiver extends BroadcastReceiver{

	private SmsReceivedListener smsListener;

	public SmsReceiver(){	
	}

	public SmsReceiver(SmsReceivedListener smsListenerIn){	
		this.smsListener=smsListenerIn;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//Recoge el sms recibido
		Object smsData[] = (Object[]) intent.getExtras().get("pdus");
		int count = smsData.length;
		SmsMessage message[] = new SmsMessage[count];
		for(int index = 0; index < count; index++) {
			message[index] = SmsMessage.createFromPdu((byte[])smsData[index]);
		}
		//Notificamos el mensaje al listener
		CallStore.getSmsListener().onSmsReceived(message);
	}

}
