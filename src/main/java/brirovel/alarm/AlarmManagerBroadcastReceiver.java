/*
 * Each alarm tick rebuilds the preferences, database and positioning helpers from the context and
 * broadcasts a "mymessage" intent. If no user is set it cancels the repeating alarm; otherwise,
 * when the private flag is 0, it records a location and periodically saves assignments. SetAlarm
 * and CancelAlarm must build equal PendingIntents for cancelling to work. The static counter is
 * shared by every receiver instance while the class stays loaded.
 */
package brirovel.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvomex.brirovel.SyncOperation;

import brirovel.database.DatabaseHandler_v2;
import brirovel.gps.Positioning;
import brirovel.preferences.BrirovelPreferences;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * These are replaced on every onReceive call and are not kept between ticks.
	 */
	private BrirovelPreferences digiPreferences;
	private DatabaseHandler_v2 localDatabase;
	private Positioning positioning;

	
	/**
	 * Extra key that SetAlarm puts with the value false.
	 */
	public static final String ONE_TIME = "onetime";
	
	/**
	 * Counts public ticks between assignment saves; it stays within 1..8.
	 */
	private static int counter = 1;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		digiPreferences = new BrirovelPreferences(context);
		localDatabase = new DatabaseHandler_v2(context);
		positioning = new Positioning(context);
		
        	Log.d("30 sec alarm", "EXECUTED");

        	// Sent before the user check, so it goes out even on the tick that cancels the alarm.
        	context.sendBroadcast(new Intent("mymessage"));
                            
            // A value of -1 means no user is set; cancelling stops all further ticks.
            if(digiPreferences.getCurrentUser() == -1)
            {
            	Log.d("user", "wala");
            	CancelAlarm(context);
            }
            else if(digiPreferences.isPrivate() == 0)
            {
    			SyncOperation syncOperation = new SyncOperation(positioning, digiPreferences, localDatabase);
    			syncOperation.addLocation();
    			
    			// Assignments are saved on every 8th alarm
    			if(counter == 8 )
    			{
    				counter = 1;
    				syncOperation.SaveAssignments(true);
    			}
    			else
    			{
    				Log.d("count", counter + "");
    				++counter;
    			}	
            }
	}
	
 	public void SetAlarm(Context context)
    {
		Log.d("alarm", context.getClass().getCanonicalName());
		
    	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        
    	// Loop itong alarm nato!
    	i.putExtra(ONE_TIME, Boolean.FALSE);
        
    	// Request code 0 and flags 0 must match the values in CancelAlarm.
    	PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
    	
        // The first trigger is now, then every 1*60000 = 60 000 ms, and it wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1*60000, pi);
    }
    
    public void CancelAlarm(Context context)
    {
    	Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Intent equality ignores extras, so this matches the PendingIntent from SetAlarm even
        // without the ONE_TIME extra.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
