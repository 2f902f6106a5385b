/*
 * Stand-in for the company's work server, which can't be had here. It answers the calls of
 * ../shared/API.md as the app's callers read them, on 127.0.0.1: accounts, companies, customers,
 * machines, articles, bewerkingen and planned assignments come from seed.json beside this file;
 * what the app sends (assignments, activities, locations) is kept in memory until it stops.
 * Start it alone from the project root: java -cp <org.json jar> stubs/workserver/WorkServer.java [port]
 */
package workserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkServer {

    public static final String SEED = "stubs/workserver/seed.json";

    private final HttpServer server;
    private JSONArray users, companies, assignments, activities, locations;
    private int nextAssignmentId, nextActivityId;

    public WorkServer(int port, String seedFile) throws IOException {
        load(seedFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WorkServer workServer = new WorkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, SEED);
        System.out.println("Work server on http://127.0.0.1:" + workServer.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets everything the app sent and starts again from the seed file. */
    public synchronized void load(String seedFile) throws IOException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        users = seed.getJSONArray("Users");
        companies = seed.getJSONArray("Companies");
        assignments = seed.getJSONArray("Assignments");
        activities = new JSONArray();
        locations = new JSONArray();
        nextAssignmentId = 1;
        for (int i = 0; i < assignments.length(); i++)
            nextAssignmentId = Math.max(nextAssignmentId, assignments.getJSONObject(i).getInt("AssignmentId") + 1);
        nextActivityId = 1;
    }

    /** The assignments the server holds for a user, finished ones included. */
    public synchronized JSONArray assignmentsOf(int userId) {
        return select(assignments, "UserId", userId);
    }

    public synchronized JSONArray activitiesOf(int userId) {
        return select(activities, "UserId", userId);
    }

    public synchronized JSONArray locationsOf(int userId) {
        return select(locations, "UserId", userId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
            answer.put("Data", route(path, body.isEmpty() ? null : new JSONObject(body)));
            answer.put("Error", false);
        } catch (Exception e) {
            answer = new JSONObject().put("Error", true).put("Message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String[] path, JSONObject body) {
        String call = path[0] + (path.length > 1 && !path[0].equals("bewerking") ? "/" + path[1] : "");
        switch (call) {
            case "mobileaccount":
                return login(body.getJSONObject("data"));
            case "assignment/getassignments":
                return openAssignments(user(Integer.parseInt(path[2])).getInt("Id"));
            case "assignment/saveassignment":
                return saveAssignments(body.getJSONObject("data"));
            case "activity":
                return saveActivities(body.getJSONObject("data"));
            case "location":
                return saveLocations(body.getJSONObject("data"));
            case "article/getarticles":
                return catalogue(Integer.parseInt(path[2]), "Articles");
            case "machine/getmachines":
                return catalogue(Integer.parseInt(path[2]), "Machines");
            case "bewerking":
                return catalogue(Integer.parseInt(path[1]), "Bewerkingen");
            case "customer/searchcustomer":
                return searchCustomers(body.getInt("UserId"), body.getString("CustomerQuery"));
            default:
                throw new IllegalArgumentException("Onbekende aanroep: " + String.join("/", path));
        }
    }

    private int login(JSONObject data) {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("TelephoneNumber").equals(data.optString("telephonenumber"))) {
                if (!user.getString("Password").equals(data.optString("password")))
                    throw new IllegalArgumentException("Wachtwoord onjuist");
                return user.getInt("Id");
            }
        }
        throw new IllegalArgumentException("Onbekend telefoonnummer");
    }

    private JSONObject user(int userId) {
        JSONArray found = select(users, "Id", userId);
        if (found.length() == 0)
            throw new IllegalArgumentException("Onbekende gebruiker " + userId);
        return found.getJSONObject(0);
    }

    private JSONObject company(int userId) {
        return select(companies, "Id", user(userId).getInt("CompanyId")).getJSONObject(0);
    }

    private JSONArray catalogue(int userId, String kind) {
        JSONObject company = company(userId);
        JSONArray items = new JSONArray(company.getJSONArray(kind).toString());
        for (int i = 0; i < items.length(); i++)
            items.getJSONObject(i).put("CompanyId", company.getInt("Id"));
        return items;
    }

    private JSONArray searchCustomers(int userId, String query) {
        JSONArray customers = company(userId).getJSONArray("Customers");
        JSONArray found = new JSONArray();
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("CustomerName").toLowerCase().contains(query.toLowerCase()))
                found.put(customer);
        }
        return found;
    }

    private JSONArray openAssignments(int userId) {
        JSONArray own = assignmentsOf(userId), open = new JSONArray();
        for (int i = 0; i < own.length(); i++)
            if (!own.getJSONObject(i).has("EndDate"))
                open.put(own.getJSONObject(i));
        return open;
    }

    private JSONArray saveAssignments(JSONObject data) {
        int userId = user(data.getInt("userid")).getInt("Id");
        JSONArray sent = data.getJSONArray("assignments"), saved = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject in = sent.getJSONObject(i);
            JSONObject assignment = in.getInt("assignmentid") == 0 ? newAssignment(in, userId)
                    : find(assignmentsOf(userId), "AssignmentId", in.getInt("assignmentid"));
            assignment.put("StatusId", in.getInt("statusid"));
            if (in.has("remarks"))
                assignment.put("Remarks", in.getString("remarks"));
            if (in.has("enddate"))
                assignment.put("EndDate", in.getString("enddate"));
            if (in.has("machines"))
                assignment.put("Machines", in.getJSONArray("machines"));
            if (in.has("articles")) {
                JSONArray articles = new JSONArray();
                for (int j = 0; j < in.getJSONArray("articles").length(); j++) {
                    JSONObject article = in.getJSONArray("articles").getJSONObject(j);
                    articles.put(new JSONObject().put("ArticleId", article.getInt("articleid"))
                            .put("Amount", article.getDouble("amount")));
                }
                assignment.put("Articles", articles);
            }
            saved.put(new JSONObject().put("Key", in.getInt("key")).put("AssignmentId", assignment.getInt("AssignmentId")));
        }
        return saved;
    }

    private JSONObject newAssignment(JSONObject in, int userId) {
        JSONObject assignment = new JSONObject().put("AssignmentId", nextAssignmentId++).put("UserId", userId)
                .put("Date", in.getString("startdate")).put("AssignmentDescription", in.getString("description"))
                .put("Customer", in.getString("customer")).put("CustomerAddress", "").put("Remarks", JSONObject.NULL)
                .put("CustomerLocationId", in.getInt("customerlocationId")).put("CustomerId", in.getInt("customerId"))
                .put("BewerkingId", in.getInt("bewerkingId")).put("BewerkingName", in.getString("bewerkingName"))
                .put("Articles", new JSONArray()).put("Machines", new JSONArray());
        for (String part : new String[] {"Street", "Number", "Zip", "City", "Country"})
            assignment.put(part, in.getString(part.toLowerCase()));
        assignments.put(assignment);
        return assignment;
    }

    private JSONArray saveActivities(JSONObject data) {
        int userId = user(data.getInt("userid")).getInt("Id");
        JSONArray sent = data.getJSONArray("activities"), saved = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject in = sent.getJSONObject(i);
            JSONObject activity;
            if (in.getInt("activityid") == 0) {
                activity = new JSONObject().put("ActivityId", nextActivityId++).put("UserId", userId).put("Key", in.getInt("key"));
                activities.put(activity);
            } else {
                activity = find(activitiesOf(userId), "ActivityId", in.getInt("activityid"));
            }
            activity.put("ActivityDescriptionId", in.getInt("activitydescriptionid")).put("AssignmentId", in.getInt("assignmentid"))
                    .put("Time", in.getString("time")).put("Remarks", in.getString("remarks"));
            if (in.has("endtime"))
                activity.put("EndTime", in.getString("endtime"));
            saved.put(new JSONObject().put("Key", activity.getInt("Key")).put("ActivityId", activity.getInt("ActivityId")));
        }
        return saved;
    }

    private int saveLocations(JSONObject data) {
        int userId = user(data.getInt("userid")).getInt("Id");
        JSONArray sent = data.getJSONArray("locations");
        for (int i = 0; i < sent.length(); i++)
            locations.put(new JSONObject(sent.getJSONObject(i).toString()).put("UserId", userId));
        return sent.length();
    }

    private static JSONArray select(JSONArray rows, String key, int value) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getInt(key) == value)
                found.put(rows.getJSONObject(i));
        return found;
    }

    private static JSONObject find(JSONArray rows, String key, int value) {
        JSONArray found = select(rows, key, value);
        if (found.length() == 0)
            throw new IllegalArgumentException("Onbekend: " + key + " " + value);
        return found.getJSONObject(0);
    }
}
