package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The poster back-ends on the stand-in server, under /poster/: the site server (/poster/site/,
 * host key posterSite: the new-car search, the posters' share texts, the poster saves), the ERP server
 * (/poster/erp/, host key posterErp: the used-car search), the brand site (/poster/brand/, host key
 * carBrandSite: the brand list) and the shop server (/poster/app/, host key posterDefault: the store's
 * appraisers); posterOms points at /poster/oms/. The cars, brands, appraisers and share texts are what
 * the test or run put here; a search filters and pages
 * them by what the app sent. Answers have the servers' standard shape {success, code, message, data}
 * (404 for what nobody put); every request is kept.
 */
public final class PosterHandler implements HttpHandler {

    private static final String MOUNT = "/poster";
    private static PosterHandler shared;

    private final Gson gson = new Gson();
    private final List<JsonObject> newCars = new CopyOnWriteArrayList<>();
    private final List<JsonObject> usedCars = new CopyOnWriteArrayList<>();
    private final Map<String, JsonArray> brands = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> shareInfos = new ConcurrentHashMap<>();
    private final List<JsonObject> appraisers = new CopyOnWriteArrayList<>();
    public final List<BaseSdkHandler.Request> requests = new CopyOnWriteArrayList<>();
    /** The forms of the poster saves the app sent (posterId, imageUrl, qrCodeUrl, qrCodeType, shareUrl). */
    public final List<Map<String, String>> posterSaves = new CopyOnWriteArrayList<>();

    /** The handler of the test run, mounted on the stand-in server on first use. */
    public static synchronized PosterHandler get() {
        if (shared == null) {
            shared = new PosterHandler();
            BaseSdkHandler.get().server().handle(MOUNT + "/", shared);
        }
        return shared;
    }

    /** The URL of a path under /poster, e.g. url("/site/"). */
    public String url(String path) {
        return BaseSdkHandler.get().server().url(MOUNT + path);
    }

    /** Drops the cars, brands, appraisers, share texts and kept requests. */
    public void clear() {
        newCars.clear();
        usedCars.clear();
        brands.clear();
        shareInfos.clear();
        appraisers.clear();
        requests.clear();
        posterSaves.clear();
    }

    /** A new car (弹个车) of the site's search; its guide price, in 万元, is what a price range filters. */
    public void newCar(String id, String modelName, String brandCode, String vehicleType, double priceWan, String img) {
        JsonObject car = new JsonObject();
        car.addProperty("id", id);
        car.addProperty("modelName", modelName);
        car.addProperty("brandCode", brandCode);
        car.addProperty("vehicleType", vehicleType);
        car.addProperty("priceWan", priceWan);
        car.addProperty("img", img);
        car.addProperty("downPaymentWan", String.valueOf(Math.round(priceWan * 2) / 10.0));
        car.addProperty("installment", String.valueOf(Math.round(priceWan * 250)));
        newCars.add(car);
    }

    /** A used car of the store's stock in a status (zaishou, yiyuding, yishou, …). */
    public void usedCar(String id, String name, String status, String brand, double priceWan, String picUrl) {
        JsonObject car = new JsonObject();
        car.addProperty("id", id);
        car.addProperty("name", name);
        car.addProperty("status", status);
        car.addProperty("brand", brand);
        car.addProperty("priceWan", priceWan);
        car.addProperty("price", priceWan + "万");
        car.addProperty("picUrl", picUrl);
        usedCars.add(car);
    }

    /** A brand of the brand list of a car type, filed under its initials (one letter). */
    public void brand(String carType, String code, String name, String initials) {
        JsonObject brand = new JsonObject();
        brand.addProperty("code", code);
        brand.addProperty("name", name);
        brand.addProperty("initials", initials);
        brands.computeIfAbsent(carType, k -> new JsonArray()).add(brand);
    }

    /** A poster's share link and its copy texts (the JSON list of {id, title, content} the app shows). */
    public void shareInfo(String posterId, String shareUrl, String copy) {
        JsonObject info = new JsonObject();
        info.addProperty("posterId", posterId);
        info.addProperty("shareUrl", shareUrl);
        info.addProperty("copy", copy);
        shareInfos.put(posterId, info);
    }

    /** An appraiser of the store's staff (the shop server's getAssesors). */
    public void appraiser(String nickName, String loginName) {
        JsonObject staff = new JsonObject();
        staff.addProperty("nickName", nickName);
        staff.addProperty("loginName", loginName);
        appraisers.add(staff);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] sent = BaseSdkHandler.read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new BaseSdkHandler.Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query,
                exchange.getRequestHeaders(), sent));
        Map<String, String> params = form(query);
        params.putAll(form(new String(sent, "UTF-8")));
        Object data = null;
        switch (path) {
            case "/site/api/car/carsearchapi/searchTangeche.json":
                data = search(newCars, params, "pageNo", "modelName", "keyWord");
                break;
            case "/erp/app/car/appcarsearchaction/searchCar.json":
                data = search(usedCars, params, "pageIndex", "name", "key");
                break;
            case "/brand/api/car/carsearchapi/getBrandList.json":
                JsonObject list = new JsonObject();
                list.add("carBrandList", brands.getOrDefault(params.get("carType"), new JsonArray()));
                data = list;
                break;
            case "/app/rest/shop/getAssesors":
                data = appraisers;
                break;
            case "/site/api/marketing/v2/sitePosterNewAPI/getShare.json":
                data = shareInfos.get(params.get("id"));
                break;
            case "/site/api/marketing/v2/sitePosterNewAPI/save.json":
                posterSaves.add(params);
                data = new JsonObject();
                break;
            default:
                break;
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", gson.toJsonTree(data));
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The page of the cars that the search's filters let through, with the count of all of them:
     * the keyword (in the name), brand (a code or a comma list), status, vehicle type, price
     * range (priceRange or priceInterval, see {@link #inRange}) and, for a used-car search, the sort
     * by price. Pages count from 1.
     */
    private JsonObject search(List<JsonObject> cars, Map<String, String> params, String pageKey, String nameField, String keyKey) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject car : cars) {
            if (contains(car, nameField, params.get(keyKey))
                    && oneOf(car, "brand", params.get("brand")) && oneOf(car, "brandCode", params.get("brandCode"))
                    && oneOf(car, "status", params.get("status")) && oneOf(car, "vehicleType", params.get("vehicleType"))
                    && inRange(car.get("priceWan").getAsDouble(), params.containsKey("priceRange") ? params.get("priceRange") : params.get("priceInterval"))) {
                found.add(car);
            }
        }
        String sort = params.get("sort");
        if ("priceUp".equals(sort) || "priceDown".equals(sort)) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(car -> car.get("priceWan").getAsDouble());
            found.sort("priceUp".equals(sort) ? byPrice : byPrice.reversed());
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault(pageKey, "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pageSize", "10")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("currentIndex", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalNumber", found.size());
        result.addProperty("totalPage", (found.size() + size - 1) / size);
        return result;
    }

    private static boolean contains(JsonObject car, String field, String keyword) {
        return keyword == null || keyword.isEmpty()
                || car.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** No value lets every car through; else the car's field is the value or one of its comma list. */
    private static boolean oneOf(JsonObject car, String field, String values) {
        if (values == null || values.isEmpty()) {
            return true;
        }
        if (!car.has(field)) {
            return false;
        }
        for (String value : values.split(",")) {
            if (value.equals(car.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the price lies in the range, given as the app sends it: "min-max", "N-up" (N and
     * more), "N-down" (N and less), bounds included; no range lets every price through.
     */
    static boolean inRange(double price, String range) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        String[] bounds = range.split("-");
        double first = Double.parseDouble(bounds[0]);
        if ("up".equals(bounds[1])) {
            return price >= first;
        }
        if ("down".equals(bounds[1])) {
            return price <= first;
        }
        return price >= first && price <= Double.parseDouble(bounds[1]);
    }

    /** The fields of a query or form, decoded. */
    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
