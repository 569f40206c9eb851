/*
 * On any broadcast it receives, if a market app is installed, it re-enables the buy buttons and
 * sets CallStore.syncing, which the product click listeners check before buying.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectionReceiver extends BroadcastReceiver {
    final RechargeFragment fragment;

    ConnectionReceiver(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
       if(AppUtils.hasMarketApp(this.fragment.getActivity())){
           this.fragment.setupBuyButtons();
           CallStore.syncing = true;
       }

    }
}
