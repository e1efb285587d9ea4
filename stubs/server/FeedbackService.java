/*
 * Stand-in for the feedback service (api-service.example/cloud-feedback/rest/userfeedback/...): the question
 * types of an app (questypes?appId=), submit, append, history, detail and unread. A submitted note is kept for
 * the run and comes back in the history and, with its appended notes, in the detail. Types and status names
 * come from data/feedback.json, and so do the earlier questions of the device (with the service's reply) that
 * the run starts with. The STS token (rest/aliyun/oss/sts/token) gives the temporary credentials for the
 * screenshot upload to OSS (OssService). The pad's feedback service
 * (api-service.example/cloud-mobile-browser/browser/userfeedback/...: submit, add, history, information) answers
 * from the same questions, in the pad's shapes: a device's questions, those of its deviceNumber and the earlier
 * ones of the data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

final class FeedbackService {
    private static final String BASE = "/cloud-feedback/rest/userfeedback/";
    private static final String PAD = "/cloud-mobile-browser/browser/userfeedback/";
    /**
     * The questions of this run, newest last: each {id, note, quesType, quesTypeName, createTime, status, notes []};
     * the first ones are data/feedback.json's earlier questions.
     */
    private static final List<JsonObject> QUESTIONS = new ArrayList<>();

    private FeedbackService() {
    }

    static void register() {
        String host = "api-service.example";
        StubServer.route(host, BASE + "questypes", FeedbackService::types);
        StubServer.route(host, BASE + "submit", FeedbackService::submit);
        StubServer.route(host, BASE + "append", FeedbackService::append);
        StubServer.route(host, BASE + "history", call -> page(call, false));
        StubServer.route(host, BASE + "unread", call -> page(call, true));
        StubServer.route(host, BASE + "detail", FeedbackService::detail);
        StubServer.route(host, "/cloud-feedback/rest/aliyun/oss/sts/token", FeedbackService::stsToken);
        StubServer.route(host, PAD + "submit", FeedbackService::padSubmit);
        StubServer.route(host, PAD + "add", FeedbackService::padAdd);
        StubServer.route(host, PAD + "history", FeedbackService::padHistory);
        StubServer.route(host, PAD + "information", FeedbackService::padInformation);
    }

    private static JsonObject answer(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String param(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    /**
     * POST (signed form) -> {statusCode 200, accessKeyId, accessKeySecret, securityToken, expiration}: credentials
     * made from the request's bytes (its nonce and time), valid for data/feedback.json's ossTokenSeconds.
     */
    static MockResponse stsToken(StubServer.Call call) throws Exception {
        // The credentials come from a hash of the request's bytes alone, so the same request gives
        // the same keys, and the signature on the form is never checked.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(call.bytes);
        String hex = String.format("%064x", new BigInteger(1, digest));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds = StubServer.data("feedback.json").get("ossTokenSeconds").getAsLong();
        JsonObject token = new JsonObject();
        token.addProperty("statusCode", 200);
        token.addProperty("accessKeyId", "STS." + hex.substring(0, 24));
        token.addProperty("accessKeySecret", hex.substring(24));
        token.addProperty("securityToken", Base64.getEncoder().encodeToString(digest));
        token.addProperty("expiration", utc.format(new Date(System.currentTimeMillis() + seconds * 1000)));
        return StubServer.json(token);
    }

    /** GET ?appId= -> {code, data [{code, name}]}. */
    static MockResponse types(StubServer.Call call) throws Exception {
        JsonObject types = StubServer.data("feedback.json").getAsJsonObject("types");
        JsonElement list = types.has(call.param("appId")) ? types.get(call.param("appId")) : new JsonArray();
        return StubServer.json(answer("Success", list));
    }

    /** POST {note, quesType, ...} -> {code, message "Success"}; a note is needed. */
    static synchronized MockResponse submit(StubServer.Call call) throws Exception {
        JsonObject request = call.json();
        String note = param(request, "note");
        if (note.isEmpty()) return StubServer.json(answer("note is needed", null));
        ask(note, param(request, "quesType"));
        return StubServer.json(answer("Success", null));
    }

    /** A new question of the run, waiting for its reply, with the note as its first entry. */
    private static JsonObject ask(String note, String type) throws Exception {
        String typeName = "";
        // Type names are looked up only in app 100011's list, whatever app the note came from; a
        // code not in that list leaves the name empty.
        for (JsonElement t : StubServer.data("feedback.json").getAsJsonObject("types").getAsJsonArray("100011")) {
            if (t.getAsJsonObject().get("code").getAsString().equals(type)) typeName = t.getAsJsonObject().get("name").getAsString();
        }
        JsonObject question = new JsonObject();
        // questions() loads the data file's earlier questions on first use, so the new id is one
        // more than everything kept so far; with 3 earlier questions, the first submit gets id 4.
        question.addProperty("id", questions().size() + 1);
        question.addProperty("note", note);
        question.addProperty("quesType", type.isEmpty() ? 0 : Integer.parseInt(type));
        question.addProperty("quesTypeName", typeName);
        question.addProperty("createTime", now());
        question.addProperty("updateTime", now());
        question.addProperty("status", 0);
        question.addProperty("statusName", StubServer.data("feedback.json").getAsJsonObject("statuses").get("0").getAsString());
        question.addProperty("unread", false);
        JsonArray notes = new JsonArray();
        notes.add(entry(note));
        question.add("notes", notes);
        QUESTIONS.add(question);
        return question;
    }

    private static JsonObject entry(String note) {
        JsonObject e = new JsonObject();
        e.addProperty("createTime", now());
        e.addProperty("infoType", 1);
        e.addProperty("note", note);
        return e;
    }

    private static List<JsonObject> questions() {
        if (QUESTIONS.isEmpty()) {
            try {
                for (JsonElement q : StubServer.data("feedback.json").getAsJsonArray("questions")) QUESTIONS.add(q.getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return QUESTIONS;
    }

    private static JsonObject find(String id) {
        for (JsonObject q : questions()) {
            if (q.get("id").getAsString().equals(id)) return q;
        }
        return null;
    }

    /** POST {quesId, note} -> {code, message "Success"}: the note joins the question's detail. */
    static synchronized MockResponse append(StubServer.Call call) {
        JsonObject request = call.json();
        return add(find(param(request, "quesId")), param(request, "note"));
    }

    private static MockResponse add(JsonObject question, String note) {
        if (question == null || note.isEmpty()) return StubServer.json(answer("no such question or no note", null));
        question.getAsJsonArray("notes").add(entry(note));
        question.addProperty("updateTime", now());
        return StubServer.json(answer("Success", null));
    }

    /** POST {current, size} -> {code, data {current, size, total, pages, records []}}, newest first; unread: those not yet read. */
    static synchronized MockResponse page(StubServer.Call call, boolean unreadOnly) {
        JsonObject request = call.json();
        int current = Math.max(1, parseInt(param(request, "current"), 1));
        int size = Math.max(1, parseInt(param(request, "size"), 10));
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = questions().size() - 1; i >= 0; i--) {
            if (!unreadOnly || QUESTIONS.get(i).get("unread").getAsBoolean()) chosen.add(QUESTIONS.get(i));
        }
        JsonArray records = new JsonArray();
        // Page 2 of size 10 takes indexes 10 to 19 of the newest-first list; a page past the end
        // gives empty records while total and pages stay as they are.
        for (int i = (current - 1) * size; i < Math.min(chosen.size(), current * size); i++) {
            JsonObject record = chosen.get(i).deepCopy();
            record.remove("notes");
            records.add(record);
        }
        JsonObject data = pageData(current, size, chosen.size(), records);
        // Fixed values, not worked out from the request.
        data.addProperty("searchCount", true);
        data.addProperty("hitCount", false);
        return StubServer.json(answer("Success", data));
    }

    /** POST {quesId, asc} -> {code, data [{createTime, infoType, note}]}: the note, what was appended and the replies (infoType 2), which are read then. */
    static synchronized MockResponse detail(StubServer.Call call) {
        JsonObject request = call.json();
        JsonObject question = find(param(request, "quesId"));
        JsonArray notes = new JsonArray();
        if (question != null) {
            question.addProperty("unread", false);
            for (JsonElement e : question.getAsJsonArray("notes")) notes.add(e);
            // Only the exact string "false" turns the notes newest first; a missing or other asc
            // keeps them oldest first.
            if ("false".equals(param(request, "asc"))) {
                JsonArray reversed = new JsonArray();
                for (int i = notes.size() - 1; i >= 0; i--) reversed.add(notes.get(i));
                notes = reversed;
            }
        }
        return StubServer.json(answer("Success", notes));
    }

    /** Pad, multipart form {deviceNumber, note, type, ...} -> {code, message "Success"}; a device and a note are needed. */
    static synchronized MockResponse padSubmit(StubServer.Call call) throws Exception {
        String device = call.param("deviceNumber");
        String note = call.param("note");
        if (device.isEmpty() || note.isEmpty()) return StubServer.json(answer("deviceNumber and note are needed", null));
        ask(note, call.param("type")).addProperty("deviceNumber", device);
        return StubServer.json(answer("Success", null));
    }

    /** Pad, multipart form {qid, note, ...} -> {code, message "Success"}: the note joins the question's conversation. */
    static synchronized MockResponse padAdd(StubServer.Call call) {
        return add(find(call.param("qid")), call.param("note"));
    }

    /**
     * Pad, GET ?deviceNumber= -> {code, message, data [{id, title, createTime, replyTime, status}]}: the device's
     * questions, newest first; the pad's status is 1 while a question waits for its reply, 2 once replied.
     */
    static synchronized MockResponse padHistory(StubServer.Call call) {
        String device = call.param("deviceNumber");
        if (device.isEmpty()) return StubServer.json(answer("deviceNumber is needed", null));
        JsonArray list = new JsonArray();
        for (int i = questions().size() - 1; i >= 0; i--) {
            JsonObject q = QUESTIONS.get(i);
            // A question without a deviceNumber, such as the data file's earlier ones or one sent
            // through submit, is listed for every device.
            if (q.has("deviceNumber") && !param(q, "deviceNumber").equals(device)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", param(q, "id"));
            item.addProperty("title", param(q, "note"));
            item.addProperty("createTime", param(q, "createTime"));
            if (q.has("replyTime")) item.add("replyTime", q.get("replyTime"));
            int status = q.get("status").getAsInt();
            // A waiting question's status 0 becomes the pad's 1; every other status is passed on
            // as it is.
            item.addProperty("status", status == 0 ? 1 : status);
            list.add(item);
        }
        return StubServer.json(answer("Success", list));
    }

    /**
     * Pad, GET ?id=&current=&size= -> {code, message, data {current, size, total, pages, records [{type, note,
     * createTime}]}}: a page of the question's conversation, newest first (type 2: the service's reply).
     */
    static synchronized MockResponse padInformation(StubServer.Call call) {
        JsonObject question = find(call.param("id"));
        if (question == null) return StubServer.json(answer("no such question", null));
        int current = Math.max(1, parseInt(call.param("current"), 1));
        int size = Math.max(1, parseInt(call.param("size"), 10));
        JsonArray notes = question.getAsJsonArray("notes");
        JsonArray records = new JsonArray();
        // The walk starts from the newest note and skips whole pages; with 5 notes, page 2 of size
        // 2 begins at index 5 - 1 - 2 = 2 and takes notes 2 and 1.
        for (int i = notes.size() - 1 - (current - 1) * size; i >= 0 && records.size() < size; i--) {
            JsonObject note = notes.get(i).getAsJsonObject();
            JsonObject record = new JsonObject();
            record.add("type", note.get("infoType"));
            record.add("note", note.get("note"));
            record.add("createTime", note.get("createTime"));
            records.add(record);
        }
        return StubServer.json(answer("Success", pageData(current, size, notes.size(), records)));
    }

    /** {current, size, total, pages, records}: page current (from 1) of size records out of total. */
    private static JsonObject pageData(int current, int size, int total, JsonArray records) {
        JsonObject data = new JsonObject();
        data.addProperty("current", current);
        data.addProperty("size", size);
        data.addProperty("total", total);
        // This rounds up, so 21 records of size 10 make 3 pages and 0 records make 0 pages.
        data.addProperty("pages", (total + size - 1) / size);
        data.add("records", records);
        return data;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
