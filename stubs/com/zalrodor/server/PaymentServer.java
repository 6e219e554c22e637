package com.zalrodor.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Stands for the payment service's server, which is not rebuilt: a small local HTTP server that
 * answers the library's checkout, card page and verification requests from what they send (and its
 * product, coupon and wallet requests from what the caller gave it: {@link #addProduct},
 * {@link #addCoupon}, {@link #addWallet}), and pushes a
 * receipt on the checkout's socket (a response that stays open and gets one JSON line per message)
 * when a payment verifies. It answers unpaid: a verification
 * fails with the code NOKTransaction unless {@link #setPaid} was called for that checkout. It plays
 * the card's bank too: a dynamic PIN it sends is printed as the card holder's text message.
 * {@link #start} binds to localhost and writes the server's URL into the library's setting.
 */
public final class PaymentServer {
    /** The library's setting for the server's base URL (SERVER_URL_SETTING in the repositories). */
    public static final String SETTING = "zalrodor.server.url";

    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "payment-server");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer server;
    private String base;
    private final Gson gson = new Gson();
    private final String merchant;
    private final long timeoutSeconds;
    private final AtomicInteger checkoutCount = new AtomicInteger();
    private final Map<String, JsonObject> checkouts = new ConcurrentHashMap<>();
    private final Map<String, HttpExchange> sockets = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> products = new ConcurrentHashMap<>();
    private final Map<String, Long> coupons = new ConcurrentHashMap<>();
    private final JsonArray wallets = new JsonArray();
    private volatile String lastAuthority;
    /** The cards that mpg/pay took, paid or not, by number: what later card pages offer. */
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** The dynamic PIN last sent to each card, by number. */
    private final Map<String, String> pins = new ConcurrentHashMap<>();

    private PaymentServer(String merchant, long timeoutSeconds) {
        this.merchant = merchant;
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Starts a server for the merchant whose checkouts last the given time. */
    public static PaymentServer start(String merchant, long timeoutSeconds) throws IOException {
        PaymentServer payments = new PaymentServer(merchant, timeoutSeconds);
        payments.server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        payments.server.createContext("/", payments::handle);
        payments.server.setExecutor(payments.threads);
        payments.server.start();
        payments.base = "http://localhost:" + payments.server.getAddress().getPort() + "/";
        System.setProperty(SETTING, payments.base);
        return payments;
    }

    public void shutdown() {
        System.clearProperty(SETTING);
        sockets.values().forEach(HttpExchange::close);
        server.stop(0);
        threads.shutdownNow();
    }

    /** A test's own call: the buyer paid this checkout. */
    public void setPaid(String authority) {
        paid.add(authority);
    }

    public String lastAuthority() {
        return lastAuthority;
    }

    /** The dynamic PIN that the card holder's text message showed last, or null. */
    public String pinSentTo(String pan) {
        return pins.get(pan);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (path.startsWith("/socket/")) {
            exchange.sendResponseHeaders(200, 0);
            sockets.put(path.substring("/socket/".length()), exchange);
            return;
        }
        if (path.equals("/psp.png")) {
            // The provider's logo on the card page: a small black square.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() || text.equals("null") ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Answer answer;
        switch (path) {
            case "/sku":
                JsonObject product = products.get(body.get("skuId").getAsString());
                answer = product == null ? error(404, "NotFound", "No product " + body.get("skuId").getAsString())
                        : new Answer(200, gson.toJson(product));
                break;
            case "/coupon":
                Long discount = coupons.get(body.get("skuId").getAsString() + "/" + body.get("code").getAsString());
                JsonObject coupon = new JsonObject();
                coupon.add("code", body.get("code"));
                coupon.addProperty("discount", discount);
                answer = discount == null ? error(400, "InvalidCoupon", "The coupon is not valid") : new Answer(200, gson.toJson(coupon));
                break;
            case "/sku/authority":
                answer = skuAuthority(body);
                break;
            case "/contract/wallets":
                synchronized (this) {
                    answer = new Answer(200, wallets.toString());
                }
                break;
            case "/contract/transfer":
                answer = transfer(body.get("walletId").getAsInt(), body.get("authority").getAsString());
                break;
            case "/checkout":
                answer = checkout(body);
                break;
            case "/shetab/pay":
                answer = pay(body.get("authority").getAsString());
                break;
            case "/mpg":
                answer = page(authorityOf(uri));
                break;
            case "/mpg/otp":
                answer = otp(authorityOf(uri), body);
                break;
            case "/mpg/pay":
                answer = cardPay(authorityOf(uri), body);
                break;
            case "/verify/mpg":
                answer = verify(body.get("refId").getAsString(), body.get("amount").getAsLong());
                break;
            case "/verify/ipg":
                answer = verify(body.get("refId").getAsString(), null);
                break;
            case "/verify/contract":
                String query = uri.getQuery() == null ? "" : uri.getQuery();
                answer = verify(query.startsWith("authority=") ? query.substring("authority=".length()) : null, null);
                break;
            default:
                answer = error(404, "NotFound", "No such service: " + path);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private Answer checkout(JsonObject body) {
        JsonObject purchase = body.getAsJsonObject("purchase");
        String authority;
        JsonObject checkout;
        if (body.get("type").getAsString().equals("PurchaseRequest")) {
            authority = purchase.get("authority").getAsString();
            checkout = checkouts.get(authority);
            if (checkout == null) {
                return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
            }
        } else if (body.get("type").getAsString().equals("ExternalPurchase")) {
            authority = String.format(Locale.ROOT, "A%09d", checkoutCount.incrementAndGet());
            checkout = new JsonObject();
            checkout.add("amount", purchase.get("amount"));
            checkout.add("description", purchase.get("description"));
            checkouts.put(authority, checkout);
        } else {
            return error(400, "InvalidPurchase", "Unknown purchase " + body.get("type"));
        }
        lastAuthority = authority;
                String defaultMethod = purchase.get("defaultPaymentMethod").getAsString().toLowerCase(Locale.ROOT);
        JsonArray methods = new JsonArray();
        methods.add(method("shetab", "Bank card", "Any Shetab card", defaultMethod, authority));
        JsonObject info = new JsonObject();
        if (body.has("contract") && !body.get("contract").isJsonNull()) {
            JsonObject contract = method("contract", "Wallet", "Pay from a wallet of your contract", defaultMethod, authority);
            JsonObject params = new JsonObject();
            params.addProperty("token", authority);
            params.addProperty("callback", base + "verify/contract?authority=" + authority);
            contract.add("verificationParams", params);
            methods.add(contract);
            info.add("contractInfo", body.get("contract"));
        }
        info.addProperty("authority", authority);
        info.add("amount", checkout.get("amount"));
        info.add("description", checkout.get("description"));
        JsonObject merchantInfo = new JsonObject();
        merchantInfo.addProperty("name", merchant);
        info.add("merchant", merchantInfo);
        info.addProperty("socketUrl", base + "socket/" + authority);
        info.addProperty("timeoutSeconds", timeoutSeconds);
        info.add("paymentDatas", methods);
        return new Answer(200, gson.toJson(info));
    }

    /** Starts a card payment of the checkout: the address of its card page. */
    private Answer pay(String authority) {
        if (!checkouts.containsKey(authority)) {
            return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("url", base + "mpg?authority=" + authority);
        return new Answer(200, gson.toJson(payment));
    }

    /** The test's or example's own call: the merchant sells a product; the buyer's name, mobile, email and description are each required, optional or hidden. */
    public void addProduct(String skuId, long amount, String description, String... fieldStatuses) {
        JsonObject product = new JsonObject();
        product.addProperty("id", skuId);
        product.addProperty("amount", amount);
        product.addProperty("description", description);
        JsonObject merchantInfo = new JsonObject();
        merchantInfo.addProperty("name", merchant);
        product.add("merchant", merchantInfo);
        JsonObject fields = new JsonObject();
        String[] labels = {"Name", "Mobile", "Email", "Description"};
        for (int i = 0; i < labels.length; i++) {
            JsonObject field = new JsonObject();
            field.addProperty("status", fieldStatuses[i]);
            field.addProperty("label", labels[i]);
            fields.add(labels[i].toLowerCase(Locale.ROOT), field);
        }
        product.add("fields", fields);
        products.put(skuId, product);
    }

    /** The test's or example's own call: a coupon code of the product takes the discount off its price. */
    public void addCoupon(String skuId, String code, long discount) {
        coupons.put(skuId + "/" + code, discount);
    }

    /** The test's or example's own call: the buyer's contract holds a wallet (its id is its place, from 1). */
    public synchronized void addWallet(String name, String symbol, String color, float balance) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("walletId", wallets.size() + 1);
        wallet.addProperty("name", name);
        wallet.addProperty("symbol", symbol);
        wallet.addProperty("color", color);
        wallet.addProperty("balance", balance);
        wallets.add(wallet);
    }

    /** A checkout of the product for the buyer, at its price less the coupon's discount. */
    private Answer skuAuthority(JsonObject body) {
        JsonObject product = products.get(body.get("skuId").getAsString());
        if (product == null) {
            return error(404, "NotFound", "No product " + body.get("skuId").getAsString());
        }
        long discount = 0;
        if (body.has("coupon") && !body.get("coupon").isJsonNull()) {
            Long couponDiscount = coupons.get(product.get("id").getAsString() + "/" + body.get("coupon").getAsString());
            if (couponDiscount == null) {
                return error(400, "InvalidCoupon", "The coupon is not valid");
            }
            discount = couponDiscount;
        }
        String authority = String.format(Locale.ROOT, "A%09d", checkoutCount.incrementAndGet());
        JsonObject checkout = new JsonObject();
        checkout.addProperty("amount", product.get("amount").getAsLong() - discount);
        checkout.add("description", product.get("description"));
        checkouts.put(authority, checkout);
        lastAuthority = authority;
        JsonObject answer = new JsonObject();
        answer.addProperty("authority", authority);
        return new Answer(200, gson.toJson(answer));
    }

    /** Takes the checkout's amount from the wallet, when the wallet holds it; the checkout stays unpaid unless {@link #setPaid}. */
    private synchronized Answer transfer(int walletId, String authority) {
        JsonObject checkout = checkouts.get(authority);
        if (checkout == null) {
            return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
        }
        if (walletId < 1 || walletId > wallets.size()) {
            return error(400, "WalletNotFound", "No wallet has the id " + walletId);
        }
        JsonObject wallet = wallets.get(walletId - 1).getAsJsonObject();
        float balance = wallet.get("balance").getAsFloat() - checkout.get("amount").getAsLong();
        if (balance < 0) {
            return error(400, "InsufficientBalance", "The wallet's balance is too low");
        }
        wallet.addProperty("balance", balance);
        return new Answer(200, "{}");
    }

    private static String authorityOf(URI uri) {
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        return query.startsWith("authority=") ? query.substring("authority=".length()) : null;
    }

    /** The card page of a checkout: the amount in Rials, and the cards that mpg/pay took before. */
    private Answer page(String authority) {
        JsonObject checkout = authority == null ? null : checkouts.get(authority);
        if (checkout == null) {
            return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
        }
        JsonObject info = new JsonObject();
        JsonObject merchantInfo = new JsonObject();
        merchantInfo.addProperty("name", merchant);
        info.add("merchant", merchantInfo);
        info.addProperty("transactionId", authority);
        JsonObject psp = new JsonObject();
        psp.addProperty("logo", base + "psp.png");
        info.add("psp", psp);
        info.addProperty("amount", checkout.get("amount").getAsLong() * 10);
        synchronized (cards) {
            info.add("cards", gson.toJsonTree(cards.values()));
        }
        info.addProperty("keyboardType", "random");
        info.addProperty("timerSeconds", timeoutSeconds);
        return new Answer(200, gson.toJson(info));
    }

    /** Makes a dynamic PIN for a card number of the checkout's page and prints it as the card holder's text message. */
    private Answer otp(String authority, JsonObject body) {
        if (authority == null || !checkouts.containsKey(authority)) {
            return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
        }
        if (!body.has("pan") || !body.get("pan").getAsString().matches("\\d{16}")) {
            return error(400, "InvalidCard", "The card number is not valid");
        }
        String pan = body.get("pan").getAsString();
        String pin = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        pins.put(pan, pin);
        System.out.println("sms to the holder of card ..." + pan.substring(12) + ": dynamic PIN " + pin + " for " + merchant);
        JsonObject answer = new JsonObject();
        answer.addProperty("sent", true);
        return new Answer(200, gson.toJson(answer));
    }

    /**
     * Takes a card payment on the checkout's page and keeps the card; a card that was sent a dynamic
     * PIN pays only with that PIN. The answer is the page's
     * result address (the card's token, the checkout's authority and its amount). Whether the
     * payment went through is for the verification to say.
     */
    private Answer cardPay(String authority, JsonObject body) {
        JsonObject checkout = authority == null ? null : checkouts.get(authority);
        if (checkout == null) {
            return error(400, "TransactionInvalidSession", "No checkout has the authority " + authority);
        }
        String[][] rules = {{"pan", "\\d{16}"}, {"pin", "\\d{5,12}"}, {"cvv", "\\d{3,4}"}, {"month", "0[1-9]|1[0-2]"}, {"year", "\\d{2}"}};
        for (String[] rule : rules) {
            if (!body.has(rule[0]) || !body.get(rule[0]).getAsString().matches(rule[1])) {
                return error(400, "InvalidCard", "The card's " + rule[0] + " is not valid");
            }
        }
        String pan = body.get("pan").getAsString();
        if (pins.containsKey(pan) && !pins.get(pan).equals(body.get("pin").getAsString())) {
            return error(400, "InvalidPin", "The dynamic PIN is not valid");
        }
        String token;
        synchronized (cards) {
            JsonObject card = new JsonObject();
            card.addProperty("pan", pan);
            card.add("expiryYear", body.get("year"));
            card.add("expiryMonth", body.get("month"));
            cards.put(pan, card);
            token = "card-" + pan.substring(12);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", base + "mpg/result?id=" + token + "&token=" + authority + "&amount=" + checkout.get("amount").getAsLong());
        return new Answer(200, gson.toJson(answer));
    }

    private static JsonObject method(String type, String title, String subtext, String defaultMethod, String authority) {
        JsonObject method = new JsonObject();
        method.addProperty("type", type);
        method.addProperty("isDefault", type.equals(defaultMethod));
        method.addProperty("title", title);
        method.addProperty("subtext", subtext);
        method.addProperty("authority", authority);
        return method;
    }

    /** Verifies the checkout's payment (and its amount, when given) and pushes its receipt. */
    private Answer verify(String authority, Long amount) {
        JsonObject checkout = authority == null ? null : checkouts.get(authority);
        if (checkout == null || !paid.contains(authority)
                || (amount != null && amount != checkout.get("amount").getAsLong())) {
            return error(400, "NOKTransaction", "The payment was not verified");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("status", "OK");
        receipt.addProperty("name", merchant);
        receipt.add("amount", checkout.get("amount"));
        receipt.addProperty("transaction", authority);
        receipt.addProperty("date", LocalDate.now().toString());
        HttpExchange socket = sockets.remove(authority);
        if (socket != null) {
            try (OutputStream out = socket.getResponseBody()) {
                out.write((gson.toJson(receipt) + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // The app has left the socket.
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return new Answer(200, gson.toJson(answer));
    }

    private static Answer error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Answer(status, body.toString());
    }
}
