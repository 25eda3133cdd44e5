/*
 * Stand-in for the app's REST server (not rebuilt): the data and rules behind StubServer's endpoints.
 * State lives in memory only; public backgrounds and template cards are loaded from backgrounds.json
 * and templates.json on the class path.
 */
package com.talverix.insbc.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

class ServerState {

    static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("EEE',' dd MMM yyyy HH:mm:ss Z")
            .withLocale(Locale.ENGLISH).withZone(DateTimeZone.UTC);

    /** AccountType.INS_BIRD ordinal: an account with email and password. */
    private static final int OWN_ACCOUNT = 0;
    private static final int ACCESS_PUBLIC = 0;
    private static final int ACCESS_PRIVATE = 1;
    private static final int OWNERSHIP_OWN = 0;
    private static final int OWNERSHIP_SUBSCRIBED = 1;

    /** Keys the server sets itself in every card answer, so a request cannot store them. */
    private static final String[] SERVER_KEYS = {"id", "is_deleted", "ownership", "user_id",
            "created_at", "updated_at", "subscribed_at"};

    /** Thrown for an answer other than 200; the text is shown to the user. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class User {
        String id;
        int accountType;
        String email;
        String password;
        String firstName;
        String surname;
        String socialId;
        String token;
    }

    private static class Card {
        String id;
        String ownerId;
        boolean template;
        JsonObject data;
        DateTime createdAt;
        DateTime updatedAt;
        boolean deleted;
    }

    private static class Subscription {
        int source;
        DateTime subscribedAt;
        DateTime changedAt;
        boolean removed;
    }

    private static class Background {
        String id;
        String ownerId;
        String base64;
        DateTime updatedAt;
        boolean deleted;
    }

    private static final byte[] OBVERSE_PLACEHOLDER = solidPng(new Color(0xE8, 0xEE, 0xF6));
    private static final byte[] REVERSE_PLACEHOLDER = solidPng(new Color(0xF6, 0xEC, 0xDC));

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Map<String, Subscription>> subscriptions = new HashMap<>();
    private final Map<String, Background> backgrounds = new LinkedHashMap<>();
    private final Map<String, String> photos = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    ServerState() {
        DateTime now = DateTime.now();
        for (JsonElement element : readResource("/backgrounds.json")) {
            JsonObject json = element.getAsJsonObject();
            Background background = new Background();
            background.id = json.get("id").getAsString();
            background.base64 = json.get("base64").getAsString();
            background.updatedAt = now;
            backgrounds.put(background.id, background);
        }
        for (JsonElement element : readResource("/templates.json")) {
            JsonObject json = element.getAsJsonObject();
            Card card = new Card();
            card.id = json.get("id").getAsString();
            card.template = true;
            card.data = cardData(json);
            card.createdAt = now;
            card.updatedAt = now;
            cards.put(card.id, card);
        }
    }

    private static JsonArray readResource(String name) {
        try (InputStream in = ServerState.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId(String prefix) {
        lastIds.merge(prefix, 1, Integer::sum);
        return prefix + "-" + lastIds.get(prefix);
    }

    /* ----------------------------------------- users ----------------------------------------- */

    JsonObject register(JsonObject body) {
        JsonObject json = object(body, "user");
        String email = string(json, "email");
        String password = string(json, "password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new Refused(412, "Email and password are required.");
        }
        if (findOwnAccount(email) != null) {
            throw new Refused(412, "This email is already registered.");
        }
        User user = new User();
        user.id = newId("user");
        user.accountType = OWN_ACCOUNT;
        user.email = email.trim();
        user.password = password;
        user.firstName = string(json, "first_name");
        user.surname = string(json, "surname");
        users.put(user.id, user);
        return idAnswer(user.id);
    }

    /** Returns the user's id; the caller opens the session. */
    String login(JsonObject body) {
        JsonObject json = object(body, "user");
        int accountType = json.has("account_type") ? json.get("account_type").getAsInt() : OWN_ACCOUNT;
        if (accountType == OWN_ACCOUNT) {
            User user = findOwnAccount(string(json, "email"));
            if (user == null) {
                throw new Refused(412, "No account is registered with this email.");
            }
            if (!user.password.equals(string(json, "password"))) {
                throw new Refused(412, "Wrong password.");
            }
            return user.id;
        }
        String socialId = string(json, "social_id");
        if (socialId == null) {
            throw new Refused(412, "The social account id is missing.");
        }
        User user = null;
        for (User candidate : users.values()) {
            if (candidate.accountType == accountType && socialId.equals(candidate.socialId)) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new User();
            user.id = newId("user");
            user.accountType = accountType;
            user.socialId = socialId;
            users.put(user.id, user);
        }
        user.token = string(json, "token");
        if (string(json, "email") != null) user.email = string(json, "email");
        if (string(json, "first_name") != null) user.firstName = string(json, "first_name");
        if (string(json, "surname") != null) user.surname = string(json, "surname");
        return user.id;
    }

    private User findOwnAccount(String email) {
        for (User user : users.values()) {
            if (user.accountType == OWN_ACCOUNT && email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    JsonObject userAnswer(String userId) {
        User user = users.get(userId);
        JsonObject json = idAnswer(user.id);
        addIfSet(json, "email", user.email);
        addIfSet(json, "first_name", user.firstName);
        addIfSet(json, "surname", user.surname);
        return json;
    }

    String openSession(String userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), userId);
        return token.toString();
    }

    String userOfSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    /* ------------------------------------- business cards ------------------------------------- */

    JsonObject createCard(String userId, JsonObject body) {
        Card card = new Card();
        card.id = newId("card");
        card.ownerId = userId;
        card.data = cardData(object(body, "business_card"));
        card.createdAt = DateTime.now();
        card.updatedAt = card.createdAt;
        cards.put(card.id, card);
        return idAnswer(card.id);
    }

    JsonObject updateCard(String userId, String cardId, JsonObject body) {
        Card card = ownCard(userId, cardId, "You can only edit your own business card.");
        card.data = cardData(object(body, "business_card"));
        card.updatedAt = DateTime.now();
        return idAnswer(card.id);
    }

    JsonObject deleteCard(String userId, String cardId) {
        Card card = ownCard(userId, cardId, "You can only delete your own business card.");
        card.deleted = true;
        card.updatedAt = DateTime.now();
        return idAnswer(card.id);
    }

    JsonObject getCard(String userId, String cardId) {
        return cardAnswer(userId, liveCard(cardId));
    }

    /** Own and subscribed cards changed since the date (all when it is null). */
    JsonArray cardsSince(String userId, DateTime since) {
        JsonArray result = new JsonArray();
        Map<String, Subscription> userSubscriptions = subscriptionsOf(userId);
        for (Card card : cards.values()) {
            Subscription subscription = userSubscriptions.get(card.id);
            if (userId.equals(card.ownerId)) {
                if (changedSince(card.updatedAt, since)) result.add(cardAnswer(userId, card));
            } else if (subscription != null && subscription.removed) {
                if (changedSince(subscription.changedAt, since)) result.add(deletedAnswer(card.id));
            } else if (subscription != null) {
                if (changedSince(card.updatedAt, since) || changedSince(subscription.changedAt, since)) {
                    result.add(cardAnswer(userId, card));
                }
            }
        }
        return result;
    }

    JsonArray templates() {
        JsonArray result = new JsonArray();
        for (Card card : cards.values()) {
            if (card.template && !card.deleted) result.add(card.id);
        }
        return result;
    }

    /** The real server renders the card; this answers one plain placeholder PNG per side. */
    JsonObject cardImages(String cardId) {
        if (!cards.containsKey(cardId)) {
            throw new Refused(412, "Business card not found.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("obverse", Base64.getEncoder().encodeToString(OBVERSE_PLACEHOLDER));
        json.addProperty("reverse", Base64.getEncoder().encodeToString(REVERSE_PLACEHOLDER));
        return json;
    }

    private static byte[] solidPng(Color color) {
        BufferedImage image = new BufferedImage(350, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The stored form of a card: its keys minus nulls and server keys, pictures stored as photos. */
    private JsonObject cardData(JsonObject json) {
        JsonObject data = withoutNulls(json);
        for (String key : SERVER_KEYS) {
            data.remove(key);
        }
        for (String side : new String[]{"obverse", "reverse"}) {
            JsonArray objects = new JsonArray();
            if (data.has(side) && data.get(side).isJsonArray()) {
                for (JsonElement element : data.getAsJsonArray(side)) {
                    objects.add(editorObjectData(withoutNulls(element.getAsJsonObject())));
                }
            }
            data.add(side, objects);
        }
        return data;
    }

    private JsonObject editorObjectData(JsonObject editorObject) {
        if (editorObject.has("base64")) {
            String photoId = newId("photo");
            photos.put(photoId, editorObject.remove("base64").getAsString());
            editorObject.addProperty("image_id", photoId);
        }
        return editorObject;
    }

    private JsonObject cardAnswer(String userId, Card card) {
        if (card.deleted) {
            return deletedAnswer(card.id);
        }
        JsonObject json = card.data.deepCopy();
        json.addProperty("id", card.id);
        json.addProperty("is_deleted", false);
        if (userId.equals(card.ownerId)) json.addProperty("ownership", OWNERSHIP_OWN);
        json.addProperty("created_at", DATE_FORMAT.print(card.createdAt));
        json.addProperty("updated_at", DATE_FORMAT.print(card.updatedAt));
        Subscription subscription = subscriptionsOf(userId).get(card.id);
        if (subscription != null && !subscription.removed) {
            json.addProperty("ownership", OWNERSHIP_SUBSCRIBED);
            json.addProperty("subscribed_at", DATE_FORMAT.print(subscription.subscribedAt));
            json.addProperty("source", subscription.source);
        }
        return json;
    }

    private static JsonObject deletedAnswer(String id) {
        JsonObject json = idAnswer(id);
        json.addProperty("is_deleted", true);
        return json;
    }

    private Card liveCard(String cardId) {
        Card card = cards.get(cardId);
        if (card == null || card.deleted) {
            throw new Refused(412, "Business card not found.");
        }
        return card;
    }

    private Card ownCard(String userId, String cardId, String notOwnMessage) {
        Card card = liveCard(cardId);
        if (!userId.equals(card.ownerId)) {
            throw new Refused(412, notOwnMessage);
        }
        return card;
    }

    /* ------------------------------------- subscriptions ------------------------------------- */

    JsonObject subscribe(String userId, JsonObject body) {
        JsonObject json = object(body, "subscription");
        Card card = liveCard(string(json, "business_card_id"));
        if (userId.equals(card.ownerId)) {
            throw new Refused(412, "You cannot subscribe to your own business card.");
        }
        Subscription subscription = new Subscription();
        subscription.source = json.has("source") ? json.get("source").getAsInt() : 0;
        subscription.subscribedAt = DateTime.now();
        subscription.changedAt = subscription.subscribedAt;
        subscriptionsOf(userId).put(card.id, subscription);
        return idAnswer(card.id);
    }

    JsonObject unsubscribe(String userId, String cardId) {
        Subscription subscription = subscriptionsOf(userId).get(cardId);
        if (subscription == null || subscription.removed) {
            throw new Refused(412, "You are not subscribed to this business card.");
        }
        subscription.removed = true;
        subscription.changedAt = DateTime.now();
        return idAnswer(cardId);
    }

    private Map<String, Subscription> subscriptionsOf(String userId) {
        Map<String, Subscription> result = subscriptions.get(userId);
        if (result == null) {
            result = new HashMap<>();
            subscriptions.put(userId, result);
        }
        return result;
    }

    /* ---------------------------------- photos and backgrounds ---------------------------------- */

    JsonObject photo(String photoId) {
        String base64 = photos.get(photoId);
        if (base64 == null) {
            throw new Refused(412, "Photo not found.");
        }
        JsonObject content = new JsonObject();
        content.addProperty("base64", base64);
        JsonObject json = new JsonObject();
        json.add("content", content);
        return json;
    }

    /** Public backgrounds and the user's own ones changed since the date (all when it is null). */
    JsonArray backgroundsSince(String userId, DateTime since) {
        JsonArray result = new JsonArray();
        for (Background background : backgrounds.values()) {
            if ((background.ownerId == null || background.ownerId.equals(userId))
                    && changedSince(background.updatedAt, since)) {
                JsonObject json = idAnswer(background.id);
                json.addProperty("is_deleted", background.deleted);
                result.add(json);
            }
        }
        return result;
    }

    JsonObject createBackground(String userId, JsonObject body) {
        String base64 = string(object(body, "background"), "base64");
        if (base64 == null || base64.isEmpty()) {
            throw new Refused(412, "The background picture is missing.");
        }
        Background background = new Background();
        background.id = newId("background");
        background.ownerId = userId;
        background.base64 = base64;
        background.updatedAt = DateTime.now();
        backgrounds.put(background.id, background);
        return idAnswer(background.id);
    }

    /** Any background by id, deleted ones too: cards may still show them. */
    JsonObject background(String backgroundId) {
        Background background = backgrounds.get(backgroundId);
        if (background == null) {
            throw new Refused(412, "Background not found.");
        }
        JsonObject content = new JsonObject();
        content.addProperty("base64", background.base64);
        content.addProperty("access_level", background.ownerId == null ? ACCESS_PUBLIC : ACCESS_PRIVATE);
        JsonObject json = new JsonObject();
        json.add("content", content);
        return json;
    }

    JsonObject deleteBackground(String userId, String backgroundId) {
        Background background = backgrounds.get(backgroundId);
        if (background == null || background.deleted) {
            throw new Refused(412, "Background not found.");
        }
        if (!userId.equals(background.ownerId)) {
            throw new Refused(412, "You can only delete your own background.");
        }
        background.deleted = true;
        background.updatedAt = DateTime.now();
        return idAnswer(background.id);
    }

    /* ----------------------------------------- helpers ----------------------------------------- */

    JsonPrimitive serverDate() {
        return new JsonPrimitive(DATE_FORMAT.print(DateTime.now()));
    }

    /** last_update has whole seconds, so a change in the same second counts as changed. */
    private static boolean changedSince(DateTime changedAt, DateTime since) {
        return since == null || !changedAt.isBefore(since);
    }

    private static JsonObject idAnswer(String id) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        return json;
    }

    private static void addIfSet(JsonObject json, String key, String value) {
        if (value != null) json.addProperty(key, value);
    }

    private static JsonObject object(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonObject()) {
            throw new Refused(412, "The request has no \"" + key + "\".");
        }
        return body.getAsJsonObject(key);
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static JsonObject withoutNulls(JsonObject json) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!entry.getValue().isJsonNull()) result.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return result;
    }
}
