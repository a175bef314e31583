package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not the real service): the in-memory data of stubs/server.
 * Its fields are the keys of seed.json, read once at start-up; the tokens, mail codes and served
 * files are kept here too. The placeholder images and firmware files it makes are tiny stand-ins: the firmware files are NOT firmware, never flash
 * real hardware with them.
 */
final class Store {

    /** A text in the app's two languages. */
    static final class Text {
        String en, zh;
        String get(boolean chinese) { return chinese && zh != null ? zh : en; }
    }

    static class Row { int id; }

    static final class User extends Row {
        String sn, account, password, nickname, teamname = "", avatar, mobile = "", symbol = "$", login_ip = "";
        int sex, is_team, up_user_id;
        long join_time, login_time, create_time;
    }
    static final class JoinApply extends Row { int user_id, team_user_id, status; long create_time; }
    static final class Customer extends Row {
        int user_id, sex, age, is_show = 1;
        String name, mobile = "", avatar, remark = "";
        boolean deleted;
        long create_time;
    }
    static final class Booking extends Row { int user_id, customer_id, time_long, is_show = 1; String remark = ""; long work_time, create_time; }
    static final class Order extends Row {
        int user_id, customer_id, is_show = 1;
        String sn, image, remark = "";
        BigDecimal once_price, single_price, pre_money;
        long create_time;
    }
    static final class Settlement extends Row { int user_id, order_id, customer_id, time_long; BigDecimal money; String remark = ""; long create_time; }
    static final class DeviceType extends Row { Text name; }
    static final class Device extends Row { int type; String name, model; }
    static final class UserDevice extends Row { int user_id, device_id; String mac = ""; long last_used_time; }
    static final class UseRecord extends Row { int user_id, device_id, timelong, avg_power; String mac = ""; long create_time; }
    static final class Version extends Row { int device_id; String ver, file; long ver_num, create_time; Text remark; }
    static final class PrinterFirmware { String model, version, file; Text content; }
    static final class Article extends Row { Text title, desc, content; String image, banner_image = ""; int device_version_id; long create_time; }
    static final class ImageType extends Row { Text name; }
    static final class Image extends Row { int type_id; String img; }
    static final class Feedback extends Row { int user_id; String content; long create_time; }
    static final class Pages { Text service, privacy, about; }
    static final class Session { int user_id; long expires; }
    static final class MailCode { String code; long expires; boolean used; }

    // ---- seeded (seed.json) ----
    List<User> users = new ArrayList<>();
    List<JoinApply> join_applies = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    List<Booking> bookings = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Settlement> settlements = new ArrayList<>();
    List<DeviceType> device_types = new ArrayList<>();
    List<Device> devices = new ArrayList<>();
    List<UserDevice> user_devices = new ArrayList<>();
    List<UseRecord> use_records = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    List<PrinterFirmware> printer_firmware = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<ImageType> image_types = new ArrayList<>();
    List<Image> images = new ArrayList<>();
    List<Feedback> feedback = new ArrayList<>();
    Pages pages = new Pages();

    // ---- runtime only ----
    transient Map<String, Session> tokens = new HashMap<>();
    transient Map<String, MailCode> mailCodes = new HashMap<>();
    /** Served files by path ("/uploads/…", "/firmware/…"): placeholders and uploads. */
    transient Map<String, byte[]> files = new HashMap<>();
    transient Map<List<?>, Integer> lastIds = new java.util.IdentityHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final ZoneId ZONE = ZoneId.systemDefault();

    // ---- loading ----

    /** Seed times: "yyyy-MM-dd HH:mm[:ss]", or relative to start-up: "-2d 14:00", "+1d", "-3h", "-10m". */
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([dhm])(?: (\\d{1,2}):(\\d{2}))?");

    static Store load() throws IOException {
        JsonDeserializer<Long> time = (json, type, ctx) -> {
            String s = json.getAsString().trim();
            if (s.matches("-?\\d+")) return Long.parseLong(s);
            Long t = relativeTime(s);
            if (t == null) t = parseTime(s);
            if (t == null) throw new JsonParseException("bad time in seed: " + s);
            return t;
        };
        Gson gson = new GsonBuilder().registerTypeAdapter(long.class, time).registerTypeAdapter(Long.class, time).create();
        Store s;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        }
        s.makePlaceholders();
        return s;
    }

    private static Long relativeTime(String s) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) return null;
        long n = Long.parseLong(m.group(1));
        LocalDateTime now = LocalDateTime.now(ZONE).withNano(0);
        LocalDateTime t = switch (m.group(2)) {
            case "d" -> m.group(3) == null ? now.plusDays(n)
                    : LocalDate.now(ZONE).plusDays(n).atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            case "h" -> now.plusHours(n);
            default -> now.plusMinutes(n);
        };
        return t.atZone(ZONE).toEpochSecond();
    }

    /** "yyyy-MM-dd HH:mm" with optional ":ss"; null when it does not parse. */
    static Long parseTime(String s) {
        try {
            String v = s.trim();
            if (v.length() == 16) v += ":00";
            return LocalDateTime.parse(v, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZONE).toEpochSecond();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static LocalDateTime local(long t) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(t), ZONE); }

    static String fmt(long t, String pattern) { return t <= 0 ? "" : local(t).format(DateTimeFormatter.ofPattern(pattern)); }

    static String fmt(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }

    static long startOf(LocalDate d) { return d.atTime(LocalTime.MIDNIGHT).atZone(ZONE).toEpochSecond(); }

    // ---- rows ----

    <T extends Row> T insert(List<T> list, T row) {
        int last = lastIds.computeIfAbsent(list, l -> list.stream().mapToInt(r -> r.id).max().orElse(0));
        row.id = last + 1;
        lastIds.put(list, row.id);
        list.add(row);
        return row;
    }

    static <T extends Row> T byId(List<T> list, int id) {
        for (T r : list) if (r.id == id) return r;
        return null;
    }

    User byAccount(String account) {
        for (User u : users) if (u.account.equalsIgnoreCase(account.trim())) return u;
        return null;
    }

    // ---- tokens ----

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The user of a live token, or null; expired tokens are dropped. */
    User userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = tokens.get(token);
        if (s == null) return null;
        if (s.expires < now()) {
            tokens.remove(token);
            return null;
        }
        return byId(users, s.user_id);
    }

    // ---- placeholder files ----

    /** Makes a tiny image for each picture the seed names and a tiny placeholder for each firmware file. */
    private void makePlaceholders() throws IOException {
        List<String> pics = new ArrayList<>(List.of("/uploads/avatar.png", "/uploads/customer.png"));
        for (User u : users) pics.add(u.avatar);
        for (Customer c : customers) pics.add(c.avatar);
        for (Order o : orders) pics.add(o.image);
        for (Device d : devices) {
            pics.add(deviceImage(d, ""));
            pics.add(deviceImage(d, "_brand"));
            pics.add(deviceImage(d, "_model"));
        }
        for (Article a : articles) {
            pics.add(a.image);
            pics.add(a.banner_image);
        }
        for (Image i : images) pics.add(i.img);
        for (String p : pics) {
            if (p != null && p.startsWith("/uploads/") && !files.containsKey(p)) files.put(p, png(p));
        }
        for (Version v : versions) files.put(v.file, firmware(v.file, "device " + v.device_id + " " + v.ver + " " + v.ver_num));
        for (PrinterFirmware f : printer_firmware) files.put(f.file, firmware(f.file, "printer " + f.version));
    }

    static String deviceImage(Device d, String suffix) { return "/uploads/devices/" + d.id + suffix + ".png"; }

    /** One solid shape per picture; the folder picks colours and shape, so kinds are told apart. */
    private static byte[] png(String path) throws IOException {
        boolean banner = path.contains("banner");
        int w = banner ? 360 : 160, h = 160;
        java.util.regex.Matcher num = Pattern.compile("(\\d+)\\.png$").matcher(path);
        int n = num.find() ? Integer.parseInt(num.group(1)) - 1 : Math.abs(path.hashCode());
        Color bg = Color.WHITE, fg;
        int shape;
        if (path.startsWith("/uploads/images/")) {           // stencil motifs: black on white
            fg = Color.BLACK;
            shape = n % 6;
        } else if (path.startsWith("/uploads/devices/")) {   // catalogue: blue, brand orange, model teal
            bg = new Color(0xE3F2FD);
            fg = path.contains("_brand") ? new Color(0xEF6C00) : path.contains("_model") ? new Color(0x00897B) : new Color(0x1565C0);
            shape = path.contains("_brand") ? 0 : path.contains("_model") ? 1 : 4;
        } else if (path.startsWith("/uploads/articles/")) {  // articles: green
            bg = new Color(0xE8F5E9);
            fg = new Color(0x2E7D32);
            shape = banner ? 1 : 3;
        } else if (path.startsWith("/uploads/orders/")) {    // order designs: dark red
            bg = new Color(0xFCE4EC);
            fg = new Color(0xAD1457);
            shape = n % 6;
        } else {                                              // avatars and the rest: grey circle
            bg = new Color(0xEEEEEE);
            fg = new Color(0x757575);
            shape = 0;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        g.setColor(fg);
        int s = Math.min(w, h) * 5 / 8, x = (w - s) / 2, y = (h - s) / 2;
        switch (shape) {
            case 0 -> g.fillOval(x, y, s, s);
            case 1 -> g.fillRect(x, y, s, s);
            case 2 -> g.fillPolygon(new Polygon(new int[]{w / 2, x + s, x}, new int[]{y, y + s, y + s}, 3));
            case 3 -> g.fillPolygon(new Polygon(new int[]{w / 2, x + s, w / 2, x}, new int[]{y, h / 2, y + s, h / 2}, 4));
            case 4 -> g.fillRoundRect(x + s / 4, y, s / 2, s, s / 4, s / 4);
            default -> {
                g.setStroke(new BasicStroke(s / 6f));
                g.drawOval(x, y, s, s);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * A placeholder, NOT firmware. ".hex": tiny valid Intel HEX at 0x5000 (16-aligned) whose
     * LE32 at image bytes 4..7 is 0x5000, which a CH573 update takes with image A or B running.
     * ".bin": 256 bytes (the model-5 update wants at least 100).
     */
    static byte[] firmware(String path, String label) {
        byte[] data = new byte[path.endsWith(".bin") ? 256 : 64];
        byte[] text = ("PLACEHOLDER, NOT FIRMWARE: " + label).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, data, 8, Math.min(text.length, data.length - 8));
        int start = 0x5000;
        data[4] = (byte) start;
        data[5] = (byte) (start >> 8);
        if (path.endsWith(".bin")) return data;
        StringBuilder hex = new StringBuilder(hexRecord(0, 4, new byte[]{0, 0}));
        for (int off = 0; off < data.length; off += 16) {
            byte[] chunk = new byte[Math.min(16, data.length - off)];
            System.arraycopy(data, off, chunk, 0, chunk.length);
            hex.append(hexRecord(start + off, 0, chunk));
        }
        hex.append(hexRecord(0, 1, new byte[0]));
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String hexRecord(int address, int type, byte[] data) {
        int sum = data.length + (address >> 8 & 0xFF) + (address & 0xFF) + type;
        StringBuilder sb = new StringBuilder(String.format(":%02X%04X%02X", data.length, address & 0xFFFF, type));
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
            sum += b & 0xFF;
        }
        return sb.append(String.format("%02X\r\n", -sum & 0xFF)).toString();
    }
}
