/*
 * Keeps the signed-in user id, a sync-availability flag and a private flag in one private
 * SharedPreferences file. Each setter opens a new editor, writes one key and commits at once. Each
 * getter reads its key and falls back to a fixed default when nothing has been stored.
 */
package brirovel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BrirovelPreferences {

    private static final String PREFS_NAME = "BRIROVEL_PREFERENCES";
    /**
     * This field is static, so creating any instance points every instance at the preferences
     * opened from the newest context.
     */
    private static SharedPreferences CURRENT_USER_PREFERENCES;
    private static SharedPreferences.Editor editor;
    private Context workContext;

    public BrirovelPreferences(Context context) {
        workContext = context;
        CURRENT_USER_PREFERENCES = workContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setCurrentUser(int value) {

        editor = CURRENT_USER_PREFERENCES.edit();
        editor.putInt("USER_ID", value);
        // commit writes synchronously, so a getter called straight after this one sees the new
        // value.
        editor.commit();
    }

    public void setSyncAvailability(boolean value) {

        editor = CURRENT_USER_PREFERENCES.edit();
        editor.putBoolean("IS_AVAILABLE_FOR_SYNC", value);
        editor.commit();
    }

    public void setIsPrivate(int value) {

        editor = CURRENT_USER_PREFERENCES.edit();
        editor.putInt("IS_PRIVATE", value);
        editor.commit();
    }

    public int getCurrentUser() {
        // -1 is returned until a user id has been stored; the other getters default to true and 1.
        return CURRENT_USER_PREFERENCES.getInt("USER_ID", -1);
    }

    public boolean getSyncAvailability() {
        return CURRENT_USER_PREFERENCES.getBoolean("IS_AVAILABLE_FOR_SYNC", true);
    }

    public int isPrivate() {
        return CURRENT_USER_PREFERENCES.getInt("IS_PRIVATE", 1);
    }
}
