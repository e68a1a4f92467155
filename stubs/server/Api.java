/*
 * Answers the school app's requests against one shared JSON state object. http() unwraps a POST
 * body (a key exchange, a link record, or an eClassRequest envelope in the clear or encrypted) and
 * hands the method and request to call(), whose switch builds each reply with ok, fail or method.
 * form() and page() serve the web module pages, and socket() handles the group-message WebSocket
 * frames, pushing to members through notifyMembers. Every entry point locks the state object, so
 * HTTP and socket handlers never interleave their reads and writes. Lists live under named keys of
 * the state, are filtered by their _to arrays and are stripped of underscore keys by clean before
 * they are sent.
 */
package server;

// Stand-in school server's request handling: one switch on RequestMethod, each answer computed from the
// state (school.json). Data items keep the wire form the app reads; keys starting with "_" are the
// server's own (_to = the UserIDs that see an item), "{base}" in a string is this server's URL and, in
// the user settings that login hands out (userSettings, then the teacher's _settings), "{uid}" the user's id.

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no school data of its own: apart from unfinished uploads and finished files, everything
 * lives in the server's state object and is changed in place.
 */
final class Api {
    private final Server server;
    /**
     * The server's state object itself, not a copy, so every change made here is seen by the
     * server; the entry points synchronize on it.
     */
    private final JSONObject st;
    /** Files uploaded to this server, by URL path. */
    final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Unfinished chunked uploads, keyed by uid/album/file name; read and written only by addPhoto,
     * which http reaches while holding the state lock.
     */
    private final java.util.Map<String, java.io.ByteArrayOutputStream> uploads = new java.util.HashMap<>();

    Api(Server server) {
        this.server = server;
        this.st = server.state;
    }

    // ---- entry points ----

    /** A POST with a JSON body. */
    JSONObject http(String path, String body) throws JSONException {
        // A body starting with [ is an array and is wrapped as {data: [...]}, so the rest of the
        // method always works on an object; an empty or malformed body throws JSONException to the
        // caller.
        Object parsed = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
        JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject().put("data", parsed);
        // Everything below reads or changes the shared state, so it runs under the same lock as
        // page and socket.
        synchronized (st) {
            // Paths containing link_record are stored and acknowledged at once, skipping both the
            // key exchange and the method switch.
            if (path.contains("link_record")) return linkRecord(path, json);
            // A body carrying a public key is the key exchange: it is recorded under its
            // RequestMethod, or GetAESKey when it has no eClassRequest, and answered with the
            // app-enabled flag. The wrapped AES key is added only when that flag is not 0, so a
            // disabled school hands out no key.
            PublicKey key = Codec.findPublicKey(json);
            if (key != null) {
                JSONObject e = json.optJSONObject("eClassRequest");
                server.record(path, e == null ? "GetAESKey" : e.optString("RequestMethod"), json);
                JSONObject reply = ok(new JSONObject().put("eClassTeacherAppEnabled", st.optInt("eClassTeacherAppEnabled", 1)));
                if (st.optInt("eClassTeacherAppEnabled", 1) != 0) reply.put("EncryptedAESKey", server.codec.wrapKey(key));
                return reply;
            }
            // envelope finds the eClassRequest either in the clear or inside one of the body's
            // encrypted string values; null means none could be read.
            JSONObject env = envelope(json);
            if (env == null) return fail(1, "Unreadable request");
            String method = env.optString("RequestMethod");
            // flat means the method and its fields sit directly in the body with no Request
            // object, so the body itself is the request. Example: {RequestMethod: Login, UserName:
            // x} gives the whole body; {eClassRequest: {RequestMethod: Login, Request: {...}}}
            // gives the inner Request; an envelope without Request gives an empty request.
            boolean flat = !env.has("Request") && env.has("RequestMethod") && env == json;
            JSONObject req = flat ? json : env.optJSONObject("Request") != null ? env.optJSONObject("Request") : new JSONObject();
            // The request is recorded before the switch runs, so unknown methods are logged too.
            server.record(path, method, req);
            return call(method, req, env);
        }
    }

    /** A POST with a form body (pages' own forms): recorded; a page of this server answers with its page, else Y. */
    String form(String path, String query, String body) throws JSONException {
        // The URL-encoded body is decoded into fields and passed to page, so a page with its own
        // form (comments, ValriVo) can act on the submission.
        JSONObject fields = fields(body);
        server.record(path, "POST", fields);
        String page = page(path, query, fields);
        // page gives null only for a form posted to a path it has no handler for; that post gets
        // the JSON Y acknowledgement instead of HTML.
        return page != null ? page : new JSONObject().put("ReturnResult", "Y").toString();
    }

    private static JSONObject fields(String text) throws JSONException {
        JSONObject fields = new JSONObject();
        // A null text gives no fields. Each pair splits at its first = only, so a value may hold
        // =; a key without = gets an empty value, an empty key is dropped and a repeated key keeps
        // its last value. Example: a=1&b=x%3Dy&c gives {a: 1, b: x=y, c: ''}.
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            // URLDecoder turns + into a space and %XX escapes into UTF-8 bytes; a malformed escape
            // such as a lone % throws, and the text is then kept undecoded.
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Three tries in order: an eClassRequest object in the body, the body itself when it names
     * RequestMethod, then each string value decrypted by the codec, taking the first that yields
     * an eClassRequest or a RequestMethod. Values that are not strings, or that decrypt to null,
     * are skipped.
     */
    private JSONObject envelope(JSONObject json) {
        Object e = json.opt("eClassRequest");
        if (e instanceof JSONObject) return (JSONObject) e;
        if (json.has("RequestMethod")) return json;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            Object v = json.opt(it.next());
            if (!(v instanceof String)) continue;
            JSONObject d = server.codec.decrypt((String) v);
            if (d == null) continue;
            if (d.optJSONObject("eClassRequest") != null) return d.optJSONObject("eClassRequest");
            if (d.has("RequestMethod")) return d;
        }
        return null;
    }

    private JSONObject linkRecord(String path, JSONObject json) throws JSONException {
        JSONObject env = envelope(json);
        // The record keeps the decoded envelope when one could be read, else the raw body,
        // together with the path and the arrival time.
        JSONObject rec = new JSONObject().put("path", path).put("time", now()).put("body", env != null ? env : json);
        list("linkRecords").put(rec);
        server.record(path, "linkRecord", rec);
        return ok(new JSONObject().put("Status", "ACK"));
    }

    /**
     * A web module page: a photo's comments (with a form to add one) and information, the ValriVo form;
     * the photo pages hand the photo's counts to the app (android.onData). Any other path gets a plain page
     * (GET) or null (a form sent to it).
     */
    String page(String path, String query, JSONObject form) throws JSONException {
        // The query is parsed like a form body; a null query gives no parameters, so every optInt
        // below reads 0.
        JSONObject q = fields(query);
        // The page name is the last path segment without .php: /web/photo_comment.php gives
        // photo_comment.
        String name = path.replaceAll(".*/", "").replaceAll("\\.php$", "");
        StringBuilder b = new StringBuilder();
        synchronized (st) {
            // Only photo_ pages look up a photo, by the photoID parameter; a missing or unknown id
            // leaves p null, and the request falls through to the later branches.
            JSONObject p = name.startsWith("photo_") ? find("photos", "PhotoID", q.optInt("photoID")) : null;
            // The commenter comes from the UserID parameter; when that user is unknown, the
            // comment is stored with an empty name.
            JSONObject me = byId(q.optInt("UserID"));
            if (p != null && name.equals("photo_comment")) {
                JSONArray c = p.optJSONArray("_comments");
                // The comment list is created on first use and stored on the photo, so later
                // requests see it.
                if (c == null) p.put("_comments", c = new JSONArray());
                // A blank posted comment is ignored but the page is still shown; each accepted
                // comment raises CommentTotal by one, so the count handed to the app grows with
                // it.
                if (form != null && !form.optString("Comment").trim().isEmpty()) {
                    c.put(new JSONObject().put("UserID", q.optInt("UserID")).put("Name", me == null ? "" : me.optString("EnglishName"))
                            .put("Comment", form.optString("Comment").trim()).put("DateInput", now()));
                    p.put("CommentTotal", p.optInt("CommentTotal") + 1);
                }
                // Comments appear in the order they were added, with name and text escaped.
                for (int i = 0; i < c.length(); i++)
                    b.append("<p><b>").append(esc(c.getJSONObject(i).optString("Name"))).append("</b> ").append(esc(c.getJSONObject(i).optString("Comment"))).append("</p>");
                b.append("<form method=\"post\"><input name=\"Comment\"><button type=\"submit\">Send</button></form>");
            } else if (p != null) {
                b.append("<p>").append(esc(p.optString("Description"))).append("</p><p>Views ").append(p.optInt("ViewTotal")).append(", likes ")
                        .append(p.optInt("FavoriteTotal")).append(", comments ").append(p.optInt("CommentTotal")).append("</p>");
            } else if (name.equals("valrivo_add") && form != null) {
                // A ValriVo submission needs both a known StudentID and a known StatusName;
                // otherwise the answer is a short prompt and nothing is stored.
                JSONObject s = find("students", "StudentID", form.optInt("StudentID")), status = find("valrivoStatuses", "StatusName", form.optString("StatusName"));
                if (s == null || status == null) return html(name, "<p>Choose a student and a status.</p>");
                JSONObject c = find("classes", "ClassName", s.optString("ClassName"));
                // nextId gives one more than the largest RecordID in the list, or 1 for an empty
                // list.
                int id = nextId("valrivo", "RecordID");
                // The record starts as a copy of the status entry, made through its JSON text so
                // later edits leave the status alone, then gets the date and time cut from now():
                // characters 0 to 10 give yyyy-MM-dd and 11 to 16 give HH:mm. Its _to holds the
                // class teacher of the student's class, or 0 when the class is unknown.
                list("valrivo").put(new JSONObject(status.toString()).put("RecordID", id).put("RecordDate", now().substring(0, 10)).put("RecordTime", now().substring(11, 16))
                        .put("BehaviourOne", form.optString("BehaviourOne")).put("BehaviourTwo", "").put("MealSection", "").put("Duration", form.optString("Duration"))
                        .put("url", "{base}web/valrivo.php?RecordID=" + id).put("Name", s.optString("NameEn")).put("ClassName", s.optString("ClassName"))
                        .put("_to", new JSONArray().put(c == null ? 0 : c.optInt("ClassTeacherID"))));
                return html(name, "<p>Saved.</p>");
            } else if (name.equals("valrivo_add")) {
                // Without a submission the form lists the students and the statuses that items
                // gives for user 0, that is, those with no _to or with 0 in it.
                b.append("<form method=\"post\"><select name=\"StudentID\">");
                for (JSONObject s : items("students", 0))
                    b.append("<option value=\"").append(s.optInt("StudentID")).append("\">").append(esc(s.optString("ClassName") + " " + s.optString("NameEn"))).append("</option>");
                b.append("</select><select name=\"StatusName\">");
                for (JSONObject s : items("valrivoStatuses", 0)) b.append("<option>").append(esc(s.optString("StatusName"))).append("</option>");
                b.append("</select><input name=\"BehaviourOne\"><input name=\"Duration\"><button type=\"submit\">Save</button></form>");
            } else if (form != null) {
                return null;
            } else {
                // A GET of any other page echoes its path and query, escaped.
                b.append("<p>").append(esc(path)).append(query == null ? "" : "?" + esc(query)).append("</p>");
            }
            // Photo pages get the title on top and a script that passes CommentTotal,
            // FavoriteTotal and ViewTotal to the app's android bridge as a query string such as
            // CommentTotal=2&FavoriteTotal=1&ViewTotal=5; in a browser without window.android the
            // call is skipped.
            if (p != null) {
                JSONObject counts = new JSONObject().put("CommentTotal", p.optInt("CommentTotal")).put("FavoriteTotal", p.optInt("FavoriteTotal")).put("ViewTotal", p.optInt("ViewTotal"));
                b.insert(0, "<h2>" + esc(p.optString("Title")) + "</h2>").append("<script>var s = ").append(counts)
                        .append("; if (window.android) android.onData(Object.keys(s).map(function (k) { return k + '=' + s[k]; }).join('&'));</script>");
            }
        }
        return html(name, b.toString());
    }

    private static String html(String title, String body) {
        // An empty title gives the heading eClass while the title tag stays empty.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title.isEmpty() ? "eClass" : title)
                + "</h1>" + body + "</body></html>";
    }

    /**
     * & is replaced first, so the & of the later entities is not escaped a second time; quotes are
     * left as they are.
     */
    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- the switch ----

    JSONObject call(String method, JSONObject r, JSONObject env) throws JSONException {
        // The teacher comes from the envelope's session id, else from a user id or login in the
        // request; uid is 0 when none is found, and with uid 0 the lists show only items with no
        // _to or with 0 in it.
        JSONObject me = teacher(r, env);
        int uid = me == null ? 0 : me.optInt("UserID");
        // Most cases answer through ok or fail (ReturnResult Y or N); the school list, Login's own
        // error replies and the group-message service cases build other shapes.
        switch (method) {
            // school list and account
            case "getSchoolListVersionWithNewSchoolData":
                return schoolList(r);
            case "Login":
                return login(r, env);
            case "ApiRequestVersion":
                return ok(new JSONObject().put("ApiVersion", st.optInt("apiVersion", 1)));
            case "ForgetPasswordVersion":
                return ok(new JSONObject().put("Result", String.valueOf(st.optInt("forgetPasswordVersion", 2))));
            case "ForgetPasswordV2":
            case "ForgetPasswordForDHL": {
                JSONObject t = byLogin(r.optString("LoginID"));
                boolean sent = t != null && ("ForgetPasswordForDHL".equals(method) || t.optString("UserEmail").equalsIgnoreCase(r.optString("UserEmail")));
                if (sent) list("passwordEmails").put(new JSONObject().put("UserLogin", t.optString("UserLogin")).put("time", now()));
                String mail = t == null ? "" : t.optString("UserEmail");
                return ok(new JSONObject().put("SendEmailSuccess", sent ? 1 : 0).put("EmailDomain", mail.contains("@") ? mail.substring(mail.indexOf('@') + 1) : ""));
            }
            case "GetSSOConfig": {
                // Each of the three SSO flags is copied as a string, 0 when the school flags lack
                // it or there are no school flags at all.
                JSONObject flags = st.optJSONObject("schoolFlags") == null ? new JSONObject() : st.optJSONObject("schoolFlags"), out = new JSONObject();
                for (String k : new String[]{"Google", "LDAP", "HideForgetPassword"}) out.put(k, flags.optString(k, "0"));
                return ok(out);
            }
            case "UserChangePassword": {
                // The user is CurrentUserID when given, else the session's teacher. A wrong old
                // password answers WrongPassword; the new one must be at least max(1,
                // RequireComplexPassword) characters, so with the flag at 8 a 7-character password
                // gives InvalidPassword. Both failures still come back with ReturnResult Y.
                JSONObject t = byId(r.optInt("CurrentUserID", uid));
                if (t == null || !t.optString("Password").equals(r.optString("OldPassword")))
                    return ok(new JSONObject().put("UpdateSuccess", "WrongPassword"));
                int min = st.optJSONObject("schoolFlags") == null ? 0 : st.optJSONObject("schoolFlags").optInt("RequireComplexPassword", 0);
                if (r.optString("NewPassword").length() < Math.max(1, min))
                    return ok(new JSONObject().put("UpdateSuccess", "InvalidPassword"));
                t.put("Password", r.optString("NewPassword"));
                return ok(new JSONObject().put("UpdateSuccess", "UpdateSuccess"));
            }
            case "UpdateEmailForDHL": {
                // An unknown user changes nothing and gets UpdateSuccess 0, but the e-mail sent is
                // echoed either way.
                JSONObject t = byId(r.optInt("CurrentUserID", uid));
                if (t != null) t.put("UserEmail", r.optString("Email"));
                return ok(new JSONObject().put("UpdateSuccess", t != null ? 1 : 0).put("Email", r.optString("Email")));
            }
            case "GetAESKey":
                // Through the switch GetAESKey gives only the enabled flag; the key itself is
                // handed out by http() when the body carries a public key.
                return ok(new JSONObject().put("eClassTeacherAppEnabled", st.optInt("eClassTeacherAppEnabled", 1)));
            case "UnregisterDevice": {
                JSONArray devices = list("devices");
                int n = 0;
                // The walk runs backwards so removing an entry does not skip the next one; every
                // entry matching both UserLogin and DeviceID is removed and counted, and
                // DeleteSuccess is 1 even when Count is 0.
                for (int i = devices.length() - 1; i >= 0; i--) {
                    JSONObject d = devices.optJSONObject(i);
                    if (d != null && d.optString("UserLogin").equals(r.optString("UserLogin")) && d.optString("DeviceID").equals(r.optString("DeviceID"))) {
                        devices.remove(i);
                        n++;
                    }
                }
                return ok(new JSONObject().put("DeleteSuccess", "1").put("Count", n));
            }
            case "SaveUserDeviceInfo":
                // The request is stored as a copy made through its JSON text, with the time added;
                // each call adds a new entry, even for a device already listed.
                list("devices").put(new JSONObject(r.toString()).put("time", now()));
                return ok(new JSONObject().put("Status", "ACK"));
            // home, badges, push messages
            case "GetMultipleRequestResult":
                return multiple(r, env);
            case "GetStaffAttendanceTodayRecord": {
                // The first record visible to the user is taken as today's; with none, all four
                // fields are empty strings.
                java.util.List<JSONObject> todays = items("staffAttendanceToday", uid);
                return ok(!todays.isEmpty() ? clean(todays.get(0)) : new JSONObject().put("InTime", "").put("OutTime", "")
                        .put("AttendanceStatusArrive", "").put("AttendanceStatusLeave", ""));
            }
            case "GeteCircularForApp":
                return ok(new JSONObject().put("eCircular", visible("circulars", uid)));
            case "GetAnnouncementListForApp":
                return ok(new JSONObject().put("Announcement", visible("announcements", uid)));
            case "GeteNoticeSForApp":
                return ok(new JSONObject().put("eNoticeS", visible("notices", uid)));
            case "GetValriVoForTeacherApp":
                return ok(new JSONObject().put("ValriVo", visible("valrivo", uid)));
            case "GetSurveyListForApp":
                return ok(new JSONObject().put("eSurvey", visible("surveys", uid)));
            case "GetLatestPushNotificationDataByTs": {
                // Messages are kept when their notifyDateTime text sorts after LastRetrieveTime,
                // which for yyyy-MM-dd HH:mm:ss text is time order; a missing or empty time keeps
                // every visible message with a non-empty notifyDateTime. LatestRetrieveTime is the
                // server's now(), for the app's next call.
                String since = r.optString("LastRetrieveTime", "");
                JSONArray out = new JSONArray();
                JSONArray all = visible("pushMessages", uid);
                for (int i = 0; i < all.length(); i++) {
                    JSONObject m = all.getJSONObject(i);
                    if (m.optString("notifyDateTime").compareTo(since) > 0) out.put(m);
                }
                return ok(new JSONObject().put("pushNotificationAry", out).put("LatestRetrieveTime", now()));
            }
            case "PushMessageCategory":
                return ok(visible("pushCategories", uid));
            case "getUserRelatedDeletePushMessage":
                return ok(new JSONObject().put("Result", pushIds(uid, "_deleted"))); // HomeFragment reads Result.Result
            case "getUserRelatedStarredPushMessage":
                return ok(pushIds(uid, "Starred"));
            case "getUserRelatedPinnedPushMessage":
                return ok(pushIds(uid, "Pinned"));
            // Only messages whose responseNoted is the text 1 are listed, each with the time it
            // was noted.
            case "getUserRelatedNotedPushMessage": {
                JSONArray out = new JSONArray();
                for (JSONObject m : items("pushMessages", uid))
                    if ("1".equals(m.optString("responseNoted")))
                        out.put(new JSONObject().put("referenceId", m.optInt("referenceId")).put("responseNotedTime", m.optString("responseNotedTime")));
                return ok(out);
            }
            case "setMessageStarred":
            case "setMessagePinned": {
                // The flag name also names the request field, IsStarred or IsPinned. An integer
                // field is stored as given, in text; a boolean becomes 1 or 0 through the
                // fallback. Example: IsStarred true gives Starred "1", IsPinned 0 gives Pinned
                // "0".
                String flag = method.equals("setMessageStarred") ? "Starred" : "Pinned";
                JSONObject m = find("pushMessages", "referenceId", r.optInt("NotifyMessageID"));
                if (m == null) return fail(404, "No such message");
                m.put(flag, String.valueOf(r.optInt("Is" + flag, r.optBoolean("Is" + flag) ? 1 : 0)));
                return ok(new JSONObject().put("Status", "ACK"));
            }
            case "UpdatePushMessageNotedTime": {
                JSONObject m = find("pushMessages", "referenceId", r.optInt("NotifyMessageID"));
                if (m == null) return fail(404, "No such message");
                // Noting stamps the server's current time, overwriting any earlier note time.
                m.put("responseNoted", "1").put("responseNotedTime", now());
                return ok(new JSONObject().put("Status", "ACK").put("responseNotedTime", m.optString("responseNotedTime")));
            }
            case "UpdatePushMessageReadStatus": {
                // The ids may come as a JSON array, as its JSON text, or as a comma- or
                // semicolon-separated string; unknown ids are skipped.
                JSONArray ids = array(r.opt("IntranetReferenceIdList"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject m = find("pushMessages", "referenceId", ids.optInt(i));
                    if (m != null) m.put("_read", 1);
                }
                return ok(new JSONObject().put("Status", "ACK"));
            }
            case "GetiMailUnreadCount":
            case "GetDorsaNexUnreadCount":
            case "GetCsDorsaNexUnreadCount":
                // The counter key is cut from the method name: characters 3 to length minus 11
                // drop Get and UnreadCount, so GetiMailUnreadCount reads _unreadiMail and
                // GetCsDorsaNexUnreadCount reads _unreadCsDorsaNex; the count is 0 for an unknown
                // user or a missing counter.
                return ok(new JSONObject().put("UnreadCount", me == null ? 0 : me.optInt("_unread" + method.substring(3, method.length() - 11))));
            case "GetSchoolBadgeAndBanner": {
                // getJSONObject throws JSONException when the state has no school object, failing
                // the request.
                JSONObject school = st.getJSONObject("school");
                return ok(new JSONObject().put("BadgePath", school.optString("_badgePath")).put("BannerPath", school.optString("_bannerPath")));
            }
            case "GetNoticeUrlForApp":
                return ok(new JSONObject().put("signUrl", noticeUrl(r)));
            case "iCalendarUserEvents": {
                // The events overlapping [StartTimestamp, EndTimestamp] (seconds).
                JSONArray out = new JSONArray();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (JSONObject e : items("iCalendarEvents", uid)) {
                    try {
                        // Both dates are parsed in the JVM's default time zone and turned into
                        // seconds. An event that starts exactly at EndTimestamp or ends exactly at
                        // StartTimestamp is kept; a missing EndTimestamp means no upper bound and
                        // a missing StartTimestamp means 0. Events whose dates do not parse are
                        // skipped.
                        long start = f.parse(expand(e.optString("StartDate"))).getTime() / 1000, end = f.parse(expand(e.optString("EndDate"))).getTime() / 1000;
                        if (start <= r.optLong("EndTimestamp", Long.MAX_VALUE) && end >= r.optLong("StartTimestamp")) out.put(clean(e));
                    } catch (java.text.ParseException ignored) {
                    }
                }
                return ok(out);
            }
            case "GetSchoolEventForApp":
                return ok(new JSONObject().put("Event", visible("events", uid)).put("CycleDay", visible("cycleDays", uid)));
            // staff attendance, leave, health
            case "getStaffAttendanceRecordList":
                return ok(visible("staffAttendance", uid));
            case "GetApplyLeaveRecords":
                return ok(visible("leaveApprovals", uid));
            case "GetStaffAttendanceLeaveRecords":
                return ok(visible("staffLeave", uid));
            case "GetStaffAttendanceOneDayLeaveRecords":
                return oneDayLeave(uid, r.optString("TargetDate"));
            case "UpdateStaffAttendanceApplyLeaveRecords":
                return applyLeave(uid, r);
            case "GetStaffBodyTemperatureRecords":
                // WaiveEndDate comes from the teacher's own record, empty for an unknown user.
                return ok(new JSONObject().put("Result", visible("temperatures", uid)).put("WaiveEndDate", me == null ? "" : me.optString("_waiveEndDate")));
            case "SubmitStaffBodyTemperatureRecord":
            case "SubmitStaffHealthCodeRecord":
                return health(uid, r, method.equals("SubmitStaffHealthCodeRecord"));
            case "GetStaffHealthCodeRecordImages": {
                // find compares the text of both values, so this matches the string RecordID that
                // health stores as well as a numeric one. The reply numbers the images 1, 2, 3 and
                // so on in their stored order.
                JSONObject rec = find("temperatures", "RecordID", r.optString("RecordID"));
                JSONArray images = rec == null ? new JSONArray() : rec.optJSONArray("_images") == null ? new JSONArray() : rec.optJSONArray("_images");
                JSONArray ids = new JSONArray();
                for (int i = 0; i < images.length(); i++) ids.put(String.valueOf(i + 1));
                return ok(new JSONObject().put("ImageData", images).put("RecordID", ids));
            }
            case "getSubstitutionList":
                return ok(new JSONObject().put("Substitution", visible("substitutions", uid)));
            case "getSubstitutionInfo": {
                JSONArray out = new JSONArray();
                for (JSONObject s : items("substitutions", uid))
                    if (s.optInt("RecordID") == r.optInt("RecordID") && s.optInt("RecordType") == r.optInt("RecordType", s.optInt("RecordType"))) out.put(clean(s));
                return ok(new JSONObject().put("Substitution", out));
            }
            // eKey
            case "GetUserRelatedEkey": {
                JSONArray pri = new JSONArray(), normal = new JSONArray();
                // Keys with Priority above 0 go to PriorityEKey; the rest, including those without
                // Priority, go to NormalKey.
                for (JSONObject k : items("ekeys", uid)) (k.optInt("Priority") > 0 ? pri : normal).put(clean(k));
                return ok(new JSONObject().put("PriorityEKey", pri).put("NormalKey", normal));
            }
            case "CheckEKeyValid": {
                // The key is found by DevSn among all keys, then must be visible to the user and
                // must not have KeyStatus 0 (a missing status counts as 1); otherwise the reply is
                // a 403 failure.
                JSONObject k = find("ekeys", "DevSn", r.optString("DevSn"));
                boolean valid = k != null && visibleTo(k, uid) && k.optInt("KeyStatus", 1) != 0;
                return valid ? ok(new JSONObject().put("IsValid", 1).put("EKey", k.optString("EKey"))) : fail(403, "Key not valid");
            }
            case "SubmitUnlockStatus": {
                JSONObject k = find("ekeys", "DevSn", r.optString("DevSn"));
                // The unlock record keeps the key's title, or the serial when the key is unknown,
                // the time the app sent (server time when absent) and the electricity value in a
                // server-only field; only the reporting user sees it.
                JSONObject rec = new JSONObject().put("Title", k == null ? r.optString("DevSn") : k.optString("Title"))
                        .put("UnlockStatus", r.optInt("UnlockStatus")).put("DateTime", r.optString("UnlockTime", now()))
                        .put("_to", new JSONArray().put(uid)).put("_electricity", r.opt("Electricity"));
                list("ekeyRecords").put(rec);
                return ok(new JSONObject().put("Status", "ACK"));
            }
            case "GetEKeyPeriod":
                return ok(new JSONObject().put("Rooms", visible("ekeyPeriods", uid)));
            case "GetEKeyRecord":
                return ok(visible("ekeyRecords", uid));
            // digital channels
            case "GetDigitalChannelPhotoList":
                return photoList(uid, r.optString("ParLang"));
            case "GetDigitalChannelHighlightList":
                return ok(visible("highlights", uid));
            case "GetDigitalChannelTargetList":
                return ok(dcTargets(r.optInt("ListTypeID")));
            case "DigitalChannelCreateAlbum":
                return createAlbum(uid, r);
            case "DigitalChannelDeleteAlbum": {
                // Only a known teacher named by UserID may delete. The album goes first, then one
                // of its photos per pass while removal succeeds; an unknown album leaves all
                // photos in place.
                if (byId(r.optInt("UserID")) == null) return fail(403, "Unknown user");
                boolean gone = remove("albums", "AlbumID", r.optInt("AlbumID"));
                while (gone && remove("photos", "AlbumID", r.optInt("AlbumID"))) ;
                return ok(new JSONObject().put("DeleteSuccess", gone ? 1 : 0));
            }
            case "DigitalChannelDeleteAlbumMedia": {
                // The ids come from PhotoIDList, else MediaIDList, else a single PhotoID; Count is
                // how many photos were removed, and DeleteSuccess is 1 when at least one was.
                JSONArray ids = array(r.opt(r.has("PhotoIDList") ? "PhotoIDList" : r.has("MediaIDList") ? "MediaIDList" : "PhotoID"));
                int n = 0;
                for (int i = 0; i < ids.length(); i++) if (remove("photos", "PhotoID", ids.optInt(i))) n++;
                return ok(new JSONObject().put("DeleteSuccess", n > 0 ? 1 : 0).put("Count", n));
            }
            case "DigitalChannelDeleteHighlightList":
                if (byId(r.optInt("UserID")) == null) return fail(403, "Unknown user");
                return ok(new JSONObject().put("DeleteSuccess", remove("highlights", "HighlightID", r.optInt("HighlightID")) ? 1 : 0));
            case "DigitalChannelCreateHighlightList":
                if (byId(r.optInt("UserID")) == null) return fail(403, "Unknown user");
                return createHighlight(uid, r);
            case "DigitalChannelReorderPhoto": {
                // The position in the list becomes OrderIndex, starting at 0 for the first id;
                // unknown ids use up a position without changing anything.
                JSONArray ids = array(r.opt(r.has("PhotoIDList") ? "PhotoIDList" : "MediaIDList"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject p = find("photos", "PhotoID", ids.optInt(i));
                    if (p != null) p.put("OrderIndex", i);
                }
                return ok(new JSONObject().put("Status", "ACK"));
            }
            case "DigitalChannelAddPhotoToAlbum":
                return addPhoto(uid, r);
            case "DigitalChannelPhotoLike":
            case "DigitalChannelPhotoView": {
                JSONObject p = find("photos", "PhotoID", r.optInt("PhotoID"));
                if (p == null) return fail(404, "No such photo");
                // A like toggles: a user already in _likedBy is removed, else added, and
                // FavoriteTotal is the list's length, so a repeated like never counts twice.
                // LikeResult is 1 only when this call added the like; a view adds one to ViewTotal
                // and reports 0.
                boolean liked = false;
                if (method.equals("DigitalChannelPhotoLike")) {
                    JSONArray likers = p.optJSONArray("_likedBy");
                    if (likers == null) p.put("_likedBy", likers = new JSONArray());
                    int at = indexOf(likers, uid);
                    if (at >= 0) likers.remove(at);
                    else likers.put(uid);
                    liked = at < 0;
                    p.put("FavoriteTotal", likers.length());
                } else {
                    p.put("ViewTotal", p.optInt("ViewTotal") + 1);
                }
                return ok(new JSONObject().put("PhotoInfo", clean(p)).put("LikeResult", liked ? 1 : 0));
            }
            // CalleRa, ZenroDex
            case "AppGetClassroom":
                return ok(new JSONObject().put("Classrooms", new JSONObject().put("Classroom", visible("classrooms", uid))));
            case "GetSubjectListForApp":
                return ok(new JSONObject().put("SubjectList", visible("subjects", uid)));
            case "GetZenroDexSubjectList":
                return ok(visible("zenroDexSubjects", uid));
            case "AppCreateLessonPlanWithVideoKey": {
                // The lesson plan is the request copied, with a new id, and visible only to its
                // creator.
                int id = nextId("lessonPlans", "LessonPlanID");
                list("lessonPlans").put(new JSONObject(r.toString()).put("LessonPlanID", id).put("_to", new JSONArray().put(uid)));
                return ok(new JSONObject().put("LessonPlanID", id));
            }
            // group messages over HTTP
            case "GetTargetableUsersForMessaging":
            case "GetTargetableUsersForMessagingForCreateGroup":
                // IntranetUserID in the request overrides the session's user, and that user is the
                // one left out of the list.
                return ok(targetUsers(r.optInt("IntranetUserID", uid)));
            case "GetTargetGroupInfoForMessaging": {
                JSONArray out = new JSONArray();
                JSONArray ids = r.optJSONArray("GroupIDList");
                // Without GroupIDList every group the user belongs to is returned; with it, only
                // the listed ones.
                for (JSONObject g : groupsOf(uid)) if (ids == null || indexOf(ids, g.optInt("GroupID")) >= 0) out.put(groupJson(g));
                return ok(out);
            }
            case "CreateGroupMessageChatroom":
                return createChat(r.optInt("IntranetUserID", uid), array(r.opt("TargetUserIDAry")), r.optInt("AllowReply", 1));
            case "SubmitGroupMessageCreateGroup":
                return createGroup(r.optInt("CreatorUserID", uid), r);
            case "SubmitUpdateGroupMessageInfo":
            case "SubmitUpdateGroupMessageInfoAddMember":
            case "SubmitUpdateGroupMessageInfoRemoveMember":
                return updateGroup(method, r.optInt("UserID", uid), r);
            case "SubmitGroupMessageDeleteGroup": {
                JSONObject g = group(r.optInt("GroupID"));
                // Only an admin member (MemberType A) of the group may delete it.
                if (g == null || !"A".equals(memberType(g, r.optInt("UserID", uid)))) return fail(403, "Not a group admin");
                remove("groups", "GroupID", g.optInt("GroupID"));
                return ok(new JSONObject().put("DeleteSuccess", 1));
            }
            case "GetNonOfficeHourGroupMessageRemindMessage":
                return ok(clean(st.optJSONObject("nonOfficeHour") != null ? st.optJSONObject("nonOfficeHour") : new JSONObject()));
            // group-message service (webserviceapi, MethodResult replies)
            case "getGroupMessageStickerList":
                return method(visible("stickers", uid));
            case "getGroupMessageAttachments": {
                JSONObject out = new JSONObject();
                JSONArray ids = array(r.opt("MessageIDAry"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject m = find("messages", "MessageID", ids.optInt(i));
                    // Keys of AttachmentAry are message ids as text; unknown ids and messages
                    // without an attachment are left out.
                    if (m != null && m.optJSONObject("_attachment") != null) out.put(String.valueOf(ids.optInt(i)), attachment(m));
                }
                return method(new JSONObject().put("AttachmentAry", out));
            }
            case "logGroupMessageErrorFromDevice":
                list("deviceErrors").put(new JSONObject(r.toString()).put("time", now()));
                return method(1);
            case "getMuteTimeByDeviceID": {
                JSONObject mute = find("mutes", "DeviceID", r.optString("DeviceID"));
                // 0000-00-00 00:00:00 means no mute has been stored for the device.
                return method(mute == null ? "0000-00-00 00:00:00" : mute.optString("Until"));
            }
            case "mutePushMessageByDeviceID": {
                JSONObject mute = find("mutes", "DeviceID", r.optString("DeviceID"));
                if (mute == null) list("mutes").put(mute = new JSONObject().put("DeviceID", r.optString("DeviceID")));
                // The mute lasts MuteHours hours from now: 2 hours asked at 10:00:00 gives Until
                // 12:00:00. MuteHours 0 or missing sets Until to the current time. A device
                // already in the list reuses its entry.
                long until = System.currentTimeMillis() + 3600_000L * r.optInt("MuteHours");
                mute.put("IntranetUserID", r.optInt("IntranetUserID")).put("Until", r.optInt("MuteHours") == 0 ? now() : format(new Date(until)));
                return method(1);
            }
            default:
                // Unknown methods get ReturnResult N with error code 404.
                return fail(404, "Unknown RequestMethod " + method);
        }
    }

    // ---- school list and login ----

    private JSONObject schoolList(JSONObject r) throws JSONException {
        // The school entry is sent cleaned, with IntranetURL set to this server's own URL so the
        // app talks back here.
        JSONObject school = clean(st.getJSONObject("school"));
        school.put("IntranetURL", server.url());
        int version = st.optInt("schoolListVersion", 1);
        JSONArray schools = new JSONArray().put(school);
        JSONObject result = new JSONObject().put("SchoolListVersion", version).put("NewSchoolData", schools)
                .put("TermsOfUseLastUpdate", st.optString("termsOfUseLastUpdate")).put("PrivacyPolicyLastUpdate", st.optString("privacyPolicyLastUpdate"));
        // The same fields appear twice, at the top level and under MethodResult; copying through
        // toString makes the two separate objects.
        return new JSONObject(result.toString()).put("MethodResult", result);
    }

    private JSONObject login(JSONObject r, JSONObject env) throws JSONException {
        JSONObject t;
        // A non-empty ssoIdToken is matched against the teachers' _ssoIdToken and needs no
        // password; otherwise UserName must be a known login whose Password equals the one sent
        // exactly.
        if (!r.optString("ssoIdToken").isEmpty()) {
            t = find("teachers", "_ssoIdToken", r.optString("ssoIdToken"));
        } else {
            t = byLogin(r.optString("UserName"));
            if (t != null && !t.optString("Password").equals(r.optString("Password"))) t = null;
        }
        // An unknown login (401) and a disabled app (402) both answer N with an error code, and no
        // session is made.
        if (t == null) return new JSONObject().put("ReturnResult", "N").put("Result", new JSONObject().put("Error", new JSONObject().put("ErrorCode", 401).put("ErrorMessage", "Invalid login")));
        if (st.optInt("eClassTeacherAppEnabled", 1) == 0)
            return new JSONObject().put("ReturnResult", "N").put("Result", new JSONObject().put("eClassTeacherAppEnabled", 0).put("Error", new JSONObject().put("ErrorCode", 402)));
        // A new session id of 32 hex characters is mapped to the user id in the state's _sessions,
        // which teacher() reads for later requests; earlier sessions of the same user are kept.
        String session = UUID.randomUUID().toString().replace("-", "");
        JSONObject sessions = st.optJSONObject("_sessions");
        if (sessions == null) st.put("_sessions", sessions = new JSONObject());
        sessions.put(session, t.optInt("UserID"));
        list("logins").put(new JSONObject().put("UserLogin", t.optString("UserLogin")).put("LoginLog", r.optString("LoginLog")).put("AppDevice", r.optString("AppDevice")).put("time", now()));
        // The reply is the teacher record without server-only keys or Password, plus the session
        // id.
        JSONObject res = clean(t);
        res.remove("Password");
        res.put("SessionID", session);
        JSONObject rights = new JSONObject();
        // _modules is either the string all or an array of module names; each name in the state's
        // moduleNames gets RecordStatus 1 when allowed, else 0. Example: moduleNames [A, B] and
        // _modules [B] give A 0 and B 1.
        Object mods = t.opt("_modules");
        JSONArray names = st.optJSONArray("moduleNames");
        for (int i = 0; names != null && i < names.length(); i++) {
            String m = names.getString(i);
            boolean on = "all".equals(mods) || (mods instanceof JSONArray && indexOf((JSONArray) mods, m) >= 0);
            rights.put(m, new JSONObject().put("RecordStatus", on ? 1 : 0));
        }
        res.put("ModuleAccessRight", rights);
        // Settings start from a copy of the school-wide userSettings; the teacher's own _settings
        // then override key by key, and a key set to null there removes the setting. Example:
        // userSettings {a: 1, b: 2} with _settings {b: 3, c: null} gives {a: 1, b: 3}.
        JSONObject settings = new JSONObject(st.optJSONObject("userSettings") == null ? "{}" : st.optJSONObject("userSettings").toString());
        JSONObject own = t.optJSONObject("_settings");
        for (Iterator<String> it = own == null ? null : own.keys(); it != null && it.hasNext(); ) {
            String k = it.next();
            if (own.isNull(k)) settings.remove(k);
            else settings.put(k, own.get(k));
        }
        // Both flag lists get {uid} replaced with this user's id.
        res.put("userCustFlagAry", pairs(settings, t.optInt("UserID")));
        res.put("schoolCustFlagAry", pairs(st.optJSONObject("schoolFlags"), t.optInt("UserID")));
        return ok(res);
    }

    /** Flags as [{key, value}]; {uid} in a value is the user's id (the web modules' URLs carry it). */
    private JSONArray pairs(JSONObject o, int uid) throws JSONException {
        JSONArray out = new JSONArray();
        if (o == null) return out;
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            // Non-string values are turned into text first, so every value is a string: 1 becomes
            // "1".
            out.put(new JSONObject().put("key", k).put("value", expand(String.valueOf(o.get(k))).replace("{uid}", String.valueOf(uid))));
        }
        return out;
    }

    private JSONObject multiple(JSONObject r, JSONObject env) throws JSONException {
        // JsonRequestString may be an object or its JSON text; each key names a sub-request,
        // answered by call() in turn and stored under the same key.
        Object js = r.opt("JsonRequestString");
        JSONObject subs = js instanceof JSONObject ? (JSONObject) js : js instanceof String ? new JSONObject((String) js) : new JSONObject();
        JSONObject out = new JSONObject();
        for (Iterator<String> it = subs.keys(); it.hasNext(); ) {
            String name = it.next();
            Object v = subs.get(name);
            // A value that is neither an object nor object text becomes an empty sub-request.
            JSONObject sub = v instanceof JSONObject ? (JSONObject) v : v instanceof String && ((String) v).startsWith("{") ? new JSONObject((String) v) : new JSONObject();
            JSONObject inner = sub.optJSONObject("eClassRequest") != null ? sub.optJSONObject("eClassRequest") : sub;
            JSONObject req = inner.optJSONObject("Request") != null ? inner.optJSONObject("Request") : inner;
            // The method falls back to the key: {GetAnnouncementListForApp: {}} runs
            // GetAnnouncementListForApp with an empty request.
            String m = inner.optString("RequestMethod", name);
            // A sub-request without its own SessionID borrows the outer one, so teacher() resolves
            // the same user.
            if (!inner.has("SessionID")) inner.put("SessionID", env.optString("SessionID"));
            JSONObject reply = call(m, req, inner);
            // Only the Result part of each reply is kept; replies without Result, such as the
            // MethodResult ones, are stored whole.
            out.put(name, reply.opt("Result") != null ? reply.opt("Result") : reply);
        }
        return ok(out);
    }

    /**
     * The id is looked up in each list in turn, taking the first item with a URL (SignURL, else
     * SurveyURL, else ContentURL) whose list fits ModuleName, or any list when ModuleName is
     * empty. Example: ModuleName eNotice and id 7 pass over a circular 7 and return notice 7's
     * URL.
     */
    private String noticeUrl(JSONObject r) {
        String module = r.optString("ModuleName");
        int id = r.optInt("IntranetNoticeID");
        String[][] lists = {{"circulars", "CircularID"}, {"notices", "NoticeID"}, {"surveys", "SurveyID"}, {"announcements", "AnnouncementID"}, {"leaveApprovals", "RecordID"}};
        for (String[] l : lists) {
            JSONObject it = find(l[0], l[1], id);
            if (it == null) continue;
            String url = it.optString("SignURL", it.optString("SurveyURL", it.optString("ContentURL", "")));
            if (!url.isEmpty() && (module.isEmpty() || moduleMatches(module, l[0]))) return expand(url);
        }
        // the leave-approval pages sit in the school's leaveApproval folder (the app loads no other URL for them)
        return server.url() + "web/" + (module.isEmpty() ? "notice" : module.equals("applyLeave") ? "leaveApproval/approve_leave" : module) + ".php?RecordID=" + id;
    }

    private static boolean moduleMatches(String module, String list) {
        // The name is matched by substring, ignoring case; announcements accept news or
        // announcement, and leaveApprovals, the last branch, takes any name containing leave.
        String m = module.toLowerCase();
        return list.equals("circulars") ? m.contains("circular") : list.equals("notices") ? m.contains("notice")
                : list.equals("surveys") ? m.contains("survey") : list.equals("announcements") ? m.contains("news") || m.contains("announcement") : m.contains("leave");
    }

    // ---- leave and health ----

    private JSONObject oneDayLeave(int uid, String date) throws JSONException {
        // The reply starts from a cleaned copy of leaveConfig, so its underscore keys such as
        // _TimeSlots are not sent; the slots are read from the state further down.
        JSONObject cfg = clean(st.optJSONObject("leaveConfig") != null ? st.optJSONObject("leaveConfig") : new JSONObject());
        JSONArray full = new JSONArray(), slots = new JSONArray();
        java.util.Map<Integer, JSONObject> taken = new java.util.HashMap<>();
        // A month or day written without a leading zero is padded so the date matches the stored
        // RecordDate text.
        date = isoDate(date);
        for (JSONObject day : items("staffLeave", uid)) {
            if (!expand(day.optString("RecordDate")).equals(date)) continue;
            JSONArray recs = day.optJSONArray("Records");
            for (int i = 0; recs != null && i < recs.length(); i++) {
                JSONObject x = recs.getJSONObject(i);
                JSONObject y = new JSONObject().put("LeaveType", x.optInt("LeaveType")).put("ReasonID", x.optInt("ReasonID")).put("Remark", x.optString("Remark"))
                        .put("FileID", new JSONArray()).put("ImageData", new JSONArray());
                // Full-day records go to FullDayRecords; the others are keyed by SlotID, so of two
                // records on one slot only the later one is kept.
                if (x.optBoolean("IsFullDay")) full.put(y);
                else taken.put(x.optInt("SlotID"), y);
            }
        }
        // every time slot of the school day, with this staff member's leave on it (empty type/reason when none)
        JSONArray defs = st.optJSONObject("leaveConfig") == null ? null : st.optJSONObject("leaveConfig").optJSONArray("_TimeSlots");
        for (int i = 0; defs != null && i < defs.length(); i++) {
            // A slot without leave gets empty strings for type, reason and remark; every entry
            // then gets the slot's id, name and times.
            JSONObject d = defs.getJSONObject(i), y = taken.get(d.optInt("SlotID"));
            if (y == null) y = new JSONObject().put("LeaveType", "").put("ReasonID", "").put("Remark", "").put("FileID", new JSONArray()).put("ImageData", new JSONArray());
            slots.put(y.put("SlotID", d.optInt("SlotID")).put("SlotName", d.optString("SlotName")).put("SlotStart", d.optString("SlotStart")).put("SlotEnd", d.optString("SlotEnd")));
        }
        // IsFullDay is true when any full-day record exists or when no slot has leave, so a day
        // with no leave at all reports full day too.
        cfg.put("IsFullDay", full.length() > 0 || taken.isEmpty()).put("FullDayRecords", full).put("TimeSlotRecords", slots);
        return ok(cfg);
    }

    private JSONObject applyLeave(int uid, JSONObject r) throws JSONException {
        JSONObject cfg = st.optJSONObject("leaveConfig");
        // IsFullDay 0 takes the per-slot path; a missing field means full day.
        if (r.optInt("IsFullDay", 1) == 0) return applySlotLeave(uid, r, cfg);
        // StartDate falls back to TargetDate and EndDate to the start, so a single TargetDate
        // books that one day.
        String start = r.optString("StartDate", r.optString("TargetDate")), end = r.optString("EndDate", start);
        String reason = reasonName(cfg, r.optInt("ReasonID"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // An empty start parses TargetDate and an empty end means the start day; a date that
            // does not parse fails the request with 400 before anything is stored.
            Date d = f.parse(start.isEmpty() ? r.optString("TargetDate") : start), last = f.parse(end.isEmpty() ? f.format(d) : end);
            // One entry per day from start to end inclusive, at most 62 days, stepping 86,400,000
            // ms at a time; a three-day range adds three day entries, and an end before the start
            // adds none.
            for (int n = 0; !d.after(last) && n < 62; n++, d = new Date(d.getTime() + 86400_000L)) {
                String day = f.format(d);
                JSONObject rec = null;
                // The last matching day entry of the user is reused; a day without one gets a new
                // entry seen only by the user. The leave is appended, so applying twice for a day
                // lists it twice.
                for (JSONObject x : items("staffLeave", uid)) if (expand(x.optString("RecordDate")).equals(day)) rec = x;
                if (rec == null) {
                    rec = new JSONObject().put("RecordDate", day).put("Records", new JSONArray()).put("_to", new JSONArray().put(uid));
                    list("staffLeave").put(rec);
                }
                // New records start unapproved and carry the reason's name looked up in
                // LeaveReasons.
                rec.getJSONArray("Records").put(new JSONObject().put("IsApproved", false).put("IsFullDay", r.optInt("IsFullDay", 1) == 1)
                        .put("LeaveType", r.optInt("LeaveType")).put("ReasonID", r.optInt("ReasonID")).put("Reason", reason).put("Remark", r.optString("Remark"))
                        .put("SlotName", "").put("SlotStart", "").put("SlotEnd", ""));
            }
        } catch (java.text.ParseException e) {
            return fail(400, "Bad date");
        }
        return ok(new JSONObject().put("result", true));
    }

    /** The one-day form: the day's records become the slots sent, LeaveSlotIDAry as type 4 (leave reasons), OutingSlotIDAry as type 5 (outing reasons). */
    private JSONObject applySlotLeave(int uid, JSONObject r, JSONObject cfg) throws JSONException {
        String day = isoDate(r.optString("TargetDate"));
        JSONObject rec = null;
        for (JSONObject x : items("staffLeave", uid)) if (expand(x.optString("RecordDate")).equals(day)) rec = x;
        // A day without an entry gets one; an existing entry's Records are replaced below, so
        // slots not sent this time are dropped.
        if (rec == null) list("staffLeave").put(rec = new JSONObject().put("RecordDate", day).put("_to", new JSONArray().put(uid)));
        JSONArray records = new JSONArray(), defs = cfg == null ? null : cfg.optJSONArray("_TimeSlots");
        for (int i = 0; defs != null && i < defs.length(); i++) {
            JSONObject d = defs.getJSONObject(i);
            // For each configured slot, type 4 checks LeaveSlotIDAry and type 5 OutingSlotIDAry,
            // so a slot sent in both gets two records. A slot's reason and remark come from the
            // ToReasonIDAry and ToRemarkAry objects keyed by the slot id as text, 0 and empty when
            // absent.
            for (int type = 4; type <= 5; type++) {
                String p = type == 4 ? "LeaveSlotID" : "OutingSlotID";
                JSONArray ids = r.optJSONArray(p + "Ary");
                boolean sent = false;
                for (int k = 0; ids != null && k < ids.length(); k++) sent |= ids.optInt(k) == d.optInt("SlotID");
                if (!sent) continue;
                String key = String.valueOf(d.optInt("SlotID"));
                JSONObject reasons = r.optJSONObject(p + "ToReasonIDAry"), remarks = r.optJSONObject(p + "ToRemarkAry");
                int reason = reasons == null ? 0 : reasons.optInt(key);
                records.put(new JSONObject().put("IsApproved", false).put("IsFullDay", false).put("LeaveType", type).put("ReasonID", reason)
                        .put("Reason", reasonName(cfg == null ? null : cfg.optJSONArray(type == 4 ? "LeaveReasons" : "OutingReasons"), reason))
                        .put("Remark", remarks == null ? "" : remarks.optString(key)).put("SlotID", d.optInt("SlotID"))
                        .put("SlotName", d.optString("SlotName")).put("SlotStart", d.optString("SlotStart")).put("SlotEnd", d.optString("SlotEnd")));
            }
        }
        rec.put("Records", records);
        return ok(new JSONObject().put("result", true));
    }

    /** The app writes dates as "yyyy-M-dd"; the records keep "yyyy-MM-dd". */
    private static String isoDate(String date) {
        // parse reads a month or day of one digit and format pads it; trailing text after the date
        // is ignored, and text that does not parse is returned unchanged.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return f.format(f.parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /**
     * Looks the id up in leaveConfig's LeaveReasons; a missing config, list or id gives an empty
     * name.
     */
    private static String reasonName(JSONObject cfg, int id) {
        return reasonName(cfg == null ? null : cfg.optJSONArray("LeaveReasons"), id);
    }

    private static String reasonName(JSONArray reasons, int id) {
        for (int i = 0; reasons != null && i < reasons.length(); i++)
            if (reasons.optJSONObject(i).optInt("ReasonID") == id) return reasons.optJSONObject(i).optString("Reason");
        return "";
    }

    private JSONObject health(int uid, JSONObject r, boolean healthCode) throws JSONException {
        // TargetDate is compared as sent with each stored RecordDate after expansion; of several
        // matches the last wins.
        String date = r.optString("TargetDate"), time = r.optString("RecordTime");
        JSONObject rec = null;
        for (JSONObject x : items("temperatures", uid)) if (expand(x.optString("RecordDate")).equals(date)) rec = x;
        if (rec == null) {
            // A new record gets the next RecordID as text (nextId reads the text ids as numbers),
            // starts editable with empty values, and is seen only by the user.
            rec = new JSONObject().put("RecordID", String.valueOf(nextId("temperatures", "RecordID"))).put("RecordDate", date)
                    .put("CanEdit", true).put("HealthCodeCanEdit", true).put("HealthCodeRecordID", "").put("TemperatureValue", "").put("RapidStatus", "")
                    .put("_to", new JSONArray().put(uid));
            list("temperatures").put(rec);
        }
        // Each submission overwrites RecordTime; the temperature changes only when one is sent.
        rec.put("RecordTime", time);
        if (r.has("TemperatureValue")) rec.put("TemperatureValue", r.optString("TemperatureValue"));
        // A health-code submission also sets RapidStatus and points HealthCodeRecordID at the
        // record itself; images are replaced only when an ImageData array is sent.
        if (healthCode) {
            rec.put("RapidStatus", r.optString("RapidStatus")).put("HealthCodeRecordID", rec.optString("RecordID"));
            if (r.optJSONArray("ImageData") != null) rec.put("_images", r.optJSONArray("ImageData"));
        }
        return ok(new JSONObject().put("Result", true).put("RecordID", rec.optString("RecordID")));
    }

    // ---- digital channels ----

    private JSONObject photoList(int uid, String lang) throws JSONException {
        // Languages starting with zh or b5 prefer the Chinese titles.
        boolean zh = lang.startsWith("zh") || lang.startsWith("b5");
        JSONArray albums = new JSONArray(), photos = new JSONArray(), fav = new JSONArray(), rec = new JSONArray(), seen = new JSONArray();
        for (JSONObject a : items("albums", uid)) {
            JSONObject c = clean(a);
            int n = 0;
            for (JSONObject p : items("photos", uid)) if (p.optInt("AlbumID") == a.optInt("AlbumID")) n++;
            String en = a.optString("TitleEn", a.optString("Title")), ch = a.optString("TitleCh"), den = a.optString("DescriptionEn", a.optString("Description")), dch = a.optString("DescriptionCh");
            // Chinese text is used when zh is set and a Chinese text exists, or when the English
            // one is empty; else English. Example: with zh set, TitleEn Trip and an empty TitleCh,
            // Trip is used. TitleEn falls back to Title when missing.
            c.put("Title", zh && !ch.isEmpty() || en.isEmpty() ? ch : en).put("Description", zh && !dch.isEmpty() || den.isEmpty() ? dch : den);
            // IsUserEditable is overridden only for albums with an editor list, true when the user
            // is in it; other albums keep their stored value.
            if (a.optJSONArray("_editors") != null) c.put("IsUserEditable", indexOf(a.optJSONArray("_editors"), uid) >= 0);
            albums.put(c.put("NumOfPhoto", n));
            seen.put(a.optInt("AlbumID"));
        }
        for (JSONObject p : items("photos", uid)) {
            // Photos of albums the user cannot see are left out even when the photo itself is
            // visible.
            if (indexOf(seen, p.optInt("AlbumID")) < 0) continue;
            photos.put(clean(p));
            JSONArray likers = p.optJSONArray("_likedBy");
            // FavPhotoID lists the photos this user liked; RecPhotoID those marked _recommended.
            if (likers != null && indexOf(likers, uid) >= 0) fav.put(p.optInt("PhotoID"));
            if (p.optBoolean("_recommended")) rec.put(p.optInt("PhotoID"));
        }
        return ok(new JSONObject().put("CategoryList", visible("categories", uid)).put("AlbumList", albums).put("PhotoList", photos)
                .put("PhotoTypeList", new JSONObject().put("FavPhotoID", fav).put("RecPhotoID", rec)));
    }

    /**
     * A new album from the album form. Its creator and persons in charge may edit it; who sees it follows
     * TargetGroupType: 0 everyone, 1 the chosen classes (class teacher and parents), 2 the chosen users,
     * 3 only the editors.
     */
    private JSONObject createAlbum(int uid, JSONObject r) throws JSONException {
        int id = nextId("albums", "AlbumID");
        // The creator is the first editor; each person in charge is added once.
        JSONArray editors = new JSONArray().put(uid), inCharge = array(r.opt("InChargeIDArray"));
        for (int i = 0; i < inCharge.length(); i++) if (indexOf(editors, inCharge.optInt(i)) < 0) editors.put(inCharge.optInt(i));
        JSONObject a = new JSONObject().put("AlbumID", id).put("CategoryID", r.optString("CategoryCode", "1")).put("TitleEn", r.optString("TitleEn"))
                .put("TitleCh", r.optString("TitleCh")).put("DescriptionEn", r.optString("DescriptionEn")).put("DescriptionCh", r.optString("DescriptionCh"))
                .put("DateStart", r.optString("DateStart")).put("DateEnd", r.optString("DateEnd")).put("DateInput", now()).put("CoverPhotoPath", "")
                .put("IsUserReadable", true).put("IsUserEditable", false).put("_editors", editors).put("_by", uid);
        String type = r.optString("TargetGroupType", "0");
        // Type 0 leaves _to unset, so everyone sees the album. Any other type starts the audience
        // with the editors; unknown class ids are skipped, and a type other than 1 or 2 stops at
        // the editors.
        if (!type.equals("0")) {
            JSONArray to = new JSONArray(editors.toString()), users = array(r.opt("UsersIDArray")), groups = array(r.opt("GroupsIDArray"));
            for (int i = 0; type.equals("2") && i < users.length(); i++) to.put(users.optInt(i));
            for (int i = 0; type.equals("1") && i < groups.length(); i++) {
                JSONObject c = find("classes", "ClassID", groups.optInt(i));
                if (c == null) continue;
                to.put(c.optInt("ClassTeacherID"));
                for (JSONObject s : items("students", 0)) if (s.optString("ClassName").equals(c.optString("ClassName"))) to.put(s.optInt("ParentID"));
            }
            a.put("_to", to);
        }
        list("albums").put(a);
        return ok(new JSONObject().put("Result", true).put("AlbumID", id));
    }

    /** One chunk (FileID of ChunkCount, Base64 in MediaDataList, MD5 in FileChecksum); the last one makes the photo or video. */
    private JSONObject addPhoto(int uid, JSONObject r) throws JSONException {
        // Chunks are joined under uid/album/file name, so different users or albums can upload the
        // same name at the same time.
        int album = r.optInt("AlbumID"), chunk = r.optInt("FileID");
        String name = r.optString("FileName", "PHOTO.JPG"), key = uid + "/" + album + "/" + name;
        byte[] data = Codec.unbase64(r.optString("MediaDataList"));
        // A chunk is refused when Codec.unbase64 gives null for MediaDataList or the album is
        // unknown.
        if (data == null || find("albums", "AlbumID", album) == null) return fail(400, "Bad upload");
        try {
            StringBuilder md5 = new StringBuilder();
            // The MD5 of this chunk's bytes in lowercase hex is compared with FileChecksum
            // ignoring case; an empty checksum skips the check, and a mismatch rejects the chunk
            // before it is stored.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02x", b));
            if (!r.optString("FileChecksum").isEmpty() && !r.optString("FileChecksum").equalsIgnoreCase(md5.toString())) return fail(400, "Checksum mismatch");
        } catch (java.security.NoSuchAlgorithmException ignored) {
        }
        // Chunk 0 starts a new buffer, replacing any unfinished upload under that key; a later
        // chunk needs an existing buffer, so one sent before chunk 0 fails.
        java.io.ByteArrayOutputStream buf = chunk == 0 ? new java.io.ByteArrayOutputStream() : uploads.get(key);
        if (buf == null) return fail(400, "Chunk out of order");
        buf.write(data, 0, data.length);
        uploads.put(key, buf);
        // Until FileID reaches ChunkCount minus 1 the reply only confirms the chunk: with
        // ChunkCount 3, chunks 0 and 1 return here and chunk 2 completes the file. A missing
        // ChunkCount means one chunk.
        if (chunk < r.optInt("ChunkCount", 1) - 1) return ok(new JSONObject().put("Result", true).put("FileID", chunk));
        uploads.remove(key);
        int id = nextId("photos", "PhotoID");
        // The extension is the text after the last dot, lowercased, or jpg when the name has none;
        // mp4, mov, 3gp, m4v or webm make the item a video.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String path = "file/dc/photo_" + id + "." + ext;
        // The bytes are served under /file/dc/photo_<id>.<ext>, the same path the record gives in
        // FilePath without the leading slash.
        files.put("/" + path, buf.toByteArray());
        JSONObject p = new JSONObject().put("PhotoID", id).put("AlbumID", album).put("FilePath", path).put("OriginalFilePath", path).put("DownloadLink", path)
                .put("Description", "").put("Title", name).put("Type", ext.matches("mp4|mov|3gp|m4v|webm") ? "Video" : "Photo")
                .put("CommentTotal", 0).put("FavoriteTotal", 0).put("ViewTotal", 0).put("DateInput", String.valueOf(System.currentTimeMillis() / 1000)).put("_by", uid);
        list("photos").put(p);
        JSONObject a = find("albums", "AlbumID", album);
        // The first photo completed in an album without a cover becomes its cover.
        if (a.optString("CoverPhotoPath").isEmpty()) a.put("CoverPhotoPath", path);
        return ok(new JSONObject().put("Result", true).put("PhotoID", id).put("FilePath", path));
    }

    private JSONObject createHighlight(int uid, JSONObject r) throws JSONException {
        // A positive HighlightID that exists is updated in place; otherwise a new highlight gets
        // the next id, even when a positive id was given but not found.
        int id = r.optInt("HighlightID");
        JSONObject h = id > 0 ? find("highlights", "HighlightID", id) : null;
        if (h == null) list("highlights").put(h = new JSONObject().put("HighlightID", id = nextId("highlights", "HighlightID")));
        JSONArray media = array(r.opt("MediaIDList"));
        // The cover is the first media item's FilePath, empty when the list is empty or its first
        // id is unknown.
        JSONObject first = media.length() > 0 ? find("photos", "PhotoID", media.optInt(0)) : null;
        h.put("DateStart", r.optString("DateStart")).put("DateEnd", r.optString("DateEnd")).put("Title", r.optString("Title"))
                .put("Description", r.optString("Description")).put("MediaIDList", media).put("CoverPhotoPath", first == null ? "" : first.optString("FilePath"));
        return ok(new JSONObject().put("Result", true).put("HighlightID", id).put("Status", "ACK"));
    }

    /**
     * The DC2 target picker: list type 1 the classes (one list); else the teachers (Section 3 class teachers,
     * 4 the others) and, for list type 2, the parents too (Section 2).
     */
    private JSONArray dcTargets(int type) throws JSONException {
        JSONArray out = new JSONArray();
        if (type == 1) {
            for (JSONObject c : items("classes", 0))
                out.put(new JSONObject().put("ID", c.optInt("ClassID")).put("NameEn", c.optString("ClassName")).put("NameCh", c.optString("ClassName")).put("Section", 1));
            return out;
        }
        for (JSONObject t : items("teachers", 0))
            out.put(new JSONObject().put("ID", t.optInt("UserID")).put("NameEn", t.optString("EnglishName")).put("NameCh", t.optString("ChineseName"))
                    .put("Section", find("classes", "ClassTeacherID", t.optInt("UserID")) != null ? 3 : 4));
        // Parents are added only for list type 2; other types get the teachers alone.
        for (JSONObject p : type == 2 ? items("parents", 0) : new java.util.ArrayList<JSONObject>())
            out.put(new JSONObject().put("ID", p.optInt("IntranetUserID")).put("NameEn", p.optString("NameEn")).put("NameCh", p.optString("NameCh")).put("Section", 2));
        return out;
    }

    /** Everyone the user may message: other teachers and the parents of students, in the ParentUser form. */
    private JSONArray targetUsers(int uid) throws JSONException {
        JSONArray out = new JSONArray();
        // people() gives teachers first, then parents; the user asking is skipped by id.
        for (JSONObject p : people()) {
            if (p.optInt("IntranetUserID") == uid) continue;
            JSONArray classEn = new JSONArray(), classCh = new JSONArray(), relEn = new JSONArray(), relCh = new JSONArray();
            JSONArray students = list("students");
            for (int i = 0; i < students.length(); i++) {
                JSONObject s = students.getJSONObject(i);
                // Each student whose ParentID is this person adds one class line and a Parent
                // relation in both languages: ClassName 3A, ClassNumber 12 and NameEn Amy give
                // 3A-12 Amy. A person who is nobody's parent gets empty arrays.
                if (s.optInt("ParentID") != p.optInt("IntranetUserID")) continue;
                classEn.put(s.optString("ClassName") + "-" + s.optInt("ClassNumber") + " " + s.optString("NameEn"));
                classCh.put(s.optString("ClassName") + "-" + s.optInt("ClassNumber") + " " + s.optString("NameCh"));
                relEn.put("Parent");
                relCh.put("家長");
            }
            // The Username and UserName spellings carry the same names.
            JSONObject u = new JSONObject().put("UserID", p.optInt("IntranetUserID")).put("UserType", p.optString("RecordType"))
                    .put("UsernameEn", p.optString("NameEn")).put("UsernameCh", p.optString("NameCh"))
                    .put("UserNameEn", p.optString("NameEn")).put("UserNameCh", p.optString("NameCh"));
            u.put("RelationType", "T".equals(p.optString("RecordType")) ? "Teacher" : "Parent");
            u.put("ClassNameAndNumberEn", classEn).put("ClassNameAndNumberCh", classCh).put("RelationEn", relEn).put("RelationCh", relCh);
            out.put(u);
        }
        return out;
    }

    // ---- group messages ----

    /** Teachers and parents as group-message users (userAry form). */
    JSONArray peopleArray() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : people()) out.put(p);
        return out;
    }

    private java.util.List<JSONObject> people() throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray t = list("teachers");
        for (int i = 0; i < t.length(); i++) {
            JSONObject x = t.getJSONObject(i);
            // Teachers are reshaped into the parent record form with RecordType T; parents are
            // sent cleaned with RecordType P.
            out.add(new JSONObject().put("IntranetUserID", x.optInt("UserID")).put("NameEn", x.optString("EnglishName")).put("NameCh", x.optString("ChineseName"))
                    .put("TitleEnglish", x.optString("TitleEnglish")).put("TitleChinese", x.optString("TitleChinese")).put("RecordType", "T"));
        }
        JSONArray p = list("parents");
        for (int i = 0; i < p.length(); i++) out.add(clean(p.getJSONObject(i)).put("RecordType", "P"));
        return out;
    }

    JSONObject group(int id) {
        return find("groups", "GroupID", id);
    }

    java.util.List<JSONObject> groupsOf(int uid) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray gs = list("groups");
        // A user belongs to a group whenever memberType finds them in it.
        for (int i = 0; i < gs.length(); i++) if (memberType(gs.optJSONObject(i), uid) != null) out.add(gs.optJSONObject(i));
        return out;
    }

    /**
     * Gives the member's MemberType, M when the entry has none, or null for a non-member; the
     * first matching entry decides.
     */
    static String memberType(JSONObject g, int uid) {
        JSONArray m = g.optJSONArray("MemberInfoAry");
        for (int i = 0; m != null && i < m.length(); i++)
            if (m.optJSONObject(i).optInt("IntranetUserID") == uid) return m.optJSONObject(i).optString("MemberType", "M");
        return null;
    }

    /** A group as the app reads it: names Base64, members, and the messages after lastId. */
    JSONObject groupJson(JSONObject g) throws JSONException {
        // Names go out as Base64 of their UTF-8 bytes; a stored NewMessageAry is dropped, and the
        // socket handler adds the fresh messages itself.
        JSONObject out = clean(g);
        out.put("NameEn", b64(g.optString("NameEn"))).put("NameCh", b64(g.optString("NameCh")));
        out.remove("NewMessageAry");
        return out;
    }

    JSONObject messageJson(JSONObject m) throws JSONException {
        // Content goes out as Base64 of its UTF-8 text, and GroupID is dropped since each message
        // is sent under its group.
        JSONObject out = clean(m);
        out.put("Content", b64(m.optString("Content")));
        out.remove("GroupID");
        return out;
    }

    JSONObject attachment(JSONObject m) throws JSONException {
        JSONObject a = m.getJSONObject("_attachment");
        String data = a.optString("FileData");
        // Stored FileData is sent as is; without it, the bytes from Images.png for the message's
        // path are Base64-encoded.
        if (data.isEmpty()) data = Base64.getEncoder().encodeToString(Images.png("/message/" + m.optInt("MessageID")));
        // the app saves the file as FileName + FileExt, the extension with its dot
        String ext = a.optString("FileExt", "png"), name = a.optString("FileName", "attachment." + ext);
        // FileExt gets a leading dot and the same extension is cut from the name: FileName
        // report.pdf with FileExt pdf gives FileName report and FileExt .pdf; a name ending in
        // another extension is kept whole.
        return new JSONObject().put("FileData", data).put("FileExt", "." + ext).put("FileName", name.endsWith("." + ext) ? name.substring(0, name.length() - ext.length() - 1) : name);
    }

    private JSONObject createChat(int uid, JSONArray targets, int allowReply) throws JSONException {
        // With one target, an existing two-member one-to-one group (GroupType 1) that contains
        // that target is reused and reported with IsExist 1.
        if (targets.length() == 1) {
            for (JSONObject g : groupsOf(uid)) {
                JSONArray m = g.optJSONArray("MemberInfoAry");
                if (g.optInt("GroupType") == 1 && m.length() == 2 && memberType(g, targets.optInt(0)) != null)
                    return ok(new JSONObject().put("GroupID", g.optInt("GroupID")).put("createdGroupID", g.optInt("GroupID")).put("IsExist", 1));
            }
        }
        JSONObject g = newGroup(uid, "", "", targets, allowReply);
        // One target makes a one-to-one group and more make a plain group; both use
        // CommunicationMode 1.
        g.put("GroupType", targets.length() == 1 ? 1 : 0).put("CommunicationMode", 1);
        JSONObject other = targets.length() == 1 ? byId(targets.optInt(0)) : null;
        // A one-to-one chat with a teacher takes that teacher's names; a target that is not a
        // teacher leaves them empty.
        if (other != null) g.put("NameEn", other.optString("EnglishName")).put("NameCh", other.optString("ChineseName"));
        // Members with open sockets are told to re-sync their group list.
        notifyMembers(g, null);
        return ok(new JSONObject().put("GroupID", g.optInt("GroupID")).put("createdGroupID", g.optInt("GroupID")).put("IsExist", 0));
    }

    private JSONObject createGroup(int uid, JSONObject r) throws JSONException {
        // A group needs a title in at least one language; otherwise the reply is still
        // ReturnResult Y, with createGroupSuccess false and errorCode 1.
        if (r.optString("GroupTitleEn").isEmpty() && r.optString("GroupTitleCh").isEmpty())
            return ok(new JSONObject().put("successAry", new JSONObject().put("createGroupSuccess", false).put("errorCode", 1)));
        JSONObject g = newGroup(uid, r.optString("GroupTitleEn"), r.optString("GroupTitleCh"), array(r.opt("MemberList")), r.optInt("AllowReply", 1));
        notifyMembers(g, null);
        return ok(new JSONObject().put("successAry", new JSONObject().put("createGroupSuccess", true)).put("createdGroupID", g.optInt("GroupID")));
    }

    private JSONObject newGroup(int uid, String en, String ch, JSONArray members, int allowReply) throws JSONException {
        // The creator is always the first member and joins as admin (A). Members may be plain ids
        // or objects with UserID or IntranetUserID; the creator and 0 are skipped, and a repeated
        // id is added once per occurrence.
        JSONArray m = new JSONArray().put(new JSONObject().put("IntranetUserID", uid).put("MemberType", "A"));
        for (int i = 0; i < members.length(); i++) {
            int id = members.opt(i) instanceof JSONObject ? members.optJSONObject(i).optInt("UserID", members.optJSONObject(i).optInt("IntranetUserID")) : members.optInt(i);
            if (id != uid && id != 0) m.put(new JSONObject().put("IntranetUserID", id).put("MemberType", "M"));
        }
        JSONObject g = new JSONObject().put("GroupID", nextId("groups", "GroupID")).put("NameEn", en).put("NameCh", ch).put("MemberInfoAry", m)
                .put("CommunicationMode", 0).put("GroupType", 0).put("GroupApiVersion", 2).put("CanReply", allowReply).put("IsArchive", 0);
        list("groups").put(g);
        return g;
    }

    private JSONObject updateGroup(String method, int uid, JSONObject r) throws JSONException {
        JSONObject g = group(r.optInt("GroupID"));
        if (g == null) return fail(404, "No such group");
        // Any member may change the title, reply and archive settings; adding and removing members
        // needs an admin.
        String type = memberType(g, uid);
        if (type == null) return fail(403, "Not a member");
        JSONArray m = g.getJSONArray("MemberInfoAry");
        if (method.endsWith("AddMember")) {
            if (!"A".equals(type)) return fail(403, "Not a group admin");
            JSONArray add = array(r.opt("AddNewMemberList"));
            // Ids already in the group are skipped; new ones join as M.
            for (int i = 0; i < add.length(); i++) if (memberType(g, add.optInt(i)) == null) m.put(new JSONObject().put("IntranetUserID", add.optInt(i)).put("MemberType", "M"));
        } else if (method.endsWith("RemoveMember")) {
            if (!"A".equals(type)) return fail(403, "Not a group admin");
            JSONArray rm = array(r.opt("RemoveMemberList"));
            // Backwards removal keeps the remaining indexes valid while entries are taken out.
            for (int i = m.length() - 1; i >= 0; i--) if (indexOf(rm, m.getJSONObject(i).optInt("IntranetUserID")) >= 0) m.remove(i);
        } else {
            // Only the fields present in the request are changed.
            if (r.has("GroupTitleEn")) g.put("NameEn", r.optString("GroupTitleEn"));
            if (r.has("GroupTitleCh")) g.put("NameCh", r.optString("GroupTitleCh"));
            if (r.has("AllowReply")) g.put("CanReply", r.optInt("AllowReply"));
            if (r.has("ArchiveChat")) g.put("IsArchive", r.optInt("ArchiveChat"));
        }
        return ok(new JSONObject().put("successAry", new JSONObject().put("saveLocal", true).put("updateSuccess", true)).put("GroupID", g.optInt("GroupID")));
    }

    /** The WebSocket requests. */
    void socket(WebSocket ws, JSONObject msg) throws JSONException {
        String method = msg.optString("RequestMethod");
        synchronized (st) {
            // Any frame carrying IntranetUserID sets the socket's user, and later frames without
            // it act as that user.
            if (msg.has("IntranetUserID")) ws.userId = msg.optInt("IntranetUserID");
            server.record(ws.path, method, msg);
            int uid = ws.userId;
            switch (method) {
                case "getAppGroupListViewData": {
                    // GroupLastMsgIDAry maps a group id, as text, to the last message the app
                    // holds; later messages are sent in full, earlier ones only as ids when
                    // deleted. Example: last 10 for group 3 sends messages 11 and up, and lists
                    // message 7 if its DeleteStatus is not 0.
                    JSONObject last = msg.optJSONObject("GroupLastMsgIDAry");
                    JSONArray groups = new JSONArray();
                    for (JSONObject g : groupsOf(uid)) {
                        int after = last == null ? 0 : last.optInt(String.valueOf(g.optInt("GroupID")), 0);
                        JSONArray fresh = new JSONArray(), deleted = new JSONArray();
                        JSONArray all = list("messages");
                        for (int i = 0; i < all.length(); i++) {
                            JSONObject m = all.getJSONObject(i);
                            if (m.optInt("GroupID") != g.optInt("GroupID")) continue;
                            if (m.optInt("MessageID") > after) fresh.put(messageJson(m));
                            else if (m.optInt("DeleteStatus") != 0) deleted.put(new JSONObject().put("MessageID", m.optInt("MessageID")).put("DeleteStatus", m.optInt("DeleteStatus")));
                        }
                        groups.put(groupJson(g).put("NewMessageAry", fresh).put("DeletedMessageAry", deleted));
                    }
                    // The reply carries every teacher and parent as userAry next to the user's
                    // groups.
                    ws.send(new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", method).put("userAry", peopleArray()).put("groupAry", groups)));
                    return;
                }
                case "saveGroupMessageWithAttachmentByWebSocket": {
                    JSONObject g = group(msg.optInt("GroupID"));
                    // Frames for unknown groups or from non-members are dropped without a reply.
                    if (g == null || memberType(g, uid) == null) return;
                    String content = msg.optString("Content");
                    // Base64Encoded 1 means Content arrives as Base64 of UTF-8 text; it is stored
                    // decoded, and messageJson encodes it again when sending.
                    if (msg.optInt("Base64Encoded") == 1) content = new String(Codec.unbase64(content), StandardCharsets.UTF_8);
                    JSONObject m = new JSONObject().put("MessageID", nextId("messages", "MessageID")).put("GroupID", g.optInt("GroupID"))
                            .put("Content", content).put("RecordType", msg.optString("RecordType", "T")).put("IntranetUserID", uid).put("DateInput", now())
                            .put("DeleteStatus", 0).put("ForwardStatus", msg.optInt("ForwardStatus")).put("ReplyMessageID", msg.optInt("ReplyMessageID"));
                    String data = msg.optString("AttachmentData");
                    // A forward (ForwardStatus 1) without its own attachment data reuses the
                    // original message's attachment object.
                    JSONObject fwd = msg.optInt("ForwardStatus") == 1 ? find("messages", "MessageID", msg.optInt("ForwardAttachmentMessageID")) : null;
                    if (!data.isEmpty()) {
                        // The extension is stored without dots, so .jpg becomes jpg.
                        String ext = msg.optString("AttachmentDataExt").replace(".", "");
                        m.put("_attachment", new JSONObject().put("FileData", data).put("FileExt", ext).put("FileName", "message_" + m.optInt("MessageID") + "." + ext));
                    } else if (fwd != null && fwd.optJSONObject("_attachment") != null) {
                        m.put("_attachment", fwd.getJSONObject("_attachment"));
                    }
                    list("messages").put(m);
                    // Every member with an open socket, the sender included, gets the new message.
                    notifyMembers(g, new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", "sendMessageToDevice")
                            .put("MessageGroupId", g.optInt("GroupID")).put("newMessageAry", new JSONArray().put(messageJson(m)))));
                    return;
                }
                case "deleteGroupMessageByWebSocket": {
                    JSONObject m = find("messages", "MessageID", msg.optInt("MessageID"));
                    JSONObject g = m == null ? null : group(m.optInt("GroupID"));
                    if (g == null) return;
                    // Admins may delete any message, with DeleteStatus taken from the frame (2 by
                    // default); other members may delete only their own, always with status 1, and
                    // other frames are dropped.
                    boolean admin = "A".equals(memberType(g, uid));
                    if (!admin && m.optInt("IntranetUserID") != uid) return;
                    m.put("DeleteStatus", admin ? msg.optInt("DeleteStatus", 2) : 1);
                    notifyMembers(g, new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", "deleteMessageToDevice")
                            .put("MessageGroupId", g.optInt("GroupID")).put("messageId", m.optInt("MessageID")).put("deleteStatus", m.optInt("DeleteStatus"))));
                    return;
                }
                case "enterChatroom":
                    ws.rooms.add(msg.optInt("GroupID"));
                    return;
                case "leaveChatroom":
                    ws.rooms.remove(msg.optInt("GroupID"));
                    return;
                case "updateGroupInfoForGroupMembers": {
                    JSONObject g = group(msg.optInt("GroupID"));
                    if (g == null) return;
                    JSONObject note = new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", method).put("GroupID", g.optInt("GroupID")));
                    // Sockets of the other members are told to refresh this group; the sender's
                    // own socket is skipped.
                    for (WebSocket other : server.sockets) if (other != ws && memberType(g, other.userId) != null) other.send(note);
                    return;
                }
                default:
                    // An unknown method is answered on the same socket with an Error field.
                    ws.send(new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", method).put("Error", "Unknown RequestMethod")));
            }
        }
    }

    /** Sends a frame to every open socket of the group's members; with no frame, makes them re-sync their list. */
    void notifyMembers(JSONObject g, JSONObject frame) throws JSONException {
        JSONObject f = frame != null ? frame : new JSONObject().put("MethodResult", new JSONObject().put("RequestMethod", "updateGroupInfoForGroupMembers").put("GroupID", g.optInt("GroupID")));
        // Sockets with no user (userId 0) never receive group frames.
        for (WebSocket ws : server.sockets) if (ws.userId != 0 && memberType(g, ws.userId) != null) ws.send(f);
    }

    // ---- state helpers ----

    JSONArray list(String name) {
        // A missing list is created empty and stored in the state, so writes to the returned array
        // persist; a value under the name that is not an array is replaced.
        JSONArray a = st.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                st.put(name, a);
            } catch (JSONException ignored) {
            }
        }
        return a;
    }

    private static boolean visibleTo(JSONObject item, int uid) {
        // An item without _to is seen by everyone; otherwise the user id must be in it, compared
        // as text, so 5 and "5" both match.
        JSONArray to = item.optJSONArray("_to");
        return to == null || indexOf(to, uid) >= 0;
    }

    /**
     * Returns the stored objects themselves, so callers that change them change the state; entries
     * that are not objects are skipped.
     */
    private java.util.List<JSONObject> items(String name, int uid) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && visibleTo(o, uid)) out.add(o);
        }
        return out;
    }

    /** The items of a list that the user may see, without the server's own keys. */
    private JSONArray visible(String name, int uid) throws JSONException {
        // clean makes copies, so changes to these results never reach the state.
        JSONArray out = new JSONArray();
        for (JSONObject o : items(name, uid)) out.put(clean(o));
        return out;
    }

    private JSONArray pushIds(int uid, String flag) {
        JSONArray out = new JSONArray();
        for (JSONObject m : items("pushMessages", uid)) {
            String v = m.optString(flag);
            // The texts 1, true and Y all count as set.
            if ("1".equals(v) || "true".equals(v) || "Y".equals(v)) out.put(m.optInt("referenceId"));
        }
        return out;
    }

    JSONObject find(String name, String key, Object value) {
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            // Returns the first object that has the key and whose value has the same text as the
            // given one, so 5 and "5" match; a missing list is created empty.
            if (o != null && o.has(key) && String.valueOf(o.opt(key)).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /**
     * Removes only the first match and reports whether there was one; callers that need every
     * match call it again.
     */
    private boolean remove(String name, String key, Object value) {
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private int nextId(String name, String key) {
        int max = 0;
        JSONArray a = list(name);
        // Missing or non-numeric ids count as 0; the result is the largest plus one, so after the
        // top item is deleted its id is handed out again.
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i) == null ? 0 : a.optJSONObject(i).optInt(key));
        return max + 1;
    }

    private JSONObject byLogin(String login) {
        return find("teachers", "UserLogin", login);
    }

    private JSONObject byId(int id) {
        return find("teachers", "UserID", id);
    }

    /** The teacher a request is for: its session, else the user id or login it names. */
    private JSONObject teacher(JSONObject r, JSONObject env) {
        JSONObject sessions = st.optJSONObject("_sessions");
        String session = env.optString("SessionID");
        // A known session wins; an unknown or missing SessionID falls back to the first positive
        // id among the listed fields that names a teacher, then to UserLogin or ParUserLogin.
        if (sessions != null && sessions.has(session)) return byId(sessions.optInt(session));
        for (String k : new String[]{"UserID", "CurrentUserID", "TargetUserID", "IntranetUserID", "StaffID", "TeacherID", "TeacherUserID", "CreatorUserID", "userID"}) {
            JSONObject t = r.optInt(k) > 0 ? byId(r.optInt(k)) : null;
            if (t != null) return t;
        }
        String login = r.optString("UserLogin", r.optString("ParUserLogin"));
        return login.isEmpty() ? null : byLogin(login);
    }

    /**
     * Copies an object without keys starting with _, at every depth, expanding placeholders in
     * every string value; other values are kept as they are.
     */
    private JSONObject clean(JSONObject o) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.startsWith("_")) continue;
            Object v = o.get(k);
            out.put(k, v instanceof String ? expand((String) v) : v instanceof JSONObject ? clean((JSONObject) v) : v instanceof JSONArray ? cleanAll((JSONArray) v) : v);
        }
        return out;
    }

    /** clean for the items of a nested list (dates inside nested lists are expanded too). */
    private JSONArray cleanAll(JSONArray a) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.get(i);
            out.put(v instanceof String ? expand((String) v) : v instanceof JSONObject ? clean((JSONObject) v) : v instanceof JSONArray ? cleanAll((JSONArray) v) : v);
        }
        return out;
    }

    /** {base} is this server's URL; {today}, {today+N}, {today-N} a date (yyyy-MM-dd), {now} the time. */
    String expand(String s) {
        // Text without { returns at once. {base} and {now} are replaced first, then each {today}
        // form; placeholders it does not know, such as {uid}, are left for the caller.
        if (s.indexOf('{') < 0) return s;
        s = s.replace("{base}", server.url()).replace("{now}", now());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // The + is dropped and parseLong keeps a minus sign, so +3 gives 3 and -2 gives -2;
            // the offset is added in whole 24-hour steps from the current time.
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400_000L)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Turns a request field into an array: an array as is, text starting with [ parsed as JSON
     * (else split), other text split on commas or semicolons with blanks dropped, and any other
     * non-null value as one element. Example: "3, 4;;5" gives ["3", "4", "5"]; null or JSON null
     * gives an empty array.
     */
    private static JSONArray array(Object v) {
        if (v instanceof JSONArray) return (JSONArray) v;
        JSONArray a = new JSONArray();
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            try {
                return new JSONArray((String) v);
            } catch (JSONException ignored) {
            }
        }
        if (v instanceof String) {
            for (String p : ((String) v).split("[,;]")) if (!p.trim().isEmpty()) a.put(p.trim());
        } else if (v != null && v != JSONObject.NULL) {
            a.put(v);
        }
        return a;
    }

    private static int indexOf(JSONArray a, Object v) {
        // Compares by text, so 3 and "3" are equal; -1 when the value is absent.
        for (int i = 0; i < a.length(); i++) if (String.valueOf(a.opt(i)).equals(String.valueOf(v))) return i;
        return -1;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String now() {
        // Server local time as yyyy-MM-dd HH:mm:ss; this text sorts in time order, which the
        // push-message filter relies on.
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static JSONObject ok(Object result) throws JSONException {
        // The usual reply: ReturnResult Y with the payload under Result.
        return new JSONObject().put("ReturnResult", "Y").put("Result", result);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        // ReturnResult N with the code and message under Result.Error.
        return new JSONObject().put("ReturnResult", "N").put("Result", new JSONObject().put("Error", new JSONObject().put("ErrorCode", code).put("ErrorMessage", message)));
    }

    private static JSONObject method(Object result) throws JSONException {
        // Group-message service replies carry only MethodResult, with no ReturnResult.
        return new JSONObject().put("MethodResult", result);
    }
}
