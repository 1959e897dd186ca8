/*
 * STAND-IN for the anchor certification part of the app's live API (v1/certificate/*: the
 * partners, the anchor's state with each, the real-name check, the anchor's stored identity and
 * photos, the manual review) and its identity photo upload (v1/upload/identity), which can't be
 * had here; BackendStandIn hands it these paths and lists what it keeps in the anchor info
 * (partnerInfo). It keeps the partners that a test tells it about (addPartner), the identity that
 * an anchor's check gave, the photos uploaded and the reviews asked for, and answers from them in
 * the {"code","msg","data"} shape of the other APIs. A review stays pending (status 1) until a
 * reviewer, a test, approves it (approve); the anchor is then certified (status 3) with that
 * partner, in a live studio of its own, and its live links take the partner's Agora app id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CertificateStandIn {
    /** The sides of an identity card that a manual review needs: front, back, held in hand. */
    private static final String[] SIDES = {"1", "-1", "0"};

    private final AtomicLong ids;
    private final Map<Long, JsonObject> partners = new LinkedHashMap<>();
    /** uid to the identity that its check gave: {anchorId, realName, identityNo, phoneNo}. */
    private final Map<String, JsonObject> identities = new LinkedHashMap<>();
    /** "uid&partnerId&side" (the upload's extParams) to the photo, in Base64. */
    private final Map<String, String> photos = new LinkedHashMap<>();
    /** "uid&partnerId" to the anchor's state with the partner: {anchorStatus, liveStudioId, chatId}. */
    private final Map<String, JsonObject> anchors = new LinkedHashMap<>();

    CertificateStandIn(AtomicLong ids) {
        this.ids = ids;
    }

    /**
     * Tells the stand-in about a partner (a live channel that anchors are certified with) and the
     * Agora app id of its live links.
     */
    public synchronized void addPartner(long partnerId, String name, String description, String agoraAppId) {
        JsonObject partner = new JsonObject();
        partner.addProperty("partnerId", partnerId);
        partner.addProperty("partnerName", name);
        partner.addProperty("partnerDesc", description);
        partner.addProperty("partnerLogo", "");
        partner.addProperty("agoraAppId", agoraAppId);
        partners.put(partnerId, partner);
    }

    /** The Agora app id of the partner that the anchor is certified with, null when none. */
    synchronized String agoraAppId(String uid) {
        for (JsonObject partner : partners.values()) {
            if (anchor(uid, partner.get("partnerId").getAsLong()).get("anchorStatus").getAsInt() == 3) {
                return partner.get("agoraAppId").getAsString();
            }
        }
        return null;
    }

    /**
     * A reviewer's approval: the anchor is certified with the partner and gets its live studio
     * (and chat) there, kept from an earlier approval; returns the studio's id.
     */
    public synchronized long approve(String uid, long partnerId) {
        JsonObject anchor = anchor(uid, partnerId);
        anchor.addProperty("anchorStatus", 3);
        if (!anchor.has("liveStudioId")) {
            anchor.addProperty("liveStudioId", ids.incrementAndGet());
            anchor.addProperty("chatId", ids.incrementAndGet());
        }
        return anchor.get("liveStudioId").getAsLong();
    }

    private JsonObject anchor(String uid, long partnerId) {
        return anchors.computeIfAbsent(uid + "&" + partnerId, k -> {
            JsonObject anchor = new JsonObject();
            anchor.addProperty("anchorStatus", 0);
            return anchor;
        });
    }

    /** The anchor info with the partners that the anchor applied to or is certified with. */
    synchronized JsonObject withPartners(JsonObject anchorInfo) {
        String uid = anchorInfo.get("anchorId").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject partner : partners.values()) {
            JsonObject anchor = anchor(uid, partner.get("partnerId").getAsLong());
            if (anchor.get("anchorStatus").getAsInt() != 0) {
                JsonObject info = anchor.deepCopy();
                info.add("partnerId", partner.get("partnerId"));
                info.add("partnerName", partner.get("partnerName"));
                info.add("agoraAppId", partner.get("agoraAppId"));
                list.add(info);
            }
        }
        anchorInfo.add("partnerInfo", list);
        return anchorInfo;
    }

    private JsonObject status(String uid, JsonObject partner) {
        JsonObject status = partner.deepCopy();
        status.addProperty("anchorId", Long.parseLong(uid));
        status.add("anchorStatus", anchor(uid, partner.get("partnerId").getAsLong()).get("anchorStatus"));
        return status;
    }

    /** The answer to one of this part's paths, null for any other path. */
    synchronized JsonObject route(String path, Map<String, String> p, JsonObject user) {
        if (!path.startsWith("/v1/certificate/") && !path.equals("/v1/upload/identity")) {
            return null;
        }
        if (user == null) {
            return BackendStandIn.result("A00001", "not logged in", null);
        }
        String uid = user.get("uid").getAsString();
        JsonObject partner = partners.get(Long.parseLong(p.getOrDefault("partnerId", "0")));
        JsonObject identity = identities.get(uid);
        switch (path) {
            case "/v1/certificate/partnerList": {
                JsonArray list = new JsonArray();
                for (JsonObject each : partners.values()) list.add(status(uid, each));
                return BackendStandIn.ok(list);
            }
            case "/v1/certificate/sensitive/info":
                return identity == null ? BackendStandIn.result("A00004", "no identity was checked", null)
                        : BackendStandIn.ok(identity);
            case "/v1/certificate/identity": {
                // The latest photo of that side that the anchor uploaded, for any partner.
                String photo = null;
                for (Map.Entry<String, String> e : photos.entrySet()) {
                    String[] key = e.getKey().split("&");
                    if (key[0].equals(uid) && key[2].equals(p.getOrDefault("key", ""))) photo = e.getValue();
                }
                return photo == null ? BackendStandIn.result("A00004", "no such photo", null) : BackendStandIn.ok(photo);
            }
            case "/v1/upload/identity": {
                String[] key = p.getOrDefault("extParams", "").split("&");
                if (key.length != 3 || !key[0].equals(uid) || p.getOrDefault("files", "").isEmpty()) {
                    return BackendStandIn.result("A00003", "the photo is not the anchor's", null);
                }
                photos.put(p.get("extParams"), p.get("files"));
                return BackendStandIn.ok(null);
            }
            default:
                break;
        }
        if (partner == null) {
            return BackendStandIn.result("A00004", "no partner " + p.get("partnerId"), null);
        }
        switch (path) {
            case "/v1/certificate/partnerStatus":
                return BackendStandIn.ok(status(uid, partner));
            case "/v1/certificate/check": {
                if (p.getOrDefault("realName", "").isEmpty() || p.getOrDefault("identifyNo", "").isEmpty()) {
                    return BackendStandIn.result("A00003", "the name and identity number are needed", null);
                }
                identity = new JsonObject();
                identity.addProperty("anchorId", Long.parseLong(uid));
                identity.addProperty("realName", p.get("realName"));
                identity.addProperty("identityNo", p.get("identifyNo"));
                identity.addProperty("phoneNo", user.has("phone") ? user.get("phone").getAsString() : "");
                identities.put(uid, identity);
                return BackendStandIn.ok(null);
            }
            case "/v1/certificate/artificial": {
                if (identity == null) {
                    return BackendStandIn.result("A00003", "the identity was not checked", null);
                }
                boolean photosUploaded = true;
                for (String side : SIDES) {
                    photosUploaded &= photos.containsKey(uid + "&" + p.get("partnerId") + "&" + side);
                }
                JsonObject answer = new JsonObject();
                if (!photosUploaded && p.containsKey("realName")) {
                    return BackendStandIn.result("A00003", "the identity photos are not all uploaded", null);
                }
                // Page 2: the photos are still needed; page 4: the review is asked for and pending.
                answer.addProperty("pageType", photosUploaded ? 4 : 2);
                if (photosUploaded) {
                    anchor(uid, partner.get("partnerId").getAsLong()).addProperty("anchorStatus", 1);
                }
                return BackendStandIn.ok(answer);
            }
            default:
                return BackendStandIn.result("A00004", "unknown api " + path, null);
        }
    }

    /** The fields of a multipart/form-data body: text as it is, files in Base64. */
    static Map<String, String> multipart(byte[] body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) continue;
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            byte[] value = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            fields.put(name, part.substring(0, headerEnd).contains("filename=")
                    ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
