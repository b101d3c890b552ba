/*
 * The backend stand-in's health store (part of BackendServer): the catalogue of store.json (two
 * categories of a few products); each user's cart, delivery addresses, orders and wishlists are
 * kept here and every total is computed from them. An order is placed unpaid: the payment routes
 * of BackendServer answer unpaid, so it stays "Payment pending".
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.onTap;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class StoreRoutes {

    /** One user's store: product id to quantity in the cart, addresses, orders and wishlists. */
    static class Shop {
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> wishlists = new ArrayList<>();
    }

    final JsonObject catalogue;
    final Map<String, Shop> shops = new ConcurrentHashMap<>();
    final AtomicLong nextId = new AtomicLong(5001);

    StoreRoutes() {
        catalogue = BackendServer.data("store.json");
    }

    /** The free trial of store.json, which the user plan reply reads. */
    static JsonObject freeTrial;

    static void add(BackendServer server) {
        StoreRoutes store = new StoreRoutes();
        freeTrial = store.catalogue.getAsJsonObject("freeTrial");
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("store/fetch_store_home_components", store::home);
        routes.put("store/fetch_store_components_v2", store::listing);
        routes.put("store/fetch_product_details", store::productDetails);
        routes.put("store/update_cart_v2", store::updateCart);
        routes.put("store/fetch_cart_v2", call -> store.cartReply(call, null));
        routes.put("store/fetch_addresses", store::addresses);
        routes.put("store/add_address", store::saveAddress);
        routes.put("store/edit_address", store::saveAddress);
        routes.put("store/remove_address", store::removeAddress);
        routes.put("store/initiate_partial_cart_payment_uht", store::placeOrder);
        routes.put("store/fetch_my_orders_v2", store::orders);
        routes.put("subscription/view_plan_details", store::planDetails);
        routes.put("flow/fetch_galridex_plans", store::plans);
        routes.put("store/update_wishlist", store::updateWishlist);
        routes.put("store/list_wishlists", store::listWishlists);
        routes.put("store/fetch_wishlists", store::fetchWishlists);
    }

    Shop shop(BackendServer.Call call) {
        return shops.computeIfAbsent(call.user.id, id -> new Shop());
    }

    // ---------------------------------------------------------------------------------------------
    // Catalogue.

    JsonObject product(String id) {
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            if (str(p.getAsJsonObject(), "productId").equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    String categoryName(String id) {
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return str(c.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** A product as HealthProduct reads it; its tap opens the product's page (screen 103). */
    JsonObject healthProduct(JsonObject item, int quantity) {
        JsonObject p = item.deepCopy();
        p.addProperty("itemType", "product");
        p.addProperty("currencySymbol", str(catalogue, "currencySymbol"));
        p.addProperty("storeId", "1");
        p.addProperty("productFlow", "buy");
        p.addProperty("maxPerItemDiscount", "0");
        p.addProperty("variantsPresent", "N");
        p.addProperty("pincodeSpecific", "N");
        p.addProperty("isFlashSale", "N");
        p.addProperty("checkStatus", "true");
        p.addProperty("quantityOrdered", quantity);
        p.add("productImageUrl", new JsonArray());
        JsonArray categories = new JsonArray();
        categories.add(categoryName(str(item, "categoryId")));
        p.add("productCategory", categories);
        // No cash reward goes with a product here.
        p.addProperty("perItemDiscount", "0");
        p.addProperty("discountText", "0");
        JsonObject fai = new JsonObject();
        fai.addProperty("productId", str(item, "productId"));
        p.add("onTap", onTap(103, fai));
        return p;
    }

    static JsonObject card(int cardType, String itemType, String title, JsonArray items) {
        JsonArray cardData = new JsonArray();
        for (JsonElement item : items) {
            JsonObject entry = new JsonObject();
            entry.add("data", item);
            cardData.add(entry);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("title", title);
        meta.addProperty("hasViewAll", false);
        JsonObject card = new JsonObject();
        card.addProperty("cardType", cardType);
        card.addProperty("itemType", itemType);
        card.addProperty("keyword", title);
        card.add("cardMetaData", meta);
        card.add("cardData", cardData);
        return card;
    }

    /** The products of a category (all when null) whose title holds the text (any when empty). */
    JsonObject productsCard(String categoryId, String text) {
        JsonArray items = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            JsonObject item = p.getAsJsonObject();
            if ((categoryId == null || str(item, "categoryId").equals(categoryId))
                    && str(item, "productTitle").toLowerCase().contains(text.toLowerCase())) {
                items.add(healthProduct(item, 0));
            }
        }
        return items.size() == 0 ? null : card(17, "product", categoryId == null ? "Results" : categoryName(categoryId), items);
    }

    JsonObject page(JsonArray cards, BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("currencySymbol", str(catalogue, "currencySymbol"));
        data.addProperty("showCart", true);
        data.addProperty("cartItemCount", String.valueOf(count(shop(call))));
        return ok(data);
    }

    /** The Store tab: its categories (each opens its listing, screen 125), then each category's products. */
    JsonObject home(BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        if (!"1".equals(str(call.params, "pageId"))) {
            return page(cards, call);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            JsonObject fai = new JsonObject();
            fai.addProperty("type", "1");
            fai.addProperty("typeId", str(category, "id"));
            fai.addProperty("title", str(category, "name"));
            JsonObject text = new JsonObject();
            text.addProperty("itemType", "list-text");
            text.addProperty("textTitle", str(category, "name"));
            text.add("onTap", onTap(125, fai));
            categories.add(text);
        }
        cards.add(card(25, "list-text", "Shop by category", categories));
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            cards.add(productsCard(str(c.getAsJsonObject(), "id"), ""));
        }
        return page(cards, call);
    }

    /** A category's listing (type 1 with its id) or a search (the search text), one page. */
    JsonObject listing(BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        JsonObject fai = JsonParser.parseString(decode(str(call.params, "productJson"))).getAsJsonObject();
        if ("1".equals(str(call.params, "pageId"))) {
            JsonObject card = "1".equals(str(fai, "type")) ? productsCard(str(fai, "typeId"), "")
                    : productsCard(null, decode(str(call.params, "searchStr")));
            if (card != null) {
                cards.add(card);
            }
        }
        return page(cards, call);
    }

    JsonObject productDetails(BackendServer.Call call) {
        JsonObject asked = JsonParser.parseString(decode(str(call.params, "productJson"))).getAsJsonObject();
        JsonObject item = product(str(asked, "productId"));
        if (item == null) {
            return message(404, "No such product.");
        }
        Shop shop = shop(call);
        JsonObject menu = new JsonObject();
        menu.addProperty("myorders", "Y");
        menu.addProperty("showAddress", "Y");
        JsonObject data = new JsonObject();
        data.add("product", healthProduct(item, 0));
        data.add("cards", new JsonArray());
        data.addProperty("showCart", true);
        data.add("overflowMenu", menu);
        data.addProperty("cartItemCount", String.valueOf(count(shop)));
        return ok(data);
    }

    static String decode(String text) {
        return text.startsWith("%") || text.contains("%22") ? URLDecoder.decode(text, StandardCharsets.UTF_8) : text;
    }

    /** A plan's page (PlanDetailBottomDialog): its name, term, description and prices; its buy button goes to payment. */
    JsonObject planDetails(BackendServer.Call call) {
        for (JsonElement p : catalogue.getAsJsonArray("plans")) {
            JsonObject plan = p.getAsJsonObject();
            if (str(plan, "planId").equals(str(call.params, "planId"))) {
                String currency = str(catalogue, "currencySymbol");
                JsonObject type = plan.deepCopy();
                type.addProperty("discountedAmount", currency + str(plan, "finalPrice"));
                type.addProperty("originalAmount", currency + str(plan, "actualPrice"));
                type.addProperty("priceGst", "Incl. of all taxes");
                JsonObject button = new JsonObject();
                button.addProperty("text", "Subscribe for " + currency + str(plan, "finalPrice"));
                type.add("subscriptionButton", button);
                JsonObject data = new JsonObject();
                data.add("planType", type);
                data.add("cards", new JsonArray());
                return ok(data);
            }
        }
        return message(404, "No such plan.");
    }

    /**
     * The plans page (PaymentPlanActivity): one page of the catalogue's plans, each with its
     * saving and cost a day worked out from its prices and months; paying goes to the renewal
     * order, which the billing stand-in leaves unpaid.
     */
    JsonObject plans(BackendServer.Call call) {
        String currency = str(catalogue, "currencySymbol");
        JsonArray list = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("plans")) {
            JsonObject plan = p.getAsJsonObject();
            int actual = Integer.parseInt(str(plan, "actualPrice"));
            int fin = Integer.parseInt(str(plan, "finalPrice"));
            int months = Integer.parseInt(str(plan, "durationTxt").replaceAll("\\D", ""));
            JsonObject entry = new JsonObject();
            entry.addProperty("planId", str(plan, "planId"));
            entry.addProperty("productId", str(plan, "planId"));
            entry.addProperty("currency", "INR");
            entry.addProperty("durationTxt", str(plan, "durationTxt"));
            entry.addProperty("durationSubTxt", str(plan, "planName"));
            entry.addProperty("monthValue", String.valueOf(months));
            entry.addProperty("monthText", months == 1 ? "month" : "months");
            entry.addProperty("originalAmount", currency + actual);
            entry.addProperty("discountedAmount", currency + fin);
            entry.addProperty("finalAmount", String.valueOf(fin));
            entry.addProperty("payableAmount", String.valueOf(fin));
            entry.addProperty("savings", "Save " + Math.round((actual - fin) * 100.0 / actual) + "%");
            entry.addProperty("perDayCost", currency + Math.round(fin / (months * 30.0)) + " a day");
            entry.addProperty("recommended", list.size() == 0);
            entry.addProperty("paymentVia", "razorpay");
            entry.addProperty("CFAUrl", "user/galridex_renewals_plan");
            entry.addProperty("dialogText", "");
            JsonArray details = new JsonArray();
            for (String item : new String[]{"banner", "benefits", "planSelection", "buttonInfo"}) {
                JsonObject detail = new JsonObject();
                detail.addProperty("itemType", item);
                detail.addProperty("titleText", str(plan, "planDescriptions"));
                detail.addProperty("bottomText", "Incl. of all taxes");
                detail.addProperty("buttonText", "Pay " + currency + fin);
                detail.add("benefits", new JsonArray());
                details.add(detail);
            }
            entry.add("planDetails", details);
            list.add(entry);
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("pageHeader", "Choose your plan");
        banner.addProperty("planName", "GalriDex coaching");
        banner.addProperty("subName", list.size() + " plans");
        banner.addProperty("planImage", "");
        banner.addProperty("itemType", "banner");
        banner.addProperty("FSN", "0");
        banner.addProperty("FSSN", "0");
        JsonObject page = new JsonObject();
        page.addProperty("description", "Pick a plan to get your coach.");
        page.add("planBanner", banner);
        page.add("plansList", list);
        JsonArray pages = new JsonArray();
        pages.add(page);
        JsonObject data = new JsonObject();
        data.add("pageType", pages);
        data.addProperty("activationCodeScreen", false);
        data.addProperty("contactSupportScreen", false);
        data.addProperty("isFreeOptionDisabled", false);
        data.addProperty("toastMessage", "");
        data.addProperty("promoCode", "");
        data.addProperty("supportNumber", "");
        data.addProperty("supportDetails", "");
        return ok(data);
    }

    // ---------------------------------------------------------------------------------------------
    // Cart.

    static int count(Shop shop) {
        synchronized (shop) {
            return shop.cart.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    /**
     * A tap on a product's add button (callingFrom "grid") adds its quantity to the cart; the cart
     * screen (flow "cart") sets the quantity it shows, 0 removing the product.
     */
    JsonObject updateCart(BackendServer.Call call) {
        JsonElement sent = JsonParser.parseString(decode(str(call.params, "productsJson")));
        JsonObject product = sent.isJsonArray() ? sent.getAsJsonArray().get(0).getAsJsonObject() : sent.getAsJsonObject();
        String id = str(product, "productId");
        JsonObject item = product(id);
        if (item == null) {
            return message(404, "No such product.");
        }
        int quantity = str(product, "quantityOrdered").isEmpty() ? 1 : Integer.parseInt(str(product, "quantityOrdered"));
        Shop shop = shop(call);
        String text;
        synchronized (shop) {
            if (!"cart".equals(str(call.params, "flow"))) {
                quantity += shop.cart.getOrDefault(id, 0);
            }
            if (quantity > Integer.parseInt(str(item, "maxQuantity"))) {
                JsonObject refused = cartReply(call, "You can order at most " + str(item, "maxQuantity") + " of this product.");
                refused.addProperty("code", 400);
                return refused;
            }
            if (quantity <= 0) {
                shop.cart.remove(id);
                text = "Removed from your cart.";
            } else {
                shop.cart.put(id, quantity);
                text = "Added to your cart.";
            }
        }
        return cartReply(call, text);
    }

    /** The cart with its totals: cart total at list prices, sub-total at sale prices, delivery and grand total. */
    JsonObject cartReply(BackendServer.Call call, String text) {
        Shop shop = shop(call);
        JsonArray available = new JsonArray();
        int listTotal = 0, subTotal = 0;
        synchronized (shop) {
            for (Map.Entry<String, Integer> line : shop.cart.entrySet()) {
                JsonObject item = product(line.getKey());
                available.add(healthProduct(item, line.getValue()));
                listTotal += Integer.parseInt(str(item, "actualPrice")) * line.getValue();
                subTotal += Integer.parseInt(str(item, "finalPrice")) * line.getValue();
            }
        }
        int delivery = subTotal == 0 || subTotal >= catalogue.get("freeDeliveryFrom").getAsInt() ? 0 : catalogue.get("deliveryCharges").getAsInt();
        JsonArray carts = new JsonArray();
        if (available.size() > 0) {
            JsonObject cart = new JsonObject();
            cart.add("available", available);
            cart.addProperty("cartItemCount", String.valueOf(count(shop)));
            carts.add(cart);
        }
        JsonObject data = new JsonObject();
        data.add("cart", carts);
        data.addProperty("cartId", call.user.id);
        data.addProperty("cartTotal", String.valueOf(listTotal));
        data.addProperty("subTotal", String.valueOf(subTotal));
        data.addProperty("deliveryCharges", String.valueOf(delivery));
        data.addProperty("grandTotal", String.valueOf(subTotal + delivery));
        data.addProperty("showPriceDetail", "Y");
        data.addProperty("cashDiscount", "0");
        // No offers, coupons, store credit or tokens are kept here.
        for (String none : new String[]{"discounts", "coupons", "storecredit", "uhtToken"}) {
            data.add(none, new JsonArray());
        }
        data.add("address", addressList(shop));
        if (text != null) {
            data.addProperty("message", text);
        }
        return ok(data);
    }

    // ---------------------------------------------------------------------------------------------
    // Addresses.

    static final String[] ADDRESS_FIELDS = {"name", "mobile", "email", "address", "landmark", "city", "state", "pinCode", "isDefault"};

    JsonArray addressList(Shop shop) {
        JsonArray list = new JsonArray();
        synchronized (shop) {
            shop.addresses.forEach(a -> list.add(a.deepCopy()));
        }
        return list;
    }

    JsonObject addresses(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("addresses", addressList(shop(call)));
        data.addProperty("addressLimitCount", 5);
        return ok(data);
    }

    JsonObject saveAddress(BackendServer.Call call) {
        Shop shop = shop(call);
        for (String required : new String[]{"name", "address", "city", "pinCode"}) {
            if (decode(str(call.params, required)).trim().isEmpty()) {
                return message(400, "Please enter the " + (required.equals("pinCode") ? "pincode" : required) + ".");
            }
        }
        synchronized (shop) {
            JsonObject address = null;
            for (JsonObject old : shop.addresses) {
                if (str(old, "addressId").equals(str(call.params, "addressId"))) {
                    address = old;
                }
            }
            if (address == null) {
                address = new JsonObject();
                address.addProperty("addressId", String.valueOf(nextId.getAndIncrement()));
                shop.addresses.add(address);
            }
            for (String field : ADDRESS_FIELDS) {
                address.addProperty(field, decode(str(call.params, field)));
            }
            if (shop.addresses.size() == 1 || "Y".equals(str(address, "isDefault"))) {
                for (JsonObject other : shop.addresses) {
                    other.addProperty("isDefault", other == address ? "Y" : "N");
                }
            }
        }
        return addresses(call);
    }

    JsonObject removeAddress(BackendServer.Call call) {
        Shop shop = shop(call);
        synchronized (shop) {
            shop.addresses.removeIf(a -> str(a, "addressId").equals(str(call.params, "addressId")));
        }
        return addresses(call);
    }

    // ---------------------------------------------------------------------------------------------
    // Wishlists: named lists of product ids; a product added with no list name goes to the default one.

    static final String DEFAULT_WISHLIST = "My wishlist";

    JsonObject updateWishlist(BackendServer.Call call) {
        String id = str(call.params, "productId");
        if (product(id) == null) {
            return message(404, "No such product.");
        }
        String name = decode(str(call.params, "listName")).trim();
        Shop shop = shop(call);
        synchronized (shop) {
            if ("add".equals(str(call.params, "operation"))) {
                JsonObject list = null;
                for (JsonObject old : shop.wishlists) {
                    if (name.isEmpty() ? "Y".equals(str(old, "isDefault")) : str(old, "wishlistName").equals(name)) {
                        list = old;
                    }
                }
                if (list == null) {
                    list = new JsonObject();
                    list.addProperty("wishlistId", String.valueOf(nextId.getAndIncrement()));
                    list.addProperty("wishlistName", name.isEmpty() ? DEFAULT_WISHLIST : name);
                    list.addProperty("isDefault", shop.wishlists.isEmpty() ? "Y" : "N");
                    list.add("products", new JsonArray());
                    shop.wishlists.add(list);
                }
                JsonArray products = list.getAsJsonArray("products");
                products.remove(new com.google.gson.JsonPrimitive(id));
                products.add(id);
            } else {
                shop.wishlists.forEach(list -> list.getAsJsonArray("products").remove(new com.google.gson.JsonPrimitive(id)));
            }
        }
        return message(200, "add".equals(str(call.params, "operation")) ? "Added to your wishlist." : "Removed from your wishlist.");
    }

    JsonObject listWishlists(BackendServer.Call call) {
        Shop shop = shop(call);
        JsonArray lists = new JsonArray();
        synchronized (shop) {
            for (JsonObject list : shop.wishlists) {
                JsonObject entry = new JsonObject();
                entry.addProperty("wishlistId", str(list, "wishlistId"));
                entry.addProperty("wishlistName", str(list, "wishlistName"));
                lists.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("wishlists", lists);
        return ok(data);
    }

    /** Each wishlist with its products, on the first page (vPageId 0). */
    JsonObject fetchWishlists(BackendServer.Call call) {
        Shop shop = shop(call);
        JsonArray items = new JsonArray();
        if ("0".equals(str(call.params, "vPageId"))) {
            synchronized (shop) {
                for (JsonObject list : shop.wishlists) {
                    JsonArray cardData = new JsonArray();
                    for (JsonElement id : list.getAsJsonArray("products")) {
                        JsonObject product = healthProduct(product(id.getAsString()), 0);
                        product.addProperty("addedInWishlist", true);
                        JsonObject entry = new JsonObject();
                        entry.add("data", product);
                        cardData.add(entry);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("wishlistId", str(list, "wishlistId"));
                    item.addProperty("wishlistName", str(list, "wishlistName"));
                    item.addProperty("isDefault", str(list, "isDefault"));
                    item.addProperty("itemCount", String.valueOf(cardData.size()));
                    item.add("cardData", cardData);
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("vPageId", str(call.params, "vPageId"));
        return ok(data);
    }

    // ---------------------------------------------------------------------------------------------
    // Orders.

    /**
     * Checkout of the products sent: the order is made from the cart's quantities and catalogue
     * prices, to the address chosen, and waits for its payment; the cart keeps them until paid.
     */
    JsonObject placeOrder(BackendServer.Call call) {
        Shop shop = shop(call);
        JsonArray sent = JsonParser.parseString(decode(str(call.params, "productsJson"))).getAsJsonArray();
        JsonObject address = null;
        JsonArray items = new JsonArray();
        int total = 0;
        synchronized (shop) {
            for (JsonObject a : shop.addresses) {
                if (str(a, "addressId").equals(str(call.params, "addressId"))) {
                    address = a;
                }
            }
            if (address == null) {
                return message(400, "Add or select address");
            }
            for (JsonElement element : sent) {
                String id = str(element.getAsJsonObject(), "productId");
                Integer quantity = shop.cart.get(id);
                if (quantity == null) {
                    continue;
                }
                JsonObject item = product(id);
                JsonObject line = new JsonObject();
                line.addProperty("productId", id);
                line.addProperty("productTitle", str(item, "productTitle"));
                line.addProperty("vendor", str(item, "vendorName"));
                line.addProperty("quantityOrdered", String.valueOf(quantity));
                line.addProperty("status", "Payment pending");
                line.addProperty("cancelable", false);
                line.add("productImageUrl", new JsonArray());
                items.add(line);
                total += Integer.parseInt(str(item, "finalPrice")) * quantity;
            }
        }
        if (items.size() == 0) {
            return message(400, "Your cart is empty");
        }
        int delivery = total >= catalogue.get("freeDeliveryFrom").getAsInt() ? 0 : catalogue.get("deliveryCharges").getAsInt();
        JsonObject shipping = new JsonObject();
        shipping.addProperty("name", str(address, "name"));
        shipping.addProperty("address", str(address, "address") + ", " + str(address, "city") + " " + str(address, "pinCode"));
        shipping.addProperty("userPhoneNumber", str(address, "mobile"));
        JsonObject summary = new JsonObject();
        summary.addProperty("subTotal", String.valueOf(total));
        summary.addProperty("deliveryCharges", String.valueOf(delivery));
        summary.addProperty("cartTotal", String.valueOf(total + delivery));
        summary.addProperty("amountPaid", "0");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", String.valueOf(nextId.getAndIncrement()));
        order.addProperty("date", CareRoutes.now());
        order.addProperty("paymentMethod", "Unpaid");
        order.addProperty("status", "pending");
        order.add("items", items);
        order.add("shippingDetails", shipping);
        order.add("orderSummary", summary);
        synchronized (shop) {
            shop.orders.add(0, order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("rt", "1");
        data.addProperty("status", "pending");
        data.addProperty("orderId", str(order, "orderId"));
        data.addProperty("amount", String.valueOf(total + delivery));
        data.addProperty("address", str(shipping, "address"));
        data.addProperty("message", "Order " + str(order, "orderId") + " placed; payment pending.");
        return ok(data);
    }

    /** The user's orders, latest first, on the first page. */
    JsonObject orders(BackendServer.Call call) {
        Shop shop = shop(call);
        JsonArray latest = new JsonArray();
        if ("1".equals(str(call.params, "pageId"))) {
            synchronized (shop) {
                shop.orders.forEach(o -> latest.add(o.deepCopy()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("latest", latest);
        data.add("past", new JsonArray());
        data.addProperty("currencySymbol", str(catalogue, "currencySymbol"));
        data.addProperty("pageId", str(call.params, "pageId"));
        return ok(data);
    }

    /**
     * The user plan's dates (GalriDexUserPlanData): billing answers unpaid, so the plan is the free
     * trial from the user's registration date, ending its days later, with its popup days.
     */
    static void addPlan(BackendServer.User user, JsonObject data) {
        LocalDate start = LocalDate.parse(str(user.profile, "registrationDate"));
        data.addProperty("freeTrialOn", "Y");
        data.addProperty("freeTrial", str(freeTrial, "name"));
        data.addProperty("goalLifePlan", str(user.profile, "playerType"));
        data.addProperty("subscriptionStartDate", start.toString());
        data.addProperty("subscriptionEndDate", start.plusDays(freeTrial.get("days").getAsInt()).toString());
        data.addProperty("subscriptionFirstPopupDay", freeTrial.get("firstPopupDay").getAsInt());
        data.addProperty("subscriptionContinuousPopupDay", freeTrial.get("continuousPopupDay").getAsInt());
    }
}
