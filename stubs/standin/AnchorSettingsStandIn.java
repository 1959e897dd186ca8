/*
 * STAND-IN for the anchor-account part of the app's live API (fan medal, next live time, rolling
 * play, income and settlements, bank card), which can't be had here; BackendStandIn hands it these paths. It keeps what
 * the requests set and answers from it, in the {"code","msg","data"} shape of the other APIs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnchorSettingsStandIn {
    private final JsonObject medal = new JsonObject();
    private final JsonObject rolling = new JsonObject();
    private final JsonObject card = new JsonObject();
    private final JsonObject nextLive = new JsonObject();
    /** Each anchor's settlements, as told by addSettlement. */
    private final Map<String, JsonArray> settlements = new LinkedHashMap<>();
    /** Each anchor's income as told by addIncome: gift treasure and wallet money, now and in total. */
    private final Map<String, JsonObject> incomes = new LinkedHashMap<>();
    /** When set, switching rolling play on is refused with this reason and contact. */
    private JsonObject rollingRefusal;

    public AnchorSettingsStandIn() {
        medal.addProperty("badgeStatus", 0);
        medal.addProperty("badgeUpdateTime", 0);
        rolling.addProperty("rps", 0);
        rolling.addProperty("rpt", 0);
    }

    /** Makes the next requests to switch rolling play on fail with this reason and link. */
    public synchronized void refuseRollingPlay(String description, String contact) {
        rollingRefusal = new JsonObject();
        rollingRefusal.addProperty("dn", description);
        rollingRefusal.addProperty("ct", contact);
    }

    /** A settlement (withdrawal) of the anchor: its amount, when it was applied for, its status (0 verifying, 1 passed, 2 rejected). */
    public synchronized void addSettlement(String anchorId, double amount, long applyTime, int status) {
        JsonObject record = new JsonObject();
        record.addProperty("amount", amount);
        record.addProperty("applyTime", applyTime);
        record.addProperty("type", status);
        settlements.computeIfAbsent(anchorId, k -> new JsonArray()).add(record);
    }

    /** The anchor earned gift treasure and wallet money; settlements not rejected are withdrawn from the wallet. */
    public synchronized void addIncome(String anchorId, double treasure, double wallet) {
        JsonObject income = incomes.computeIfAbsent(anchorId, k -> new JsonObject());
        income.addProperty("te", (income.has("te") ? income.get("te").getAsDouble() : 0) + treasure);
        income.addProperty("tte", (income.has("tte") ? income.get("tte").getAsDouble() : 0) + treasure);
        income.addProperty("twt", (income.has("twt") ? income.get("twt").getAsDouble() : 0) + wallet);
    }

    private JsonObject income(String anchorId) {
        JsonObject income = incomes.getOrDefault(anchorId, new JsonObject()).deepCopy();
        double wallet = income.has("twt") ? income.get("twt").getAsDouble() : 0;
        for (com.google.gson.JsonElement e : settlements.getOrDefault(anchorId, new JsonArray())) {
            if (e.getAsJsonObject().get("type").getAsInt() != 2) wallet -= e.getAsJsonObject().get("amount").getAsDouble();
        }
        income.addProperty("wt", wallet);
        return income;
    }

    public synchronized JsonObject medal() {
        return medal.deepCopy();
    }

    public synchronized JsonObject rollingPlay() {
        return rolling.deepCopy();
    }

    public synchronized JsonObject nextLive() {
        return nextLive.deepCopy();
    }

    /** The answer to one of this part's paths, null for any other path. */
    synchronized JsonObject route(String path, Map<String, String> p) {
        if (!path.startsWith("/v1/anchor/") && !path.startsWith("/v1/withdraw/")) {
            return null;
        }
        switch (path) {
            case "/v1/anchor/fansMedal/info":
                return BackendStandIn.ok(medal);
            case "/v1/anchor/fansMedal/update": {
                String name = p.getOrDefault("badgeName", "").trim();
                if (name.length() < 2 || name.length() > 3) {
                    return BackendStandIn.result("A00003", "the name must have 2 or 3 characters", null);
                }
                medal.addProperty("badgeName", name);
                medal.addProperty("badgeStatus", 1);
                medal.addProperty("badgeUpdateTime", System.currentTimeMillis());
                return BackendStandIn.ok(medal);
            }
            case "/v1/anchor/fansMedal/reset":
                medal.remove("badgeName");
                medal.addProperty("badgeStatus", 0);
                return BackendStandIn.ok(medal);
            case "/v1/anchor/nextLive/set":
                nextLive.addProperty("pe", Long.parseLong(p.getOrDefault("time", "0")));
                nextLive.addProperty("ad", p.getOrDefault("announce", ""));
                return BackendStandIn.ok(nextLive);
            case "/v1/anchor/rollingPlay/status":
                return BackendStandIn.ok(rolling);
            case "/v1/anchor/rollingPlay/switch": {
                boolean on = "1".equals(p.get("status"));
                if (on && rollingRefusal != null) {
                    return BackendStandIn.result("A00003", "rolling play refused", rollingRefusal);
                }
                rolling.addProperty("rps", on ? 1 : 0);
                return BackendStandIn.ok(null);
            }
            case "/v1/anchor/rollingPlay/type":
                rolling.addProperty("rpt", Integer.parseInt(p.getOrDefault("type", "0")));
                return BackendStandIn.ok(rolling);
            case "/v1/withdraw/income":
                return BackendStandIn.ok(income(p.get("anchorId")));
            case "/v1/withdraw/records":
                return BackendStandIn.ok(settlements.getOrDefault(p.get("anchorId"), new JsonArray()));
            case "/v1/withdraw/bindCard":
                for (String key : new String[]{"cardNumber", "bankName", "bankBranchName"}) {
                    card.addProperty(key, p.getOrDefault(key, ""));
                }
                return BackendStandIn.ok(null);
            default:
                return BackendStandIn.result("A00004", "unknown api " + path, null);
        }
    }
}
