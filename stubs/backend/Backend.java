/*
 * Stand-in for the app's backend: Server.BASE_URL (https://backend.example:60001/APPMONEY_CONTROL), which
 * cannot be reached here. A small working server on the JDK's com.sun.net.httpserver (no dependency) that
 * answers every path Server.java posts to, in the XML that XML.java reads (root RESPONSE, leaf elements,
 * one group element per list item). State is kept in memory and lost when it stops. Offers are read from
 * stubs/backend/offers.txt (or the file named by -Dbackend.offers=...); their PHOTOURL is a one-colour
 * placeholder PNG served at /APPMONEY_CONTROL/img/placeholder.png.
 *
 * Run on its own, from the project root:  java stubs/backend/Backend.java 8099
 *   (serves http://127.0.0.1:8099/APPMONEY_CONTROL; point the app's base URL setting there).
 * From tests: Backend b = Backend.start(0); ... b.baseUrl() ...; b.stop();
 *
 * Credits: daily check-in 2; email, review and Facebook-invite tasks 20 each, once per customer;
 * Facebook check-in the PAY credits it names, once; referral bonus 500 credits to the referrer, once, when
 * the customer it referred holds 400 or more. Payout options cost 1,000 credits per currency unit.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Backend {
    static final String CONTEXT = "/APPMONEY_CONTROL";
    static final String IMAGE = "/img/placeholder.png";
    static final int CHECKIN_CREDITS = 2;
    static final int TASK_CREDITS = 20;
    static final int REFERRAL_BONUS = 500;
    static final int REFERRAL_THRESHOLD = 400;
    static final Set<String> OFFER_PATHS = Set.of("/SC_NewsAndroid", "/SC_Offerwall", "/SC_OfferwallTwoAndroid",
            "/SC_HighPayingAndroid", "/SC_FybOffersAndroid");
    static final Set<String> NOTHING_WHEN_UNKNOWN = Set.of("/SC_Balance", "/SC_MissingCredits", "/SC_Currency",
            "/SC_PaypalPayoutsHistory", "/SC_BalanceHistory");
    static final Set<String> EURO = Set.of("at", "be", "cy", "de", "ee", "es", "fi", "fr", "gr", "hr", "ie", "it",
            "lt", "lu", "lv", "mt", "nl", "pt", "si", "sk");

    record Offer(String title, String id, String link, String action, String payout, String network, String promo,
                 String type, Set<String> paths) {}
    record Credit(long time, int amount, String type) {}
    record Click(long time, String offerId, String name, String network, String amount) {}
    record Payout(long time, int credits, String currency, String email, int status) {}

    static class Customer {
        String id, code, currency, referred, token, name, email;
        Customer referrer;
        int balance;
        LocalDate lastCheckIn;
        Set<String> tasks = new HashSet<>();
        List<Credit> credits = new ArrayList<>();
        List<Click> clicks = new ArrayList<>();
        List<Payout> payouts = new ArrayList<>();
    }

    private final HttpServer server;
    private final List<Offer> offers = new ArrayList<>();
    private final Map<String, Customer> customers = new HashMap<>();
    private final Map<String, Customer> devices = new HashMap<>();
    private final Random random = new Random();
    private final byte[] png;
    private long clockOffset;

    private Backend(int port) throws IOException {
        int n = 0;
        String file = System.getProperty("backend.offers", "stubs/backend/offers.txt");
        for (String line : Files.readAllLines(Paths.get(file))) {
            n++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (f.length != 9) throw new IOException("offers file line " + n + ": expected 9 tab-separated fields");
            offers.add(new Offer(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], Set.of(f[8].split(","))));
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, 0x3F51B5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CONTEXT, this::handle);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + CONTEXT; }

    public void stop() { server.stop(0); }

    /** Moves the stand-in's clock forward: a new day allows a check-in again, clicks read "N days ago". */
    public synchronized void passDays(int days) { clockOffset += days * 86_400_000L; }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in serving " + b.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        byte[] body;
        int status = 200;
        if (path.equals(IMAGE)) {
            body = png;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            String image = "http://" + (host != null ? host : "127.0.0.1:" + port()) + CONTEXT + IMAGE;
            String xml;
            try {
                xml = reply(path, ex.getRequestMethod(), form(ex), image);
            } catch (RuntimeException e) {
                e.printStackTrace();
                xml = null;
                status = 500;
            }
            if (xml == null && status == 200) status = 404;
            body = (xml == null ? "" : xml).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Form fields of the POST body (application/x-www-form-urlencoded, UTF-8) and of the query string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String all = (query == null ? "" : query) + "&" + body;
        Map<String, String> m = new HashMap<>();
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    synchronized String reply(String path, String method, Map<String, String> p, String image) {
        if (path.equals("/SC_Device") && method.equals("GET")) return response(el("DESCRIPTION", "Server is running"));
        if (path.equals("/SC_Device")) return register(p);
        if (path.equals("/SC_InApp")) return response(el("DESCRIPTION", "Purchase received"));
        if (OFFER_PATHS.contains(path)) return offers(path.substring(1), image);
        Customer c = customers.get(p.getOrDefault("CUSTOMER_ID", ""));
        // An unknown customer gets an empty DESCRIPTION where the caller reads that as "nothing", else a refusal.
        if (c == null) {
            return response(el("DESCRIPTION", NOTHING_WHEN_UNKNOWN.contains(path) ? "" : "Unknown customer"));
        }
        switch (path) {
            case "/SC_Balance":
                return response(el("USC_BALANCE", c.balance));
            case "/SC_CheckInDay":
                if (today().equals(c.lastCheckIn)) {
                    return response(el("DESCRIPTION", "Limited"), el("USC_BALANCE", c.balance));
                }
                c.lastCheckIn = today();
                return earned(c, CHECKIN_CREDITS, "Daily check-in");
            case "/SC_CheckInDayEmail":
                if (!c.tasks.contains("Email task")) {
                    c.name = p.getOrDefault("NAME", "");
                    c.email = p.getOrDefault("EMAIL_ADDRESS", "");
                }
                return task(c, "Email task", TASK_CREDITS);
            case "/SC_Review":
                return task(c, "Review", TASK_CREDITS);
            case "/SC_FacebookInvite":
                return task(c, "Facebook invite", TASK_CREDITS);
            case "/SC_CheckInFacebook":
                return task(c, "Facebook check-in", toInt(p.get("PAY")));
            case "/SC_CheckGoodRef":
                return checkReferral(c);
            case "/SC_Clicks":
                String offerId = p.getOrDefault("OFFERID", "");
                if (c.clicks.stream().noneMatch(k -> k.offerId().equals(offerId))) {
                    String name = p.getOrDefault("APPNAME", "");
                    c.clicks.add(new Click(now(), offerId, name.isEmpty() ? "Offer " + offerId : name,
                            p.getOrDefault("ADNETWORK", ""), p.getOrDefault("PAYOUT", "0")));
                }
                return response(el("DESCRIPTION", "Click recorded"));
            case "/SC_MissingCredits":
                StringBuilder clicks = new StringBuilder();
                SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (Click k : c.clicks) {
                    clicks.insert(0, group("CLICK", "ORIGINAL", original.format(new Date(k.time())),
                            "TIME", ago(k.time()), "AMOUNT", k.amount(), "NAME", k.name(), "NETWORK", k.network(),
                            "OFFERID", k.offerId(), "COMPLETED", "false"));
                }
                return response(el("DESCRIPTION", c.clicks.isEmpty() ? "" : "Clicked offers not credited yet"), clicks);
            case "/SC_Currency":
                StringBuilder options = new StringBuilder();
                for (int amount : new int[] {5, 10, 20, 50}) {
                    options.append(group("OPTION", "AMOUNT", amount, "CREDITS", amount * 1000, "NAME", c.currency));
                }
                return response(el("DESCRIPTION", "Payout options"), el("TODAY", earnedSince(c, today())),
                        el("WEEK", earnedSince(c, today().with(DayOfWeek.MONDAY))), options);
            case "/SC_PaypalCreditReq":
                int asked = toInt(p.get("USC_BALANCE"));
                if (asked <= 0 || asked > c.balance) return response(el("DESCRIPTION", "Not enough credits"));
                c.balance -= asked;
                String currency = p.getOrDefault("CURRENCY", "");
                c.payouts.add(new Payout(now(), asked, currency.isEmpty() ? c.currency : currency,
                        p.getOrDefault("EMAIL_ADDRESS", ""), 0));
                return response(el("DESCRIPTION", "GOOD"));
            case "/SC_PaypalPayoutsHistory":
                StringBuilder payouts = new StringBuilder();
                for (Payout o : c.payouts) {
                    payouts.insert(0, group("REQUEST", "TIME", ago(o.time()), "AMOUNT", o.credits(),
                            "PENDING", o.status() == 0 ? "YES" : "NO", "STATUS", o.status(), "CURRENCY", o.currency(),
                            "EMAIL", o.email()));
                }
                return response(el("DESCRIPTION", c.payouts.isEmpty() ? "" : "Payout history"), payouts);
            case "/SC_BalanceHistory":
                StringBuilder credits = new StringBuilder();
                for (Credit k : c.credits) {
                    credits.insert(0, group("CREDIT", "TIME", ago(k.time()), "AMOUNT", k.amount(), "TYPE", k.type()));
                }
                return response(el("DESCRIPTION", c.credits.isEmpty() ? "" : "Credit history"), credits);
            case "/SC_SaveFirebaseToken":
                c.token = p.getOrDefault("FIREBASETOKEN", "");
                return response(el("DESCRIPTION", "Token saved"));
            default:
                return null;
        }
    }

    private String register(Map<String, String> p) {
        String device = p.getOrDefault("UNIQUE_ID", "");
        // An empty UNIQUE_ID names no device, so it always makes a new customer.
        Customer c = device.isEmpty() ? null : devices.get(device);
        boolean returning = c != null;
        if (c == null) {
            c = new Customer();
            c.id = String.valueOf(1001 + customers.size());
            do {
                c.code = "";
                for (int i = 0; i < 6; i++) c.code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
            } while (byCode(c.code) != null);
            String country = p.getOrDefault("COUNTRY", "").toLowerCase(Locale.ROOT);
            c.currency = country.equals("gb") ? "GBP" : EURO.contains(country) ? "EUR" : "USD";
            c.referrer = byCode(p.getOrDefault("REFERAL_CODE", "").trim());
            c.referred = c.referrer != null ? "YES" : "NO";
            c.token = p.getOrDefault("FIREBASETOKEN", "");
            customers.put(c.id, c);
            if (!device.isEmpty()) devices.put(device, c);
        }
        return response(el("CUSTOMER_ID", c.id), el("REFERAL_CODE", c.code), el("RETURNING", returning ? "YES" : "NO"),
                el("REFERRED", c.referred), el("USC_BALANCE", c.balance), el("CURRENCY", c.currency));
    }

    private String checkReferral(Customer c) {
        String description = "No referral to reward";
        if (c.referred.equals("YES") && c.balance < REFERRAL_THRESHOLD) {
            description = "Referral bonus needs " + REFERRAL_THRESHOLD + " credits";
        } else if (c.referred.equals("YES")) {
            credit(c.referrer, REFERRAL_BONUS, "Referral bonus");
            c.referred = "DONE";
            description = "Your referrer has earned " + REFERRAL_BONUS + " credits";
        }
        return response(el("DESCRIPTION", description), el("REFERRED", c.referred));
    }

    private String task(Customer c, String task, int amount) {
        if (!c.tasks.add(task)) {
            return response(el("DESCRIPTION", "Already done, no credits added"), el("USC_BALANCE", c.balance));
        }
        return earned(c, amount, task);
    }

    private String earned(Customer c, int amount, String type) {
        credit(c, amount, type);
        return response(el("DESCRIPTION", "You have earned " + amount + " credits"), el("USC_BALANCE", c.balance));
    }

    private String offers(String path, String image) {
        StringBuilder b = new StringBuilder();
        for (Offer o : offers) {
            if (!o.paths().contains(path)) continue;
            b.append(group("OFFER", "TITLE", o.title(), "OFFERID", o.id(), "LINK", o.link(), "PHOTOURL", image,
                    "ACTION", o.action(), "PAYOUT", o.payout(), "ADNETWORK", o.network(), "PROMO", o.promo(),
                    "TYPE", o.type()));
        }
        return response(el("DESCRIPTION", b.length() == 0 ? "" : "Offers"), b);
    }

    private Customer byCode(String code) {
        for (Customer c : customers.values()) if (c.code.equalsIgnoreCase(code)) return c;
        return null;
    }

    private void credit(Customer c, int amount, String type) {
        c.balance += amount;
        c.credits.add(new Credit(now(), amount, type));
    }

    private int earnedSince(Customer c, LocalDate day) {
        long from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return c.credits.stream().filter(k -> k.time() >= from).mapToInt(Credit::amount).sum();
    }

    private long now() { return System.currentTimeMillis() + clockOffset; }

    private LocalDate today() { return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate(); }

    /** "just now", "5 minutes ago", "1 hour ago", "3 days ago". */
    private String ago(long time) {
        long s = (now() - time) / 1000;
        if (s < 60) return "just now";
        long[] sizes = {86400, 3600, 60};
        String[] units = {"day", "hour", "minute"};
        for (int i = 0; ; i++) {
            if (s >= sizes[i]) return (s / sizes[i]) + " " + units[i] + (s / sizes[i] == 1 ? "" : "s") + " ago";
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String response(CharSequence... parts) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPONSE>" + String.join("", parts) + "</RESPONSE>\n";
    }

    static String group(String name, Object... fields) {
        StringBuilder b = new StringBuilder("<" + name + ">");
        for (int i = 0; i < fields.length; i += 2) b.append(el((String) fields[i], fields[i + 1]));
        return b.append("</").append(name).append(">").toString();
    }

    static String el(String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
