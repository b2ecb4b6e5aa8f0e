/*
 * Part of the stand-in for the app's web service, written for tests and runs here (not the real
 * service). The actions of POST /actionRequest.php with their state: accounts, encrypted passwords
 * checked by decrypting, stored data and update times, secure-action tokens and validations.
 */
package es.lorroto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import org.cryptonode.jncryptor.AES256JNCryptor;

class WebService {

    /** The key registerUser passwords are encrypted with (UserModel's placeholder constant). */
    static final String REGISTRATION_KEY = "DEFAULT_KEY_PLACEHOLDER";
    /** The time a doctor has to answer, as the app's countdown shows it. */
    static final long ANSWER_SECONDS = 600;
    /** Secure action type -> host of the app deep link its mail carries (the SecureConfirm* activities). */
    private static final Map<String, String> DEEP_LINK_HOSTS = new HashMap<>();

    static {
        DEEP_LINK_HOSTS.put("passwordChange", "password-reset");
        DEEP_LINK_HOSTS.put("emailChange", "email-change");
        DEEP_LINK_HOSTS.put("deleteUser", "delete-user");
    }

    static class Account {
        String email, password, userId, confirmToken, data, checksum;
        int langId;
        boolean confirmed;
        Date lastUpdate;
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, Long> tokenTimes = new HashMap<>();
    }

    static class Validation {
        String id, userId, status = "IN_PROGRESS";
        boolean revocation;
        Date requestTime = new Date(), responseTime;
        JsonObject doctor;
        JsonArray items;
        JsonObject summary;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Validation> validations = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;
    private int nextUser = 1001, nextValidation = 5001;
    long tokenLifetimeMillis = Long.getLong("stubserver.tokenLifetimeMillis", 24 * 3600 * 1000L);

    WebService(StubServer server) {
        this.server = server;
    }

    /** Runs one action; null for an unknown action code. */
    synchronized JsonObject action(String code, JsonObject req) throws IOException {
        switch (code == null ? "" : code) {
            case "1": return registerUser(req);
            case "2": return isUserRegistrationComplete(req);
            case "3": return getData(req);
            case "4": return updateData(req);
            case "5": return requestSecureActionEmail(req);
            case "6": return doSecureAction(req);
            case "10": return openValidation(req, false);
            case "23": return openValidation(req, true);
            case "12": return isValidationComplete(req);
            case "13": return processSummary(req);
            case "21": return getUserDataStatus(req);
            case "22": return cancelValidation(req);
            default: return null;
        }
    }

    private JsonObject registerUser(JsonObject req) {
        String email = Feeds.str(req, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("4");
        }
        Account known = accounts.get(key(email));
        if (known != null) {
            return status(known.confirmed ? "2" : "3");
        }
        String password = decrypt(Feeds.str(req, "password"), REGISTRATION_KEY);
        if (password == null || password.isEmpty()) {
            return status("1");
        }
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.langId = req.has("langId") ? req.get("langId").getAsInt() : 4;
        account.confirmToken = token(20, "0123456789abcdef");
        accounts.put(key(email), account);
        server.mailbox.send(email, "Confirm your registration", "Open this link to confirm your account:",
                server.getBaseUrl() + "/stub/confirm?token=" + account.confirmToken, account.confirmToken);
        return status("0");
    }

    private JsonObject isUserRegistrationComplete(JsonObject req) {
        Account account = accounts.get(key(Feeds.str(req, "email")));
        if (account == null || !account.confirmed) {
            return status(account == null ? "1" : "3");
        }
        JsonObject reply = status("0");
        reply.addProperty("userid", account.userId);
        return reply;
    }

    private JsonObject getData(JsonObject req) {
        Account account = accounts.get(key(Feeds.str(req, "email")));
        if (account == null || !account.confirmed
                || !account.password.equals(decrypt(Feeds.str(req, "password"), account.userId))) {
            return status("1");
        }
        JsonObject reply = status("0");
        reply.addProperty("userid", account.userId);
        reply.addProperty("data", account.data);
        reply.addProperty("checksum", account.checksum);
        JsonArray list = new JsonArray();
        for (Validation validation : validations.values()) {
            if (validation.userId.equals(account.userId)) {
                list.add(toJson(validation, account.langId));
            }
        }
        reply.add("validations", list);
        return reply;
    }

    private JsonObject updateData(JsonObject req) {
        Account account = byUserId(Feeds.str(req, "userid"));
        String data = Feeds.str(req, "data");
        String checksum = Feeds.str(req, "checksum");
        if (account == null || !account.email.equalsIgnoreCase(Feeds.str(req, "email").trim())
                || (!checksum.isEmpty() && !checksum.equals(crc(data)))) {
            return status("1");
        }
        account.data = data;
        account.checksum = checksum;
        account.lastUpdate = new Date();
        return status("0");
    }

    private JsonObject getUserDataStatus(JsonObject req) {
        Account account = byUserId(Feeds.str(req, "userid"));
        JsonObject reply = status(account == null ? "1" : "0");
        if (account != null && account.lastUpdate != null) {
            reply.addProperty("lastupdatetimestamp", time(account.lastUpdate));
        }
        return reply;
    }

    private JsonObject requestSecureActionEmail(JsonObject req) {
        Account account = byUserId(Feeds.str(req, "userid"));
        String type = Feeds.str(req, "actiontype");
        String host = DEEP_LINK_HOSTS.get(type);
        if (account == null || host == null) {
            return intStatus(1);
        }
        String token = token(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        account.tokens.put(type, token);
        account.tokenTimes.put(type, System.currentTimeMillis());
        server.mailbox.send(account.email, "Your code for " + type, "Your code: " + token
                + "\nOr open this link on your phone:", "apass://" + host + "?token=" + token + "&user=" + account.userId, token);
        return intStatus(0);
    }

    private JsonObject doSecureAction(JsonObject req) {
        Account account = byUserId(Feeds.str(req, "userid"));
        String type = Feeds.str(req, "actiontype");
        if (account == null || account.tokens.get(type) == null || !account.tokens.get(type).equals(Feeds.str(req, "token"))) {
            return intStatus(1);
        }
        if (System.currentTimeMillis() - account.tokenTimes.get(type) > tokenLifetimeMillis) {
            return intStatus(2);
        }
        String newData = Feeds.str(req, "newdata").trim();
        if (type.equals("passwordChange")) {
            String password = decrypt(newData, account.userId);
            if (password == null || password.isEmpty()) {
                return intStatus(1);
            }
            account.password = password;
        } else if (type.equals("emailChange")) {
            if (!newData.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || accounts.containsKey(key(newData))) {
                return intStatus(1);
            }
            accounts.remove(key(account.email));
            account.email = newData;
            accounts.put(key(newData), account);
        } else {
            accounts.remove(key(account.email));
            validations.values().removeIf(validation -> validation.userId.equals(account.userId));
        }
        account.tokens.remove(type);
        return intStatus(0);
    }

    private JsonObject openValidation(JsonObject req, boolean revocation) {
        Account account = byUserId(Feeds.str(req, "userid"));
        JsonArray items = req.has("items") && req.get("items").isJsonArray() ? req.getAsJsonArray("items") : new JsonArray();
        if (account == null || items.size() == 0 || !req.has("doctor") || !req.get("doctor").isJsonObject()) {
            return status("1");
        }
        Validation validation = new Validation();
        validation.id = "V" + nextValidation++;
        validation.userId = account.userId;
        validation.revocation = revocation;
        validation.doctor = req.getAsJsonObject("doctor");
        validation.items = items;
        validations.put(validation.id, validation);
        JsonObject reply = status("0");
        reply.addProperty("validationid", validation.id);
        return reply;
    }

    private JsonObject isValidationComplete(JsonObject req) {
        Validation validation = validations.get(Feeds.str(req, "validationid"));
        if (validation == null || (validation.responseTime == null && !validation.status.equals("IN_PROGRESS"))) {
            return status("2");
        }
        if (validation.responseTime != null) {
            return status("0");
        }
        JsonObject reply = status("1");
        reply.addProperty("remainingtime", Math.max(0, ANSWER_SECONDS - (System.currentTimeMillis() - validation.requestTime.getTime()) / 1000));
        return reply;
    }

    private JsonObject processSummary(JsonObject req) {
        Validation validation = validations.get(Feeds.str(req, "validationid"));
        if (validation == null) {
            return status("1");
        }
        validation.summary = new JsonObject();
        for (String key : new String[]{"usercity", "usergender", "amountmedicaments", "amountallergies", "birthyear"}) {
            validation.summary.addProperty(key, Feeds.str(req, key));
        }
        JsonObject reply = status("0");
        reply.addProperty("pdffilename", "summary_" + validation.id + ".pdf");
        reply.addProperty("pdffilepath", "/pdf/" + validation.userId + "/");
        return reply;
    }

    private JsonObject cancelValidation(JsonObject req) {
        Validation validation = validations.get(Feeds.str(req, "validationid"));
        if (validation == null) {
            return intStatus(1);
        }
        validation.status = "REVOKED";
        return intStatus(0);
    }

    // ---- the other side (tester calls) ----

    /** Follows a confirmation link: the pending account becomes confirmed and gets its user id. */
    synchronized String confirm(String token) {
        for (Account account : accounts.values()) {
            if (account.confirmToken != null && account.confirmToken.equals(token)) {
                if (!account.confirmed) {
                    account.confirmed = true;
                    account.userId = "U" + nextUser++;
                }
                return account.userId;
            }
        }
        return null;
    }

    /** The doctor's answer; a revocation answered OK takes those allergies out of the user's validations, revoking one left empty. */
    synchronized JsonObject answer(String validationId, String status) {
        status = status == null ? "OK" : status;
        Validation validation = validations.get(validationId);
        if (validation == null || validation.responseTime != null || !validation.status.equals("IN_PROGRESS")
                || !(status.equals("OK") || status.equals("REVOKED"))) {
            return null;
        }
        validation.responseTime = new Date();
        validation.status = validation.revocation ? "REVOKED" : status;
        if (validation.revocation && status.equals("OK")) {
            for (Validation other : validations.values()) {
                if (!other.revocation && other.userId.equals(validation.userId) && other.status.equals("OK") && withoutItems(other, validation)) {
                    other.status = "REVOKED";
                }
            }
        }
        return toJson(validation, langId(validation.userId));
    }

    synchronized JsonArray validations(String userId) {
        JsonArray list = new JsonArray();
        for (Validation validation : validations.values()) {
            if (userId == null || validation.userId.equals(userId)) {
                JsonObject json = toJson(validation, langId(validation.userId));
                json.addProperty("userid", validation.userId);
                json.addProperty("revocation", validation.revocation);
                json.add("summary", validation.summary);
                list.add(json);
            }
        }
        return list;
    }

    /** Ages every token of that user past its lifetime; the number of tokens aged. */
    synchronized int expireTokens(String userId) {
        Account account = byUserId(userId);
        if (account == null) {
            return 0;
        }
        for (String type : account.tokenTimes.keySet()) {
            account.tokenTimes.put(type, 0L);
        }
        return account.tokenTimes.size();
    }

    // ---- helpers ----

    /** The validation with the wire names of the app's Validation class. */
    private JsonObject toJson(Validation validation, int langId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", validation.id);
        json.addProperty("status", validation.status);
        json.addProperty("type", "DOCTOR");
        json.addProperty("requesttime", time(validation.requestTime));
        if (validation.responseTime != null) {
            json.addProperty("responsetime", time(validation.responseTime));
        }
        String lang = langId == 1 ? "de" : langId == 2 ? "fr" : langId == 3 ? "it" : "en";
        try {
            JsonObject texts = server.feeds.json("texts.json").getAsJsonObject();
            json.add("statustitle", texts.getAsJsonObject("statustitle").getAsJsonObject(lang).get(validation.status));
            JsonObject doctor = new JsonObject();
            String[][] names = {{"title", "title"}, {"firstName", "firstname"}, {"lastName", "lastname"},
                    {"address", "addressline1"}, {"addressLine2", "addressline2"}, {"zipCode", "zip"}, {"city", "city"}};
            for (String[] name : names) {
                doctor.add(name[1], validation.doctor.get(name[0]));
            }
            JsonObject known = server.feeds.doctor(Feeds.str(validation.doctor, "id"));
            if (known != null) {
                JsonObject specialization = new JsonObject();
                specialization.add("name", texts.getAsJsonObject("specialization").getAsJsonObject(lang).get(Feeds.str(known, "specializationId")));
                doctor.add("specializationdetails", specialization);
            }
            json.add("doctor", doctor);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        json.add("items", validation.items);
        return json;
    }

    /** Takes b's items out of a; true when a had some of them and has none left. */
    private static boolean withoutItems(Validation a, Validation b) {
        int before = a.items.size();
        for (JsonElement y : b.items) {
            for (Iterator<JsonElement> x = a.items.iterator(); x.hasNext(); ) {
                if (Feeds.str(x.next().getAsJsonObject(), "id").equals(Feeds.str(y.getAsJsonObject(), "id"))) {
                    x.remove();
                }
            }
        }
        return a.items.size() == 0 && before > 0;
    }

    private Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId != null && account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private int langId(String userId) {
        Account account = byUserId(userId);
        return account == null ? 4 : account.langId;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** Base64 (standard, no line breaks) of a JNCryptor AES256 text, decrypted with that key; null if it fails. */
    static String decrypt(String base64, String key) {
        try {
            return new String(new AES256JNCryptor().decryptData(Base64.getDecoder().decode(base64), key.toCharArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's checksum: unsigned CRC32 of the text, in decimal. */
    static String crc(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    private String token(int length, String alphabet) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject intStatus(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }
}
