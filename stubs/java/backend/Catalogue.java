// Stand-in for the app's backend server, which can't be had: the read-only catalogue of the local
// stub server (areas, plans, banners, credit and top-up plans, payment channels, promo codes,
// promotions, app version), read from /backend/catalogue.json on the class path and rendered in the
// JSON shapes that the app's models read. Money is in 1/10000 USD, data volumes in MB.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    /** One purchasable (or free) plan: a package inside a volume inside an area. */
    static final class Plan {
        final JsonObject area, volume, pkg;

        Plan(JsonObject area, JsonObject volume, JsonObject pkg) {
            this.area = area;
            this.volume = volume;
            this.pkg = pkg;
        }

        int packageId() { return num(pkg, "packageId", 0); }
        int dayId() { return num(pkg, "dayId", 0); }
        int dayVolumeId() { return num(volume, "dayVolumeId", 0); }
        int areaId() { return num(area, "areaId", 0); }
        String areaName() { return text(area, "areaName", ""); }
        int packageVolume() { return num(volume, "packageVolume", 0); }
        int day() { return num(pkg, "day", 1); }
        int price() { return num(pkg, "price", 0); }
        int packageType() { return num(pkg, "packageType", 1); }
        int dayPassType() { return num(pkg, "dayPassType", 0); }
        int networkMode() { return num(pkg, "networkMode", 1); }
        int minDays() { return num(pkg, "minPurchaseDays", 1); }
        int maxDays() { return num(pkg, "maxPurchaseDays", 15); }
        boolean free() { return "RECEIVE".equals(text(pkg, "obtainMethod", "")); }
        /** Free plans can't be topped up; other plans can unless the file says otherwise. */
        int supportTopUp() { return num(pkg, "supportTopUp", free() ? 0 : 1); }
        boolean dayPass() { return packageType() == 2; }
    }

    private final String base;
    private final JsonObject root;
    private final Map<Integer, JsonObject> areas = new LinkedHashMap<>();
    private final Map<Integer, Plan> plans = new LinkedHashMap<>();

    /** Reads the data file; every "{base}" in it becomes the server's own URL (ends with "/"). */
    Catalogue(String base) {
        this.base = base;
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend/catalogue.json")) {
            if (in == null) throw new IllegalStateException("/backend/catalogue.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("can't read the catalogue", e);
        }
        for (JsonElement a : root.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            areas.put(num(area, "areaId", 0), area);
            for (JsonElement v : area.getAsJsonArray("volumes")) {
                for (JsonElement p : v.getAsJsonObject().getAsJsonArray("packages")) {
                    Plan plan = new Plan(area, v.getAsJsonObject(), p.getAsJsonObject());
                    if (plans.put(plan.packageId(), plan) != null) {
                        throw new IllegalStateException("catalogue: packageId " + plan.packageId() + " twice");
                    }
                }
            }
        }
    }

    Plan plan(int packageId) { return plans.get(packageId); }

    JsonObject area(int areaId) { return areas.get(areaId); }

    // ---- areas ----

    /** LocaleModel list; with a filter, only areas whose name contains it (any case), and no empty continents. */
    JsonArray continents(String filter) {
        String needle = filter == null ? null : filter.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement c : root.getAsJsonArray("continents")) {
            JsonObject cont = c.getAsJsonObject();
            int id = num(cont, "continentId", 0);
            JsonArray list = new JsonArray();
            for (JsonObject area : areas.values()) {
                if (num(area, "continentId", -1) != id) continue;
                if (needle != null && !matches(area, needle)) continue;
                list.add(areaModel(area));
            }
            if (needle != null && list.isEmpty()) continue;
            JsonObject locale = new JsonObject();
            locale.addProperty("continentId", id);
            locale.addProperty("continentName", text(cont, "continentName", ""));
            locale.addProperty("crossRegional", bool(cont, "crossRegional", false));
            locale.add("areas", list);
            out.add(locale);
        }
        return out;
    }

    private static boolean matches(JsonObject area, String needle) {
        return text(area, "areaName", "").toLowerCase(Locale.ROOT).contains(needle)
                || text(area, "multiAreaCountry", "").toLowerCase(Locale.ROOT).contains(needle);
    }

    JsonArray recommendedAreas() {
        JsonArray out = new JsonArray();
        for (JsonElement id : root.getAsJsonArray("recommendedAreas")) {
            JsonObject area = areas.get(id.getAsInt());
            if (area != null) out.add(areaModel(area));
        }
        return out;
    }

    JsonObject areaModel(JsonObject area) {
        JsonObject m = new JsonObject();
        m.addProperty("areaId", num(area, "areaId", 0));
        m.addProperty("areaName", text(area, "areaName", ""));
        m.addProperty("top", bool(area, "top", false));
        m.addProperty("floorPrice", floorPrice(area));
        m.addProperty("crossRegional", bool(area, "crossRegional", false));
        m.add("areaLogo", areaLogo(num(area, "areaId", 0)));
        m.addProperty("multiAreaCountry", text(area, "multiAreaCountry", null));
        m.addProperty("hat", bool(area, "hat", false));
        return m;
    }

    /** The lowest price among the area's bought (not free) plans. */
    int floorPrice(JsonObject area) {
        int min = 0;
        for (Plan p : plans.values()) {
            if (p.area == area && !p.free() && (min == 0 || p.price() < min)) min = p.price();
        }
        return min;
    }

    JsonObject areaLogo(int areaId) {
        JsonObject logo = new JsonObject();
        logo.addProperty("logoUrl", imageUrl("area-" + areaId));
        logo.addProperty("iphoneLogoUrl", imageUrl("area-" + areaId + "-i"));
        logo.addProperty("pixelLogoUrl", imageUrl("area-" + areaId + "-p"));
        logo.addProperty("backgroundLogoUrl", imageUrl("area-" + areaId + "-bg"));
        return logo;
    }

    private String imageUrl(String name) {
        return base + "img/" + name + ".png";
    }

    // ---- plans ----

    /** RcmdPlansObjModel: the area's plans, plus the plans of the regional areas that cover it. */
    JsonObject recommendedPackage(int areaId) {
        JsonObject area = areas.get(areaId);
        if (area == null) return null;
        JsonArray recommended = new JsonArray();
        for (JsonObject other : areas.values()) {
            JsonArray covers = other.getAsJsonArray("covers");
            if (other != area && covers != null && covers.contains(new JsonPrimitive(areaId))) {
                recommended.add(areaPlan(other));
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("currentPackage", areaPlan(area));
        obj.add("recommendedPackages", recommended);
        return obj;
    }

    JsonObject areaPlan(JsonObject area) {
        JsonObject m = new JsonObject();
        m.addProperty("areaId", num(area, "areaId", 0));
        m.addProperty("areaName", text(area, "areaName", ""));
        m.add("areaLogos", areaLogo(num(area, "areaId", 0)));
        JsonArray volumes = new JsonArray();
        for (JsonElement v : area.getAsJsonArray("volumes")) {
            JsonObject vol = v.getAsJsonObject();
            JsonObject vm = new JsonObject();
            vm.addProperty("dayVolumeId", num(vol, "dayVolumeId", 0));
            vm.addProperty("packageVolume", num(vol, "packageVolume", 0));
            JsonArray pkgs = new JsonArray();
            for (JsonElement p : vol.getAsJsonArray("packages")) {
                pkgs.add(planPrice(plans.get(num(p.getAsJsonObject(), "packageId", 0))));
            }
            vm.add("packages", pkgs);
            volumes.add(vm);
        }
        m.add("volumes", volumes);
        return m;
    }

    /** PlanPriceModel. */
    JsonObject planPrice(Plan p) {
        JsonObject m = new JsonObject();
        m.addProperty("dayId", p.dayId());
        m.addProperty("promotionId", num(p.pkg, "promotionId", 0));
        m.addProperty("day", p.day());
        m.addProperty("price", p.price());
        m.addProperty("originalPrice", num(p.pkg, "originalPrice", p.price()));
        m.addProperty("packageId", p.packageId());
        m.addProperty("promotionTag", text(p.pkg, "promotionTag", null));
        m.addProperty("packageType", p.packageType());
        m.addProperty("networkMode", p.networkMode());
        m.addProperty("minPurchaseDays", p.minDays());
        m.addProperty("maxPurchaseDays", p.maxDays());
        m.addProperty("packageVolume", p.packageVolume());
        m.addProperty("areaId", p.areaId());
        m.addProperty("iphoneLogoUrl", imageUrl("area-" + p.areaId() + "-i"));
        JsonArray tags = new JsonArray();
        if (text(p.pkg, "labelName", null) != null) tags.add(text(p.pkg, "labelName", null));
        m.add("packageTagList", tags);
        m.add("promotion", null);
        m.addProperty("areaName", p.areaName());
        m.add("packageDescription", packageDescription(p.area));
        m.addProperty("spType", num(p.pkg, "spType", 0));
        m.addProperty("dayPassType", p.dayPassType());
        m.addProperty("supportTopUp", p.supportTopUp());
        m.addProperty("obtainMethod", p.free() ? "RECEIVE" : "PURCHASE");
        m.addProperty("labelName", text(p.pkg, "labelName", null));
        return m;
    }

    /** PlanPackageDescriptionModel, with one AreaNetwork per covered country. */
    JsonObject packageDescription(JsonObject area) {
        List<String> names = new ArrayList<>();
        // an operator's country: its third field, or else the area itself
        Map<String, JsonArray> byCountry = new LinkedHashMap<>();
        for (JsonElement o : area.getAsJsonArray("operators")) {
            JsonArray pair = o.getAsJsonArray();
            names.add(pair.get(0).getAsString() + " (" + pair.get(1).getAsString() + ")");
            JsonObject op = new JsonObject();
            op.addProperty("operatorName", pair.get(0).getAsString());
            op.addProperty("networkType", pair.get(1).getAsString());
            String country = pair.size() > 2 ? pair.get(2).getAsString() : text(area, "areaName", "");
            byCountry.computeIfAbsent(country, k -> new JsonArray()).add(op);
        }
        JsonArray networks = new JsonArray();
        for (Map.Entry<String, JsonArray> country : byCountry.entrySet()) {
            JsonObject network = new JsonObject();
            network.addProperty("areaLogo", imageUrl("area-" + num(area, "areaId", 0)));
            network.addProperty("areaName", country.getKey());
            network.add("operatorList", country.getValue());
            networks.add(network);
        }
        JsonObject d = new JsonObject();
        d.addProperty("coverageArea", text(area, "multiAreaCountry", text(area, "areaName", "")));
        d.addProperty("localOperator", String.join(", ", names));
        d.addProperty("useMethod", "Install the eSIM before you travel and turn it on when you arrive.");
        d.addProperty("activate", "The plan starts when the eSIM first connects to a network in the covered area.");
        d.addProperty("apn", "internet");
        d.addProperty("network", "Data only");
        d.add("areaNetworkList", networks);
        return d;
    }

    // ---- the rest of the file ----

    JsonArray banners() { return root.getAsJsonArray("banners").deepCopy(); }

    JsonArray creditPlans() {
        JsonArray out = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("creditPlans")) {
            JsonObject c = e.getAsJsonObject(), m = new JsonObject();
            m.addProperty("ruleName", text(c, "ruleName", ""));
            m.addProperty("price", num(c, "price", 0));
            m.addProperty("packageId", num(c, "packageId", 0));
            out.add(m);
        }
        return out;
    }

    JsonObject creditPlan(int packageId) { return find("creditPlans", "packageId", packageId); }

    JsonObject topUpPlan(int packageId) { return find("topUpPlans", "packageId", packageId); }

    JsonArray topUpPlans() { return root.getAsJsonArray("topUpPlans").deepCopy(); }

    JsonArray payments() { return root.getAsJsonArray("payments").deepCopy(); }

    JsonObject payment(int id) { return find("payments", "id", id); }

    JsonObject promoCode(String code) {
        for (JsonElement e : root.getAsJsonArray("promoCodes")) {
            if (text(e.getAsJsonObject(), "code", "").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject promotion(String keyword) {
        JsonObject p = root.getAsJsonObject("promotions").getAsJsonObject(keyword);
        return p == null ? null : p.deepCopy();
    }

    JsonObject version() { return root.getAsJsonObject("version").deepCopy(); }

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : root.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), key, Integer.MIN_VALUE) == value) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- small JSON readers (shared with the server) ----

    static String text(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsBoolean();
    }
}
