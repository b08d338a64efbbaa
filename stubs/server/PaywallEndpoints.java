// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The backend stand-in's endpoints for premium plans, one-time products and orders (paywall, premium screen, payment dialogs).
 * Orders: v2/orders/pay_failed stores the failure and answers pop_discount once per user while the
 * first-days offer (the one v2/discount_info announces) runs; v2/orders/paid accepts an order only
 * with a purchase token the store made for it and no other order used, and then makes the user VIP for the plan's period
 * or adds the one-time pack's units to the user's privileges.
 */
public final class PaywallEndpoints {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    /** Subscription plans: product id, category, title, price, origin price, days, saving %. */
    private static final String[][] PLANS = {
            {"premium_weekly", "weekly", "1 Week", "9.99", "9.99", "7", "0"},
            {"premium_monthly", "monthly", "1 Month", "29.99", "39.96", "30", "25"},
            {"premium_quarterly", "quarterly", "3 Months", "59.99", "119.88", "90", "50"}};
    /** Benefits: logo, title, description. */
    private static final String[][] BENEFITS = {
            {"", "Unlimited likes", "Like as many people as you want"},
            {"", "See who likes you", "Match with them at once"},
            {"", "Advanced filters", "Find exactly who you are looking for"}};
    /** One-time products per type (UnlockPhotoProduct, ...): id prefix, title. Sold in packs of 1, 5, 10. */
    private static final Map<String, String[]> BOOSTS = Map.of(
            "UnlockPhotoProduct", new String[]{"unlock_photo", "Private photo"},
            "UnlockVideoProduct", new String[]{"unlock_video", "Private video"},
            "FlashChatProduct", new String[]{"flash_chat", "Flash chat"},
            "UnlockWlmProduct", new String[]{"unlock_wlm", "New likes"});
    private static final Map<BackendServer, PaywallEndpoints> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    private final Map<String, Long> vipUntil = new HashMap<>();       // user id -> epoch ms
    private final Set<String> discountPopped = new HashSet<>();       // user ids
    private final Map<String, String> orderByToken = new HashMap<>(); // purchase token -> order id
    private final Map<String, String> subscription = new HashMap<>(); // user id -> category of the plan bought
    private final List<String> reports = new ArrayList<>();           // "pay_failed:<user>:<order>", "paid:<user>:<order>"

    private PaywallEndpoints(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        PaywallEndpoints p = new PaywallEndpoints(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, p);
        }
        s.get("v2/premiums", true, p::premiums);
        s.get("v2/boosts", true, p::boosts);
        s.post("v2/orders/pay_failed", true, p::payFailed);
        s.post("v2/orders/paid", true, p::paid);
    }

    /** For tests: the order reports this server got, oldest first ("pay_failed:<user id>:<order id>" or "paid:..."). */
    public static List<String> reports(BackendServer s) {
        PaywallEndpoints p;
        synchronized (BY_SERVER) {
            p = BY_SERVER.get(s);
        }
        synchronized (p) {
            return new ArrayList<>(p.reports);
        }
    }

    /** Whether the user (by id) holds an unexpired VIP here. */
    public static boolean isVip(BackendServer s, String userId) {
        PaywallEndpoints p;
        synchronized (BY_SERVER) {
            p = BY_SERVER.get(s);
        }
        return p.vipUntil(userId) > System.currentTimeMillis();
    }

    /** The category of the user's running plan, or "none". */
    synchronized String currentSubscription(String userId) {
        return vipUntil(userId) > System.currentTimeMillis() ? subscription.getOrDefault(userId, "none") : "none";
    }

    static String currentSubscription(BackendServer s, String userId) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s).currentSubscription(userId);
        }
    }

    private synchronized long vipUntil(String userId) {
        return vipUntil.getOrDefault(userId, 0L);
    }

    private boolean offerRuns(Store.User u) {
        return u.createdAt + Store.DISCOUNT_WINDOW_MS > System.currentTimeMillis();
    }

    private Object premiums(BackendServer.Req r) {
        long until = vipUntil(r.user.id);
        boolean discounted = offerRuns(r.user) && !(until > 0);
        JsonObject o = new JsonObject();
        o.addProperty("title", "Get premium membership");
        o.addProperty("is_discounted", discounted);
        o.addProperty("residue_time", r.user.createdAt + Store.DISCOUNT_WINDOW_MS);
        o.addProperty("saving", 50);
        JsonArray plans = new JsonArray(), offers = new JsonArray();
        for (String[] p : PLANS) {
            plans.add(plan(p, until, false, currentSubscription(r.user.id)));
            offers.add(plan(p, until, true, currentSubscription(r.user.id)));
        }
        o.add("premium_products", plans);
        o.add("offer_premium_products", offers);
        JsonArray benefits = new JsonArray();
        for (String[] b : BENEFITS) {
            JsonObject d = new JsonObject();
            d.addProperty("logo", b[0]);
            d.addProperty("title", b[1]);
            d.addProperty("description", b[2]);
            benefits.add(d);
        }
        o.add("premium_descriptions", benefits);
        JsonObject user = s.store.privileges(r.user);
        user.addProperty("vip", until > System.currentTimeMillis());
        user.addProperty("vip_expired_at", until);
        user.addProperty("current_subscription", currentSubscription(r.user.id));
        o.add("user", user);
        return o;
    }

    private static JsonObject plan(String[] p, long vipUntil, boolean offer, String current) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p[0]);
        o.addProperty("category", p[1]);
        o.addProperty("title", p[2]);
        // the offer is 30 % off (v2/discount_info's "discount")
        o.addProperty("price", offer ? String.format("%.2f", Double.parseDouble(p[3]) * 0.7) : p[3]);
        o.addProperty("origin_price", p[4]);
        o.addProperty("time_limit", p[5]);
        o.addProperty("time_unit", "days");
        o.addProperty("week_price", String.format("%.2f", Double.parseDouble(p[3]) * 7 / Integer.parseInt(p[5])));
        o.addProperty("week_price_unit", "week");
        o.addProperty("rights_cnt", p[5]);
        o.addProperty("description", p[2] + " of Premium, renews automatically");
        o.addProperty("recommend", "monthly".equals(p[1]) ? "yes" : "no");   // the apps preselect "yes"
        o.addProperty("promotion", "");
        o.addProperty("saving", Integer.parseInt(p[6]));
        o.addProperty("is_current", p[1].equals(current));
        o.addProperty("is_discounted", offer);
        if (offer) {
            o.addProperty("offer_id", p[0] + "_first30");
        }
        return o;
    }

    /** "type" names the product kind; 400 for an unknown one. */
    private Object boosts(BackendServer.Req r) throws BackendServer.ApiError {
        String[] kind = BOOSTS.get(r.required("type"));
        if (kind == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "Unknown product type");
        }
        JsonObject o = new JsonObject();
        o.addProperty("show_premium_buy", vipUntil(r.user.id) <= System.currentTimeMillis());
        JsonArray list = new JsonArray();
        int[] packs = {1, 5, 10};
        double[] prices = {1.99, 7.99, 12.99};
        for (int i = 0; i < packs.length; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("product_id", kind[0] + "_" + packs[i]);
            b.addProperty("title", packs[i] + " x " + kind[1]);
            b.addProperty("price", String.format("%.2f", prices[i]));
            b.addProperty("origin_price", String.format("%.2f", prices[0] * packs[i]));
            b.addProperty("rights_cnt", String.valueOf(packs[i]));
            b.addProperty("description", kind[1]);
            b.addProperty("recommend", i == 1 ? "yes" : "no");
            b.addProperty("promotion", "");
            b.addProperty("saving", (int) Math.round(100 - prices[i] * 100 / (prices[0] * packs[i])));
            b.addProperty("single_price", String.format("%.2f", prices[i] / packs[i]));
            b.addProperty("single_unit", "each");
            list.add(b);
        }
        o.add("boosts", list);
        return o;
    }

    private Object payFailed(BackendServer.Req r) throws BackendServer.ApiError {
        String order = r.required("order_id");
        boolean pop;
        synchronized (this) {
            reports.add("pay_failed:" + r.user.id + ":" + order);
            pop = offerRuns(r.user) && vipUntil.getOrDefault(r.user.id, 0L) <= System.currentTimeMillis()
                    && discountPopped.add(r.user.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", order);
        o.addProperty("pop_discount", pop);
        o.addProperty("residue_time", r.user.createdAt + Store.DISCOUNT_WINDOW_MS);
        return o;
    }

    /**
     * Verifies the purchase token with the store (the billing stand-in's own record, as the store's server API
     * would answer): the purchase must carry this order id. A plan makes the user VIP for its days and sets the
     * current subscription; a one-time pack gives no VIP but adds its units to the user's privileges.
     */
    private Object paid(BackendServer.Req r) throws BackendServer.ApiError {
        String order = r.required("order_id");
        String token = r.required("purchase_token");
        Purchase bought = BillingClient.storeRecord(token);
        if (bought == null || !order.equals(bought.getAccountIdentifiers().getObfuscatedAccountId())) {
            throw new BackendServer.ApiError(BackendServer.INVALID, "The store has no such purchase for this order");
        }
        long until;
        synchronized (this) {
            String known = orderByToken.putIfAbsent(token, order);
            if (known != null && !known.equals(order)) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "This purchase belongs to another order");
            }
            reports.add("paid:" + r.user.id + ":" + order);
            until = vipUntil.getOrDefault(r.user.id, 0L);
            for (String[] p : PLANS) {
                if (bought.getProducts().contains(p[0])) {
                    until = Math.max(System.currentTimeMillis(), until) + Integer.parseInt(p[5]) * DAY_MS;
                    vipUntil.put(r.user.id, until);
                    subscription.put(r.user.id, p[1]);
                }
            }
        }
        for (String[] kind : BOOSTS.values()) {   // a pack ("flash_chat_5") adds its units to the user's privileges
            for (String id : bought.getProducts()) {
                if (id.matches(kind[0] + "_\\d+")) {
                    synchronized (s.store) {
                        s.store.privileges(r.user);   // starts today's quotas first
                        r.user.quota.merge(kind[0] + "_count", Integer.parseInt(id.substring(kind[0].length() + 1)), Integer::sum);
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", order);
        o.addProperty("vip", until > System.currentTimeMillis());
        o.addProperty("vip_expired_at", until);
        return o;
    }
}
