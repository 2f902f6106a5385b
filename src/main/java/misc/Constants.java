/*
 * Holds the server endpoint URLs, fixed texts and ids for temporary assignments, status codes and
 * the catalogue of activity types with their icons. Each endpoint is built once, when the class
 * loads, from the base chosen by IS_PRODUCTION, then "/api", then the resource path. A change to
 * the flag or the system property therefore only applies after a restart. Both activity methods
 * build a fresh list on every call.
 */
package misc;

import com.calvomex.brirovel.R;

import brirovel.objects.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Constants
{
    private static final boolean IS_PRODUCTION = true;
    /**
     * Read from the system property "brirovel.server" during class initialization, with the
     * literal as the fallback when the property is unset.
     */
    private static final String BASE_URL_PRODUCTION = System.getProperty("brirovel.server", "https://www.workserver.example");
    private static final String BASE_URL_TEST = "http://10.0.2.2";
    /**
     * The parameter shadows the field of the same name, so the base depends only on the value
     * passed in.
     */
    private static String BASEURL(boolean IS_PRODUCTION) {
        if (IS_PRODUCTION)
            return BASE_URL_PRODUCTION;
        else return BASE_URL_TEST;
    }
    private static final String API_PATH = "/api";
    /**
     * With the flag true and no property set, this is the default base followed by
     * "/api/mobileaccount".
     */
    public static final String API_CALL_LOGIN = BASEURL(IS_PRODUCTION) + API_PATH + "/mobileaccount";
    public static final String API_CALL_SAVEASSIGNMENT = BASEURL(IS_PRODUCTION) + API_PATH + "/assignment/saveassignment";
    /**
     * The trailing slash lets callers append an id or search term directly, as with the other get
     * and search endpoints below.
     */
    public static final String API_CALL_GETASSIGNMENT = BASEURL(IS_PRODUCTION) + API_PATH + "/assignment/getassignments/";
    public static final String API_CALL_POST_ACTIVITIES = BASEURL(IS_PRODUCTION) + API_PATH + "/activity";
    public static final String API_CALL_POST_LOCATIONS = BASEURL(IS_PRODUCTION) + API_PATH + "/location";
    public static final String API_CALL_GETARTICLE = BASEURL(IS_PRODUCTION) + API_PATH + "/article/getarticles/";
    public static final String API_CALL_GETMACHINE = BASEURL(IS_PRODUCTION) + API_PATH + "/machine/getmachines/";
    public static final String API_CALL_SEARCHCUSTOMER = BASEURL(IS_PRODUCTION) + API_PATH + "/customer/searchcustomer/";
    public static final String API_CALL_GETBEWERKING = BASEURL(IS_PRODUCTION) + API_PATH + "/bewerking/";
    public static final String ARTICLE_CONST = "article";
    public static final String MACHINE_CONST = "machine";
    public static final String TYPE_CONST = "type";
    public static final String TEMPORARY_ASSIGNMENT_CUSTOMER_ADDRESS = "Adres onbekend\n";
    public static final String TEMPORARY_ASSIGNMENT_DESCRIPTION = "Eigen opdracht";
    /**
     * Zero is used as the server id for assignments created under the temporary description and
     * address above.
     */
    public static final int TEMPORARY_ASSIGNMENT_SERVER_ID = 0;
    public static final int TEMPORARY_ACTIVITY_SERVER_ID = 0;

    public static final int STATUS_ACTIVE = 4;
    public static final int STATUS_DONE = 2;

    /**
     * Returns a new mutable list of ids 1 to 14 in ascending order, so callers can change it
     * without affecting later calls.
     */
    public static List<Activity> getAllActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        activities.add(new Activity(1, "Reizen", R.drawable.reizen_notext));
        activities.add(new Activity(2, "Transport", R.drawable.transport_notext));
        activities.add(new Activity(3, "Werken", R.drawable.werken_notext));
        activities.add(new Activity(4, "Omkoppelen", R.drawable.omkoppelen_notext));
        activities.add(new Activity(5, "Schoonmaken", R.drawable.schoonmaken_notext));
        activities.add(new Activity(6, "Pauze", R.drawable.pauze_notext));
        activities.add(new Activity(7, "Opleiding", R.drawable.opleiding_notext));
        activities.add(new Activity(8, "Tanken", R.drawable.tanken_notext));
        activities.add(new Activity(9, "Storing", R.drawable.storing_notext));
        activities.add(new Activity(10, "Reparatie", R.drawable.reparatie_notext));
        activities.add(new Activity(11, "Andere...", R.drawable.anders_notext));
        activities.add(new Activity(12, "Wil werken", R.drawable.wilwerken_notext));
        activities.add(new Activity(13, "Niet Beschikbaar", R.drawable.nietbeschikbaar_notext));
        activities.add(new Activity(14, "Correctie", R.drawable.correctie_notext));
        return activities;
    }

    /**
     * Holds only ids 12 and 13, with the same names and icons as in the full list but as separate
     * Activity instances.
     */
    public static List<Activity> getPrivateActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        activities.add(new Activity(12, "Wil werken", R.drawable.wilwerken_notext));
        activities.add(new Activity(13, "Niet Beschikbaar", R.drawable.nietbeschikbaar_notext));
        return activities;
    }
}
