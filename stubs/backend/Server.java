// Stand-in for the app's PHP server on the made-up *.example hosts: HTTP :80 and HTTPS :443 on 127.0.0.1, data in memory.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class Server {
    static final String D = "stubs/backend/";
    static final Map<String, List<Map<String, String>>> T = new HashMap<>();
    static final Map<String, byte[]> IMG = new HashMap<>();
    static final Object LOCK = new Object();
    static final String[] LF = {"name", "minprice", "maxprice", "city", "location", "category", "subcategory", "contact_person",
            "phone", "email", "website", "star_rating", "lat", "lng", "about"};
    record R(String s) {}

    public static void main(String[] args) throws Exception {
        Map<String, String[]> cols = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(D + "seed.txt"), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].startsWith("@")) { cols.put(f[0].substring(1), Arrays.copyOfRange(f, 1, f.length)); continue; }
            Map<String, String> r = new HashMap<>();
            String[] c = cols.get(f[0]);
            for (int i = 0; i < c.length; i++) r.put(c[i], f[i + 1]);
            all(f[0]).add(r);
        }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(Path.of(D + "images"))) {
            for (Path p : ds) IMG.put(p.getFileName().toString(), Files.readAllBytes(p));
        }
        File ks = new File(D + "keystore.p12");
        if (!ks.exists()) {
            String san = "SAN=dns:localhost,ip:127.0.0.1";
            for (String h : "appserver backend app-backend app-server events-backend listings vendorhub vendor-portal venuebook".split(" "))
                san += ",dns:" + h + ".example";
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                    "-dname", "CN=backend.example", "-ext", san).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
        }
        char[] pw = "changeit".toCharArray();
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer h : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), s)) {
            h.createContext("/", Server::handle);
            h.setExecutor(Executors.newCachedThreadPool());
            h.start();
        }
        System.out.println("listening on 127.0.0.1:80 (http) and :443 (https)");
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
            Map<String, String> p = new HashMap<>();
            Map<String, Object[]> files = new TreeMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            byte[] body = x.getRequestBody().readAllBytes(), out;
            String ct = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
            Matcher bm = Pattern.compile("(?i)multipart/.*boundary=\"?([^\";]+)").matcher(ct);
            if (bm.find()) multipart(body, bm.group(1), p, files);
            else form(new String(body, ISO_8859_1), p);
            synchronized (LOCK) {
                if (path.startsWith("/images/")) {
                    out = IMG.get(path.substring(8));
                    String e = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                    type = e.equals("png") ? "image/png" : e.equals("gif") ? "image/gif" : e.startsWith("jp") ? "image/jpeg" : "application/octet-stream";
                } else {
                    String r = route(path.substring(path.lastIndexOf('/') + 1), p, files);
                    out = r == null ? null : r.getBytes(UTF_8);
                }
            }
            int code = 200;
            if (out == null) { out = "Not Found".getBytes(); code = 404; type = "text/plain"; }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, out.length);
            x.getResponseBody().write(out);
        } catch (RuntimeException e) {
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
    }

    static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, Object[]> files) {
        byte[] d = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int i = find(b, Arrays.copyOfRange(d, 2, d.length), 0);
        while (i >= 0) {
            int s = i + d.length - 2;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int he = find(b, "\r\n\r\n".getBytes(ISO_8859_1), s), e = he < 0 ? -1 : find(b, d, he + 4);
            if (e < 0) break;
            String h = new String(b, s, he - s, ISO_8859_1), name = attr(h, "name"), fn = attr(h, "filename");
            byte[] v = Arrays.copyOfRange(b, he + 4, e);
            if (fn != null) files.put(name, new Object[]{fn, v});
            else if (name != null) p.put(name, new String(v, UTF_8));
            i = e + 2;
        }
    }

    static int find(byte[] b, byte[] n, int from) {
        outer:
        for (int i = from; i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String attr(String h, String k) {
        Matcher m = Pattern.compile("(?i)[; ]" + k + "=\"([^\"]*)\"").matcher(h);
        return m.find() ? m.group(1) : null;
    }

    // ---- tables ----
    static List<Map<String, String>> all(String t) { return T.computeIfAbsent(t, k -> new ArrayList<>()); }

    static List<Map<String, String>> sel(String t, String... kv) {
        List<Map<String, String>> r = new ArrayList<>();
        next:
        for (Map<String, String> m : all(t)) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(m.get(kv[i]))) continue next;
            r.add(m);
        }
        return r;
    }

    static Map<String, String> one(String t, String... kv) { List<Map<String, String>> r = sel(t, kv); return r.isEmpty() ? null : r.get(0); }

    static Map<String, String> add(String t, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        all(t).add(m);
        return m;
    }

    static String nextId(String t, String col) {
        int n = 0;
        for (Map<String, String> m : all(t)) n = Math.max(n, Integer.parseInt(m.get(col)));
        return String.valueOf(n + 1);
    }

    static String name(String t, String idCol, String id, String col) { Map<String, String> m = one(t, idCol, id); return m == null ? "" : m.get(col); }
    static String city(String id) { return name("city", "city_id", id, "city_name"); }
    static String area(String id) { return name("area", "id", id, "location"); }
    static String uimg(String mobile) { Map<String, String> u = one("user", "mobile", mobile); return u == null ? "u0.png" : u.get("image"); }
    static String img(String lid) { Map<String, String> m = one("image", "list_id", lid); return m == null ? "" : m.get("image"); }
    static String price(Map<String, String> l) { return l.get("minprice") + "-" + l.get("maxprice"); }
    static String nul(String s) { return s == null || s.isEmpty() || s.equals("null") ? null : s; }
    static String v(Map<String, String> p, String k) { return p.getOrDefault(k, "").trim(); }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    // ---- JSON ----
    static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static R o(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2)
            j.add(q((String) kv[i]) + ":" + (kv[i + 1] instanceof R r ? r.s() : q((String) kv[i + 1])));
        return new R(j.toString());
    }

    static R a(List<R> l) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (R r : l) j.add(r.s());
        return new R(j.toString());
    }

    static String data(List<R> rows, Object... more) {
        List<Object> kv = new ArrayList<>();
        if (!rows.isEmpty()) { kv.add("data"); kv.add(a(rows)); }
        kv.addAll(Arrays.asList(more));
        return o(kv.toArray()).s();
    }

    static String code(int c) { return "{\"successcode\":" + c + "}"; }

    static R listRow(Map<String, String> l, String cityKey, boolean withArea) {
        List<Object> kv = new ArrayList<>(Arrays.asList("list_id", l.get("list_id"), "name", l.get("name"), "price", price(l),
                "star_rating", l.get("star_rating"), cityKey, city(l.get("city")), "image", img(l.get("list_id"))));
        if (withArea) kv.addAll(Arrays.asList("location", area(l.get("location"))));
        return o(kv.toArray());
    }

    // ---- endpoints ----
    static String route(String ep, Map<String, String> p, Map<String, Object[]> files) {
        String m = v(p, "mobile"), id = v(p, "list_id");
        Map<String, String> l = one("listing", "list_id", id);
        List<R> rows = new ArrayList<>(), more = new ArrayList<>();
        switch (ep) {
            case "user_register.php": {
                if (!m.isEmpty()) {
                    Map<String, String> u = one("user", "mobile", m);
                    if (u == null) u = add("user", "mobile", m, "image", "u0.png");
                    u.put("name", v(p, "name"));
                    u.put("email", v(p, "email"));
                }
                return code(1);
            }
            case "vendor_register.php":
                if (m.isEmpty() || v(p, "password").isEmpty()) return code(0);
                if (one("vendor", "mobile", m) != null) return code(2);
                add("vendor", "mobile", m, "name", v(p, "name"), "email", v(p, "email"), "password", p.get("password"), "status", "2");
                return code(1);
            case "vendor_login.php": {
                Map<String, String> vd = one("vendor", "mobile", m);
                return code(vd == null || !vd.get("password").equals(p.get("password")) ? 0 : vd.get("status").equals("1") ? 1 : 3);
            }
            case "listed_cities.php":
                for (Map<String, String> c : all("city")) rows.add(o("city_id", c.get("city_id"), "city_name", c.get("city_name")));
                return data(rows);
            case "location_by_city.php":
                for (Map<String, String> c : all("city")) {
                    List<R> ar = new ArrayList<>();
                    for (Map<String, String> x : sel("area", "city_id", c.get("city_id"))) ar.add(o("location", x.get("location"), "id", x.get("id")));
                    rows.add(o("city_id", c.get("city_id"), "city_name", c.get("city_name"), "area", a(ar)));
                }
                return data(rows);
            case "category_fetch.php":
                for (Map<String, String> c : all("cat")) {
                    List<R> sr = new ArrayList<>();
                    for (Map<String, String> x : sel("sub", "c_id", c.get("c_id"))) sr.add(o("sub_cat_id", x.get("sub_cat_id"), "name", x.get("name")));
                    rows.add(o("c_id", c.get("c_id"), "category_name", c.get("category_name"), "image", c.get("image"), "icon", c.get("icon"), "sub-categories", a(sr)));
                }
                return data(rows);
            case "all_facilities.php":
                for (Map<String, String> f : all("fac")) rows.add(o("f_id", f.get("f_id"), "facility_name", f.get("facility_name")));
                return data(rows);
            case "discover.php":
                for (Map<String, String> d : all("discover"))
                    rows.add(o("d_id", d.get("d_id"), "created_by", d.get("created_by"), "title", d.get("title"), "image", d.get("image"), "content", d.get("content")));
                return data(rows);
            case "user_detail.php":
                for (Map<String, String> u : sel("user", "mobile", v(p, "user_mobile")))
                    rows.add(o("user_name", u.get("name"), "user_mobile", u.get("mobile"), "user_image", u.get("image")));
                return data(rows);
            case "listings_by_subcategory.php":
                for (Map<String, String> s : sel("sub", "c_id", v(p, "c_id")))
                    if (!sel("listing", "status", "1", "city", v(p, "location"), "subcategory", s.get("sub_cat_id")).isEmpty())
                        rows.add(o("sub_cat_id", s.get("sub_cat_id"), "sub_cat_name", s.get("name"), "sub_cat_image", s.get("image")));
                return data(rows);
            case "listings.php", "listing_by_price_filter.php", "listings_by_city_cat_subcat_loc.php": {
                boolean pf = ep.startsWith("listing_by"), lf = ep.endsWith("_loc.php");
                double lo = num(v(p, "minprice")), hi = num(v(p, "maxprice"));
                String sc = v(p, "sub_cat_id");
                for (Map<String, String> x : sel("listing", "status", "1", "city", v(p, "city_id"), "category", v(p, "cat_id"))) {
                    if (!sc.equals("0") && !sc.equals(x.get("subcategory"))) continue;
                    if (pf && !(num(x.get("minprice")) >= lo && num(x.get("maxprice")) <= hi)) continue;
                    if (lf && !v(p, "location").equals(x.get("location"))) continue;
                    rows.add(listRow(x, lf ? "city_name" : "city", false));
                }
                return data(rows);
            }
            case "search.php": {
                String t = v(p, "search_tag").toLowerCase();
                if (!t.isEmpty())
                    for (Map<String, String> x : sel("listing", "status", "1")) {
                        StringBuilder h = new StringBuilder(x.get("name")).append('\n')
                                .append(name("cat", "c_id", x.get("category"), "category_name")).append('\n')
                                .append(name("sub", "sub_cat_id", x.get("subcategory"), "name"));
                        for (Map<String, String> g : sel("tag", "list_id", x.get("list_id"))) h.append('\n').append(g.get("tag"));
                        if (h.toString().toLowerCase().contains(t)) rows.add(listRow(x, "city", true));
                    }
                return data(rows);
            }
            case "listinfo.php":
                if (l == null) return "{}";
                rows.add(o("name", l.get("name"), "about", l.get("about")));
                for (Map<String, String> f : sel("lfac", "list_id", id)) {
                    Map<String, String> x = one("fac", "f_id", f.get("f_id"));
                    if (x != null) more.add(o("icon", x.get("icon"), "facility_name", x.get("facility_name")));
                }
                return data(rows, "facilities", a(more));
            case "all_reviews.php":
                for (Map<String, String> r : sel("review", "list_id", id, "status", "1")) {
                    Map<String, String> u = one("user", "mobile", r.get("user_mobile"));
                    rows.add(o("image", uimg(r.get("user_mobile")), "review", r.get("review"),
                            "username", u == null ? r.get("user_mobile") : u.get("name"), "rating", r.get("rating")));
                }
                return data(rows);
            case "insert_reviews.php": {
                String um = v(p, "user_mobile");
                long rt = Math.round(num(v(p, "rating")));
                if (l == null || um.isEmpty() || v(p, "review").isEmpty() || rt < 1 || rt > 5) return code(0);
                if (one("review", "list_id", id, "user_mobile", um) != null) return code(2);
                add("review", "list_id", id, "user_mobile", um, "rating", String.valueOf(rt), "status", "2", "review", p.get("review"));
                return code(1);
            }
            case "contact_detail.php":
                if (l != null)
                    rows.add(o("listing_name", l.get("name"), "email", nul(l.get("email")), "location", area(l.get("location")),
                            "city", city(l.get("city")), "phone", l.get("phone"), "vendor_mobile", l.get("vendor"), "lat", l.get("lat"), "lng", l.get("lng")));
                return data(rows);
            case "query_form.php": {
                String um = v(p, "user_mobile");
                if (l == null || um.isEmpty() || v(p, "message").isEmpty()) return code(0);
                if (one("query", "list_id", id, "user_mobile", um) != null) return code(2);
                add("query", "list_id", id, "user_mobile", um, "name", v(p, "name"), "phone", v(p, "phone"), "email", v(p, "email"), "message", v(p, "message"));
                return code(1);
            }
            case "feedback.php", "vendor_feedback.php": {
                String ph = v(p, "phone"), vm = v(p, "vendor_mobile"), t = ep.replace(".php", "");
                if (ph.isEmpty() || v(p, "feedback").isEmpty()) return code(0);
                if (one(t, "phone", ph, "vendor_mobile", vm) != null) return code(2);
                add(t, "phone", ph, "vendor_mobile", vm, "name", v(p, "name"), "feedback", v(p, "feedback"), "star_rating", v(p, "star_rating"));
                return code(1);
            }
            case "all_listing.php":
                for (Map<String, String> x : sel("listing", "vendor", v(p, "vendor_mobile")))
                    rows.add(o("list_id", x.get("list_id"), "name", x.get("name"), "location", area(x.get("location")), "price", price(x), "status", x.get("status")));
                return data(rows);
            case "insert_listing.php", "update_listing.php": {
                boolean up = ep.startsWith("update");
                String vm = up ? (l == null ? "" : l.get("vendor")) : v(p, "vendor_mobile"), n = v(p, "name");
                if ((up ? l == null : one("vendor", "mobile", vm) == null) || n.isEmpty()
                        || one("city", "city_id", v(p, "city")) == null || one("cat", "c_id", v(p, "category")) == null) return code(0);
                for (Map<String, String> x : sel("listing", "vendor", vm)) if (x != l && x.get("name").equalsIgnoreCase(n)) return code(2);
                if (!up) l = add("listing", "list_id", nextId("listing", "list_id"), "vendor", vm, "status", "2");
                for (String k : LF) l.put(k, v(p, k));
                l.put("star_rating", v(p, "star_rating").replaceAll("\\.0+$", ""));
                String lid = l.get("list_id");
                all("lfac").removeIf(x -> x.get("list_id").equals(lid));
                all("tag").removeIf(x -> x.get("list_id").equals(lid));
                for (int i = 0; p.containsKey("facility[" + i + "]"); i++) add("lfac", "list_id", lid, "f_id", v(p, "facility[" + i + "]"));
                for (int i = 0; p.containsKey("searchtags[" + i + "]"); i++) add("tag", "list_id", lid, "tag", v(p, "searchtags[" + i + "]"));
                for (Map.Entry<String, Object[]> e : files.entrySet()) {
                    if (!e.getKey().matches("image\\d+")) continue;
                    String fn = (String) e.getValue()[0], iid = nextId("image", "image_id");
                    String nm = "up" + iid + (fn.lastIndexOf('.') > 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg");
                    IMG.put(nm, (byte[]) e.getValue()[1]);
                    add("image", "image_id", iid, "list_id", lid, "image", nm);
                }
                return code(1);
            }
            case "listing_fetch.php": {
                if (l == null) return "{}";
                List<R> tags = new ArrayList<>(), imgs = new ArrayList<>();
                for (Map<String, String> g : sel("tag", "list_id", id)) tags.add(o("searchtags", g.get("tag")));
                for (Map<String, String> g : sel("image", "list_id", id)) imgs.add(o("image", g.get("image"), "image_id", g.get("image_id")));
                for (Map<String, String> f : sel("lfac", "list_id", id)) more.add(o("facility_name", name("fac", "f_id", f.get("f_id"), "facility_name")));
                rows.add(o("list_id", id, "category", l.get("category"), "subcategory", l.get("subcategory"), "location_id", l.get("location"),
                        "city_name", city(l.get("city")), "name", l.get("name"), "minprice", l.get("minprice"), "maxprice", l.get("maxprice"),
                        "star_rating", l.get("star_rating"), "city", l.get("city"), "location", area(l.get("location")),
                        "category_name", name("cat", "c_id", l.get("category"), "category_name"),
                        "sub_name", name("sub", "sub_cat_id", l.get("subcategory"), "name"), "contact_person", l.get("contact_person"),
                        "phone", l.get("phone"), "email", nul(l.get("email")), "website", l.get("website"), "lat", l.get("lat"), "lng", l.get("lng"),
                        "about", l.get("about"), "search_tags", a(tags), "images", a(imgs)));
                return data(rows, "facilities", a(more));
            }
            case "delete_list_image.php": {
                Map<String, String> g = one("image", "image_id", v(p, "image_id"));
                if (g == null) return code(0);
                all("image").remove(g);
                if (one("image", "image", g.get("image")) == null) IMG.remove(g.get("image"));
                return code(1);
            }
            case "list_detail.php":
                if (l == null) return "{}";
                rows.add(o("about", l.get("about"), "email", nul(l.get("email")), "vendor_mobile", l.get("vendor"), "image", img(id), "name", l.get("name"),
                        "lat", l.get("lat"), "lng", l.get("lng"), "city", city(l.get("city")), "location", area(l.get("location"))));
                for (Map<String, String> x : sel("query", "list_id", id))
                    more.add(o("users_image", uimg(x.get("user_mobile")), "username", x.get("name"), "userphone", x.get("phone")));
                return data(rows, "queries", a(more));
            case "queries.php":
                for (Map<String, String> x : sel("listing", "vendor", v(p, "vendor_mobile")))
                    for (Map<String, String> y : sel("query", "list_id", x.get("list_id")))
                        rows.add(o("name", y.get("name"), "phone", y.get("phone"), "email", y.get("email"), "message", y.get("message"),
                                "image", img(x.get("list_id")), "user_image", uimg(y.get("user_mobile"))));
                return data(rows);
            default:
                return null;
        }
    }
}
