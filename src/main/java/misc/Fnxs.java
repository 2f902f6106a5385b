package misc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Fnxs
{
    /**
     * The current local date and time as "yyyy-MM-dd HH:mm:ss", so that the text sorts in time
     * order and its first ten characters compare with SQLite's date().
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
