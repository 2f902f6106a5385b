/*
 * Each received broadcast, typically an alarm, is re-sent as a new broadcast with action
 * "mymessage", without the original extras.
 */
package com.calvomex.brirovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,Intent intent) {
        context.sendBroadcast(new Intent("mymessage"));
    }

}
