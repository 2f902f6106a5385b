/*
 * Wraps an Android Activity so screen settings can be applied to it. The one setting shown locks
 * that activity to portrait orientation.
 */
package misc;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class Customization {
    Activity workingActivity;

    public Customization(Activity activity) {
        this.workingActivity = activity;
    }

    public void setToFullScreen(boolean hasTitle){
        workingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
