/*
 * Stand-in for the school's server, which can't be had here: it answers the nine requests that
 * the app sends (backend.API) from the data file stubs/school.json, computing every reply from
 * the request. Start it from the project folder with
 *   mvn -q test-compile exec:java -Dexec.mainClass=schoolserver.SchoolServer -Dexec.classpathScope=test
 * It listens on port 8085 (or the first argument), where API's default base URL points.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    private final JSONObject data;

    SchoolServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port, "stubs/school.json");
        System.out.println("School server stand-in on port " + port);
    }

    /** Serves the data file on the port until the returned server is stopped. */
    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        SchoolServer school = new SchoolServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", school::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = reply(exchange.getRequestURI().getPath().substring(1), form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one request, or null for a request that the server doesn't know. */
    JSONObject reply(String request, Map<String, String> form) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "api_key", form.get("api_key"));
        if (user == null) {
            return message("Unauthorized Access");
        }
        JSONArray result = new JSONArray();
        JSONObject student = student(user, form);
        // Staff have no record of their own and see every event; a student or a parent sees the
        // events of the student's standard.
        boolean staff = !user.has("student_id") && !user.has("children");
        switch (request) {
            case "events":
            case "events_data":
                JSONArray events = data.getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (!staff && (student == null || !contains(event.getJSONArray("standard_ids"), student.getString("standard_id")))) {
                        continue;
                    }
                    if (request.equals("events")) {
                        result.put(new JSONObject().put("id", event.getString("id")).put("event_name", event.getString("event_name")));
                    } else if (!form.containsKey("event_id") || form.get("event_id").equals(event.getString("id"))) {
                        JSONArray entries = event.getJSONArray("entries");
                        for (int j = 0; j < entries.length(); j++) {
                            result.put(entries.getJSONObject(j));
                        }
                    }
                }
                break;
            case "fee_status":
                JSONArray fees = student == null ? new JSONArray() : data.getJSONObject("fees").optJSONArray(student.getString("id"));
                for (int i = 0; fees != null && i < fees.length(); i++) {
                    JSONObject fee = fees.getJSONObject(i);
                    JSONArray payments = fee.getJSONArray("payment");
                    int paid = 0;
                    for (int j = 0; j < payments.length(); j++) {
                        paid += Integer.parseInt(payments.getJSONObject(j).getString("receive_amount"));
                    }
                    JSONObject item = new JSONObject().put("term", fee.getString("term")).put("total", fee.getString("total"));
                    int unpaid = Integer.parseInt(fee.getString("total")) - paid;
                    if (unpaid > 0) {
                        item.put("unpaid", String.valueOf(unpaid));
                    }
                    if (payments.length() > 0) {
                        item.put("payment", payments);
                    }
                    result.put(item);
                }
                break;
            case "medium":
                JSONArray mediums = data.getJSONArray("mediums");
                for (int i = 0; i < mediums.length(); i++) {
                    result.put(new JSONObject().put("id", mediums.getJSONObject(i).getString("id"))
                            .put("medium", mediums.getJSONObject(i).getString("medium")));
                }
                break;
            case "standard":
            case "semester":
            case "division":
                JSONObject medium = find(data.getJSONArray("mediums"), "id", form.get("medium_id"));
                if (medium != null) {
                    result = medium.getJSONArray(request + "s");
                }
                break;
            case "subject":
                JSONArray subjects = data.getJSONArray("subjects");
                for (int i = 0; i < subjects.length(); i++) {
                    JSONObject subject = subjects.getJSONObject(i);
                    // A semester left on its placeholder ("" or "0") doesn't narrow the subjects.
                    String semester = form.getOrDefault("semester_id", "");
                    if (matches(subject, form, "medium_id") && matches(subject, form, "standard_id")
                            && matches(subject, form, "division_id")
                            && (semester.isEmpty() || semester.equals("0") || matches(subject, form, "semester_id"))) {
                        result.put(new JSONObject().put("id", subject.getString("id"))
                                .put("subject_name", subject.getString("subject_name")));
                    }
                }
                break;
            case "test_questions":
                JSONObject chapter = find(data.getJSONArray("chapters"), "id", form.get("chapter_id"));
                JSONArray questions = chapter == null ? new JSONArray() : chapter.getJSONArray("questions");
                int limit = Integer.parseInt(form.getOrDefault("no_question", "0"));
                for (int i = 0; i < questions.length() && result.length() < limit; i++) {
                    if (matches(questions.getJSONObject(i), form, "question_mark", "mark")) {
                        result.put(questions.getJSONObject(i));
                    }
                }
                break;
            default:
                return null;
        }
        if (result.length() == 0) {
            return message("Sorry No Data Found");
        }
        return new JSONObject().put("code", 1).put("result", result);
    }

    /** The student whose data the request asks for: a parent's child_id, else the user's own. */
    private JSONObject student(JSONObject user, Map<String, String> form) throws JSONException {
        JSONArray children = user.optJSONArray("children");
        String id = children == null ? user.optString("student_id", null)
                : contains(children, form.get("child_id")) ? form.get("child_id") : null;
        return find(data.getJSONArray("students"), "id", id);
    }

    private static boolean matches(JSONObject item, Map<String, String> form, String key) throws JSONException {
        return matches(item, form, key, key);
    }

    private static boolean matches(JSONObject item, Map<String, String> form, String key, String itemKey)
            throws JSONException {
        return item.getString(itemKey).equals(form.get(key));
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject message(String text) throws JSONException {
        return new JSONObject().put("code", 0).put("message", text);
    }
}
