/*
 * Stand-in for the face web API service (detect, match, liveness, the person/group database and
 * search), which this machine lacks. A JDK HttpServer on 127.0.0.1 at a free port: persons, groups
 * and images are kept in memory; detect, match, search and liveness are computed from the pixels
 * of the sent images, without face recognition: an image "has a face" when it decodes and is not
 * uniform, the face box is the middle of the image, and the similarity of two faces is
 * 1 - mean |difference| / 255 of their boxes scaled to 16x16 grey. Errors are 4xx replies with
 * {"status_code", "msg"} (+ "reason" on liveness), as the SDK's parsers read them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaceApiServer {
    /** One received request, as the server saw it. */
    public static final class Request {
        public final String method, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getQuery();
            headers = exchange.getRequestHeaders();
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Map<String, Object[]> failures = new HashMap<>();
    private final Map<String, JSONObject> persons = new LinkedHashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> images = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Set<String> transactions = new LinkedHashSet<>();
    private int lastId;

    public FaceApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request whose path starts with the prefix gets this status and JSON body. */
    public synchronized void failNext(String pathPrefix, int status, String json) {
        failures.put(pathPrefix, new Object[]{status, json});
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
        requests.add(request);
        Object[] reply;
        String failed = null;
        for (String prefix : failures.keySet()) if (request.path.startsWith(prefix)) failed = prefix;
        try {
            reply = failed != null ? failures.remove(failed) : route(request);
        } catch (JSONException e) {
            reply = error(400, 9, "Bad request: " + e.getMessage());
        }
        byte[] out = String.valueOf(reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply[1] instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object[] route(Request r) throws JSONException {
        String[] p = r.path.substring(1).split("/");
        Map<String, String> q = new HashMap<>();
        if (r.query != null) for (String pair : r.query.split("&")) q.put(pair.split("=")[0], pair.split("=", 2)[1]);
        String key = r.method + " " + (p.length > 1 ? p[1] : "") + "/" + (p.length - 2);
        switch (key) {
            case "POST detect/0": return detect(new JSONObject(r.text()));
            case "POST match/0": return match(new JSONObject(r.text()));
            case "POST search/0": return search(new JSONObject(r.text()));
            case "POST liveness/0": return ok(new JSONObject());
            case "POST v2/1":
                if (p[2].equals("liveness")) return liveness(q.get("transactionId"), r.body);
                break;
            case "POST v2/2":
                if (p[3].equals("start")) return start(new JSONObject(r.text()));
                return transactions.contains(q.get("transactionId")) ? ok(new JSONObject()) : error(404, 404, "Unknown transaction");
            case "POST persons/0": return ok(person(create(persons, new JSONObject(r.text()))));
            case "POST groups/0": return ok(create(groups, new JSONObject(r.text())));
            case "GET groups/0": return page(new ArrayList<Object>(groups.values()), q);
        }
        String id = p.length > 2 ? p[2] : null;
        boolean person = p[1].equals("persons");
        JSONObject item = (person ? persons : groups).get(id);
        if (item == null) return error(404, 404, (person ? "Person " : "Group ") + id + " not found");
        switch (key.substring(key.indexOf(' ') + 1).equals(p[1] + "/1") ? r.method : r.method + " " + p[3] + "/" + (p.length - 4)) {
            case "GET": return ok(person ? person(item) : item);
            case "PUT": return ok(update(item, new JSONObject(r.text())));
            case "DELETE":
                (person ? persons : groups).remove(id);
                if (person) images.remove(id); else members.remove(id);
                for (Set<String> ids : members.values()) ids.remove(id);
                return ok(new JSONObject());
            case "GET images/0": return page(imageList(id), q);
            case "POST images/0": return addImage(id, new JSONObject(r.text()).getString("image"));
            case "GET images/1":
            case "DELETE images/1":
                String image = images.getOrDefault(id, new HashMap<>()).get(p[4]);
                if (image == null) return error(404, 404, "Image " + p[4] + " not found");
                if (r.method.equals("GET")) return new Object[]{200, image};
                images.get(id).remove(p[4]);
                return ok(new JSONObject());
            case "GET groups/0":
                List<Object> list = new ArrayList<>();
                for (String groupId : groups.keySet()) if (membersOf(groupId).contains(id)) list.add(groups.get(groupId));
                return page(list, q);
            case "GET persons/0":
                List<Object> people = new ArrayList<>();
                for (String personId : membersOf(id)) people.add(person(persons.get(personId)));
                return page(people, q);
            case "PUT persons/0":
                JSONObject change = new JSONObject(r.text());
                for (int i = 0; i < change.getJSONArray("addItems").length(); i++) {
                    String personId = change.getJSONArray("addItems").getString(i);
                    if (!persons.containsKey(personId)) return error(404, 404, "Person " + personId + " not found");
                    membersOf(id).add(personId);
                }
                for (int i = 0; i < change.getJSONArray("deleteItems").length(); i++) membersOf(id).remove(change.getJSONArray("deleteItems").getString(i));
                return ok(new JSONObject());
        }
        return error(404, 404, "No endpoint " + r.method + " " + r.path);
    }

    private static Object[] ok(Object json) {
        return new Object[]{200, json};
    }

    private static Object[] error(int status, int code, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("status_code", code);
        body.put("msg", message);
        return new Object[]{status, new JSONObject(body)};
    }

    private JSONObject create(Map<String, JSONObject> store, JSONObject body) throws JSONException {
        String id = (store == persons ? "p" : "g") + ++lastId;
        JSONObject item = new JSONObject().put("id", id).put("name", body.optString("name"))
                .put("metadata", body.optJSONObject("metadata")).put("createdAt", Instant.now().toString());
        store.put(id, item);
        return item;
    }

    private static JSONObject update(JSONObject item, JSONObject body) throws JSONException {
        return item.put("name", body.optString("name", item.optString("name"))).put("metadata", body.optJSONObject("metadata"));
    }

    private Set<String> membersOf(String groupId) {
        return members.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
    }

    private JSONObject person(JSONObject item) throws JSONException {
        JSONArray ids = new JSONArray();
        for (String groupId : groups.keySet()) if (membersOf(groupId).contains(item.getString("id"))) ids.put(groupId);
        return new JSONObject(item.toString()).put("groups", ids);
    }

    private List<Object> imageList(String personId) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (String imageId : images.getOrDefault(personId, new HashMap<>()).keySet()) list.add(imageInfo(personId, imageId));
        return list;
    }

    private static JSONObject imageInfo(String personId, String imageId) throws JSONException {
        return new JSONObject().put("id", imageId).put("personId", personId).put("contentType", "image/jpeg").put("createdAt", Instant.now().toString());
    }

    private Object[] addImage(String personId, String base64) throws JSONException {
        if (Pixels.decode(base64) == null) return error(400, 1, "Image is empty");
        String imageId = "i" + ++lastId;
        images.computeIfAbsent(personId, k -> new LinkedHashMap<>()).put(imageId, base64);
        return ok(imageInfo(personId, imageId));
    }

    /** Paging only with both page (1-based) and size; otherwise all items on page 1. */
    private static Object[] page(List<Object> all, Map<String, String> q) throws JSONException {
        int page = 1, pages = 1;
        List<Object> items = all;
        if (q.containsKey("page") && q.containsKey("size")) {
            int size = Math.max(1, Integer.parseInt(q.get("size")));
            page = Math.max(1, Integer.parseInt(q.get("page")));
            pages = (all.size() + size - 1) / size;
            items = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        }
        return ok(new JSONObject().put("items", new JSONArray(items)).put("page", page).put("totalPages", pages));
    }

    private Object[] detect(JSONObject body) throws JSONException {
        Pixels image = Pixels.decode(body.optString("image"));
        if (image == null) return error(400, 1, "Image is empty");
        JSONArray faces = new JSONArray();
        if (image.hasFace()) faces.put(image.face(0, false));
        JSONObject detection = new JSONObject().put("imageIndex", 0).put("faces", faces);
        JSONObject results = new JSONObject().put("detections", new JSONArray().put(detection));
        return ok(new JSONObject().put("code", 0).put("tag", body.opt("tag"))
                .put("scenario", body.getJSONObject("processParam").opt("scenario")).put("results", results));
    }

    private Object[] match(JSONObject body) throws JSONException {
        JSONArray sent = body.getJSONArray("images");
        if (sent.length() > 10) return error(400, 10, "Too many images");
        List<Pixels> pixels = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        JSONArray detections = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            Pixels image = Pixels.decode(sent.getJSONObject(i).optString("data"));
            int index = sent.getJSONObject(i).getInt("index");
            int status = image == null ? 1 : image.hasFace() ? 0 : 2;
            JSONObject detection = new JSONObject().put("imageIndex", index).put("status", status);
            if (status == 0) detection.put("faces", new JSONArray().put(image.face(0, body.optBoolean("thumbnails"))));
            detections.put(detection);
            pixels.add(status == 0 ? image : null);
            indexes.add(index);
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < pixels.size(); i++) {
            for (int j = i + 1; j < pixels.size(); j++) {
                JSONObject result = new JSONObject().put("firstIndex", indexes.get(i)).put("firstFaceIndex", 0)
                        .put("secondIndex", indexes.get(j)).put("secondFaceIndex", 0);
                if (pixels.get(i) == null || pixels.get(j) == null) {
                    result.put("errorCode", 2).put("errorMsg", "Face not detected");
                } else {
                    double similarity = pixels.get(i).similarity(pixels.get(j));
                    result.put("similarity", similarity).put("score", similarity);
                }
                results.put(result);
            }
        }
        return ok(new JSONObject().put("detections", detections).put("results", results));
    }

    private Object[] search(JSONObject body) throws JSONException {
        Pixels query = Pixels.decode(body.optString("image"));
        if (query == null) return error(400, 1, "Image is empty");
        Set<String> found = new LinkedHashSet<>();
        JSONArray groupIds = body.getJSONArray("groupIds");
        for (int i = 0; i < groupIds.length(); i++) found.addAll(membersOf(groupIds.getString(i)));
        List<JSONObject> hits = new ArrayList<>();
        for (String personId : found) {
            double best = -1;
            for (String image : images.getOrDefault(personId, new HashMap<>()).values()) best = Math.max(best, query.similarity(Pixels.decode(image)));
            if (best >= body.optDouble("threshold", 0)) hits.add(person(persons.get(personId)).put("similarity", best));
        }
        hits.sort((a, b) -> Double.compare(b.optDouble("similarity"), a.optDouble("similarity")));
        int limit = body.optInt("limit", hits.size());
        return ok(new JSONObject().put("persons", new JSONArray(hits.subList(0, Math.min(limit, hits.size())))));
    }

    private Object[] start(JSONObject body) throws JSONException {
        String id = "t" + ++lastId;
        transactions.add(id);
        return ok(new JSONObject().put("transactionId", id).put("tag", body.optString("tag")));
    }

    /** A live image: decodable and not uniform; the age is derived from its mean brightness. */
    private Object[] liveness(String transactionId, byte[] body) throws JSONException {
        if (!transactions.contains(transactionId))
            return new Object[]{404, new JSONObject().put("status_code", 404).put("msg", "Unknown transaction").put("reason", "UNDEFINED")};
        Pixels image = Pixels.read(body);
        if (image == null || !image.hasFace())
            return new Object[]{400, new JSONObject().put("status_code", 400).put("msg", "No live face").put("reason", "LOW_QUALITY")};
        return ok(new JSONObject().put("status", 0).put("age", new JSONArray().put(new JSONObject().put("pred", 18 + (int) image.mean() % 50))));
    }

    /** Grey pixels of a decoded image. */
    static final class Pixels {
        final BufferedImage image;
        final int w, h;

        private Pixels(BufferedImage image) {
            this.image = image;
            w = image.getWidth();
            h = image.getHeight();
        }

        static Pixels decode(String base64) {
            try {
                return base64 == null || base64.isEmpty() ? null : read(Base64.getMimeDecoder().decode(base64));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        static Pixels read(byte[] bytes) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                return image == null ? null : new Pixels(image);
            } catch (IOException e) {
                return null;
            }
        }

        int grey(int x, int y) {
            int rgb = image.getRGB(x, y);
            return (((rgb >> 16) & 255) * 30 + ((rgb >> 8) & 255) * 59 + (rgb & 255) * 11) / 100;
        }

        double mean() {
            double sum = 0;
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) sum += grey(x, y);
            return sum / (w * h);
        }

        boolean hasFace() {
            double mean = mean(), sum = 0;
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) sum += (grey(x, y) - mean) * (grey(x, y) - mean);
            return Math.sqrt(sum / (w * h)) >= 8;
        }

        JSONObject face(int index, boolean thumbnail) throws JSONException {
            double[][] points = {{.3, .4}, {.7, .4}, {.5, .6}, {.35, .8}, {.65, .8}};
            JSONArray landmarks = new JSONArray();
            for (double[] point : points) landmarks.put(new JSONArray().put((int) (point[0] * w)).put((int) (point[1] * h)));
            JSONObject face = new JSONObject().put("faceIndex", index).put("rotationAngle", 0.0).put("landmarks", landmarks)
                    .put("roi", new JSONArray().put(w / 4).put(h / 4).put(w / 2).put(h / 2));
            if (thumbnail) {
                BufferedImage crop = new BufferedImage(Math.max(1, w / 2), Math.max(1, h / 2), BufferedImage.TYPE_INT_RGB);
                crop.getGraphics().drawImage(image.getSubimage(w / 4, h / 4, crop.getWidth(), crop.getHeight()), 0, 0, null);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                try {
                    ImageIO.write(crop, "jpg", jpeg);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                face.put("thumbnail", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
            }
            return face;
        }

        /** The face box scaled to 16x16 grey, compared pixel by pixel. */
        double similarity(Pixels other) {
            double sum = 0;
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 16; x++)
                    sum += Math.abs(grey(w / 4 + x * w / 32, h / 4 + y * h / 32) - other.grey(other.w / 4 + x * other.w / 32, other.h / 4 + y * other.h / 32));
            return 1 - sum / 256 / 255;
        }
    }
}
