/*
 * Api routes each request by its path to one handler, through a map filled in the constructor.
 * handle first resolves the caller from the token through Store and turns away every path outside
 * PUBLIC when none is found, so handlers on the other routes read r.user without a null check.
 * Handlers read parameters through Req, change Store's lists and objects in place, and build each
 * reply with answer, ok or fail.
 */
package stubserver;

import stubserver.Store.Article;
import stubserver.Store.Booking;
import stubserver.Store.Customer;
import stubserver.Store.Device;
import stubserver.Store.DeviceType;
import stubserver.Store.Feedback;
import stubserver.Store.Image;
import stubserver.Store.ImageType;
import stubserver.Store.JoinApply;
import stubserver.Store.MailCode;
import stubserver.Store.Order;
import stubserver.Store.Session;
import stubserver.Store.Settlement;
import stubserver.Store.UseRecord;
import stubserver.Store.User;
import stubserver.Store.UserDevice;
import stubserver.Store.Version;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend (not the real service): the JSON endpoints the app calls,
 * each answered from the data in {@link Store} as {code, show, msg, data}. code 1 = success,
 * 0 = failure with a message, -1 = token missing or expired.
 */
final class Api {

    /** One request: path (lower case, no leading slash), merged params, language, base URL. */
    static final class Req {
        String path, rawPath, base, ip = "", token, fileName;
        Map<String, String> p = new LinkedHashMap<>();
        boolean zh;
        byte[] file;
        User user;

        boolean has(String k) { return p.containsKey(k); }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
        String t(String en, String zh) { return this.zh ? zh : en; }
    }

    /** The app's words for the sexes (values/ and values-zh/ kehu_nan, kehu_nv). */
    static final String[] SEX_EN = {"", "Male", "Female"}, SEX_ZH = {"", "男", "女"};
    private static final Set<String> PUBLIC = Set.of("api/login/account", "api/login/register",
            "api/user/getmailcode", "api/user/resetpassword", "api/article/banner", "api/article/lists",
            "api/version/last", "api/version/lists");
    private static final Set<String> IMAGE_TYPES = Set.of("jpg", "jpeg", "png", "gif", "webp");
    private static final long TOKEN_LIFE = 7 * 24 * 3600, CODE_LIFE = 600;

    private final Store s;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();

    Api(Store store) {
        s = store;
        routes.put("api/login/account", this::login);
        routes.put("api/login/register", this::register);
        routes.put("api/user/getmailcode", this::mailCode);
        routes.put("api/user/resetpassword", this::resetPassword);
        routes.put("api/user/center", r -> ok(r, center(r)));
        routes.put("api/user/info", r -> ok(r, center(r)));
        routes.put("api/user/setinfo", this::setInfo);
        routes.put("api/user/switch", this::switchRole);
        routes.put("api/user/teamuser", r -> ok(r, list(s.users.stream().filter(u -> u.up_user_id == r.user.id), u -> user(r, u))));
        routes.put("api/user/teamorder", this::teamOrders);
        routes.put("api/user/joinlist", this::joinList);
        routes.put("api/user/dealjoin", this::dealJoin);
        routes.put("api/user/removeteam", this::removeTeam);
        routes.put("api/user/searchteam", this::searchTeam);
        routes.put("api/user/applyjoin", this::applyJoin);
        routes.put("api/customer/index", this::customerCounts);
        routes.put("api/customer/lists", this::customers);
        routes.put("api/customer/detail", this::customerDetail);
        routes.put("api/customer/add", this::saveCustomer);
        routes.put("api/customer/edit", this::saveCustomer);
        routes.put("api/customer/delete", this::deleteCustomer);
        routes.put("api/booking/lists", this::bookings);
        routes.put("api/booking/detail", this::bookingDetail);
        routes.put("api/booking/add", this::saveBooking);
        routes.put("api/booking/edit", this::saveBooking);
        routes.put("api/booking/update", this::updateBooking);
        routes.put("api/booking/delete", this::deleteBooking);
        routes.put("api/order/add", this::addOrder);
        routes.put("api/order/lists", this::orders);
        routes.put("api/order/settle", this::settle);
        routes.put("api/order/settlelists", this::settlements);
        routes.put("api/index/index", this::home);
        routes.put("api/index/typedevices", this::typeDevices);
        routes.put("api/user_device/add", this::addUserDevice);
        routes.put("api/user_device/delete", this::deleteUserDevice);
        routes.put("api/use_device_record/add", this::addUseRecord);
        routes.put("api/use_device_record/lists", this::useRecords);
        routes.put("api/article/banner", this::banner);
        routes.put("api/article/lists", r -> ok(r, page(r, newest(s.articles, a -> a.create_time), a -> article(r, a), false)));
        routes.put("api/version/last", this::lastVersion);
        routes.put("api/version/lists", r -> ok(r, withExtend(page(r, newest(s.versions, v -> v.create_time), v -> version(r, v), false))));
        routes.put("api/version/checkupdate", this::checkUpdate);
        routes.put("api/version/detail", this::versionDetail);
        routes.put("api/images/lists", this::images);
        routes.put("api/upload/image", this::upload);
        routes.put("api/feedback/add", this::addFeedback);
    }

    // ---- envelope ----

    static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("show", code == 1 ? 0 : 1);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }
    private static Map<String, Object> ok(Req r, Object data) { return answer(1, r.t("Success", "成功"), data); }
    private static Map<String, Object> ok(String msg, Object data) { return answer(1, msg, data); }
    private static Map<String, Object> fail(String msg) { return answer(0, msg, null); }

    /** The answer for a JSON endpoint, or null when the path is none of them. */
    Map<String, Object> handle(Req r) {
        Function<Req, Map<String, Object>> route = routes.get(r.path);
        if (route == null) return null;
        r.user = s.userOf(r.token);
        if (r.user == null && !PUBLIC.contains(r.path)) {
            return answer(-1, r.t("Login expired, please log in again", "登录超时，请重新登录"), null);
        }
        return route.apply(r);
    }

    // ---- shared pieces ----

    static String abs(Req r, String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? r.base + path : path;
    }

    /** A URL of this server is stored as its path, so it keeps working on another port. */
    static String rel(Req r, String url) {
        for (String scheme : new String[]{"http://", "https://"}) {
            if (url.startsWith(scheme)) {
                String rest = url.substring(scheme.length());
                int slash = rest.indexOf('/');
                String path = slash < 0 ? "" : rest.substring(slash);
                if (r.base.endsWith("//" + rest.substring(0, Math.max(slash, 0))) && path.matches("/(uploads|firmware)/.*")) return path;
            }
        }
        return url;
    }

    static String money(BigDecimal v) { return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** "" ⇒ 0.00; null when it is not a non-negative number. */
    static BigDecimal parseMoney(String v) {
        if (v.isEmpty()) return BigDecimal.ZERO.setScale(2);
        try {
            BigDecimal d = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
            return d.signum() < 0 ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> List<Object> list(java.util.stream.Stream<T> rows, Function<T, Object> row) {
        return rows.map(row).collect(Collectors.toList());
    }

    /** Newest first by the given time, then by id. */
    private static <T extends Store.Row> List<T> newest(List<T> rows, Function<T, Long> time) {
        List<T> l = new ArrayList<>(rows);
        l.sort(Comparator.comparing(time).thenComparing(x -> x.id).reversed());
        return l;
    }

    /**
     * Paging as the app reads it: page_no from 1 (echoed), page_size (10 from the app). Without
     * either param every row comes on page 1. T2 uses the keys page/list instead.
     */
    private static <T> Map<String, Object> page(Req r, List<T> rows, Function<T, Object> row, boolean teamKeys) {
        int count = rows.size();
        boolean all = !r.has("page_no") && !r.has("page_size");
        int pageNo = all ? 1 : Math.max(1, r.i("page_no", 1));
        int size = all ? Math.max(count, 10) : Math.max(1, r.i("page_size", 10));
        int from = (int) Math.min((long) (pageNo - 1) * size, count), to = (int) Math.min((long) from + size, count);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", count);
        m.put(teamKeys ? "page" : "page_no", pageNo);
        m.put("page_size", size);
        m.put(teamKeys ? "list" : "lists", list(rows.subList(from, to).stream(), row));
        return m;
    }

    private static Map<String, Object> withExtend(Map<String, Object> page) {
        page.put("extend", new ArrayList<>());
        return page;
    }

    private Map<String, Object> user(Req r, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("sn", u.sn);
        m.put("account", u.account);
        m.put("nickname", u.nickname);
        m.put("real_name", "");
        m.put("teamname", u.teamname);
        m.put("avatar", abs(r, u.avatar));
        m.put("mobile", u.mobile == null ? "" : u.mobile);
        m.put("sex", (r.zh ? SEX_ZH : SEX_EN)[u.sex == 1 || u.sex == 2 ? u.sex : 0]);
        m.put("symbol", u.symbol == null || u.symbol.isEmpty() ? "$" : u.symbol);
        m.put("is_team", u.is_team);
        m.put("up_user_id", u.up_user_id);
        m.put("join_time", u.join_time);
        m.put("login_time", Store.fmt(u.login_time));
        m.put("login_ip", u.login_ip);
        m.put("channel", 6);
        m.put("is_disable", 0);
        m.put("create_time", Store.fmt(u.create_time));
        return m;
    }

    private static boolean validEmail(String a) { return a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    private Customer myCustomer(Req r, int id) {
        Customer c = Store.byId(s.customers, id);
        return c != null && c.user_id == r.user.id && !c.deleted ? c : null;
    }

    // ---- account ----

    private Map<String, Object> login(Req r) {
        User u = s.byAccount(r.s("account"));
        if (u == null || !r.s("password").equals(u.password)) {
            return fail(r.t("Wrong account or password", "账号或密码错误"));
        }
        String token = Store.randomHex(16);
        Session session = new Session();
        session.user_id = u.id;
        session.expires = Store.now() + TOKEN_LIFE;
        s.tokens.put(token, session);
        u.login_time = Store.now();
        u.login_ip = r.ip;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id);
        d.put("sn", u.sn);
        d.put("nickname", u.nickname);
        d.put("mobile", u.mobile);
        d.put("avatar", abs(r, u.avatar));
        d.put("token", token);
        d.put("is_team", u.is_team);
        return ok(r.t("Login successful", "登录成功"), d);
    }

    private Map<String, Object> register(Req r) {
        String account = r.s("account"), password = r.s("password"), nickname = r.s("nickname");
        if (!validEmail(account)) return fail(r.t("Please enter a valid e-mail address", "请输入有效的邮箱地址"));
        if (s.byAccount(account) != null) return fail(r.t("This account is already registered", "该账号已注册"));
        if (password.isEmpty()) return fail(r.t("Please enter a password", "请输入密码"));
        if (!password.equals(r.s("password_confirm"))) {
            return fail(r.t("The two passwords differ", "两次输入的密码不一致"));
        }
        if (nickname.isEmpty()) return fail(r.t("Please enter a nickname", "请输入昵称"));
        User u = new User();
        u.account = account;
        u.password = password;
        u.nickname = nickname;
        u.is_team = "1".equals(r.s("is_team")) ? 1 : 0;
        if (u.is_team == 1) u.teamname = nickname;
        u.avatar = "/uploads/avatar.png";
        do {
            u.sn = String.valueOf(10000000 + Store.RANDOM.nextInt(90000000));
        } while (s.users.stream().anyMatch(x -> u.sn.equals(x.sn)));
        u.create_time = Store.now();
        s.insert(s.users, u);
        return ok(r.t("Registration successful", "注册成功"), null);
    }

    private Map<String, Object> mailCode(Req r) {
        User u = s.byAccount(r.s("account"));
        if (u == null) return fail(r.t("This account is not registered", "该账号未注册"));
        MailCode c = new MailCode();
        c.code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        c.expires = Store.now() + CODE_LIFE;
        s.mailCodes.put(u.account.toLowerCase(), c);
        System.out.println("[mail] to " + u.account + ": verification code " + c.code + " (valid 10 minutes; not mailed, this is the stand-in)");
        return ok(r.t("The verification code has been sent", "验证码已发送"), null);
    }

    private Map<String, Object> resetPassword(Req r) {
        User u = s.byAccount(r.s("account"));
        MailCode c = u == null ? null : s.mailCodes.get(u.account.toLowerCase());
        if (c == null || c.used || c.expires < Store.now() || !c.code.equals(r.s("code"))) {
            return fail(r.t("Wrong or expired verification code", "验证码错误或已过期"));
        }
        String password = r.s("password");
        if (password.isEmpty()) return fail(r.t("Please enter a password", "请输入密码"));
        if (!password.equals(r.s("password_confirm"))) {
            return fail(r.t("The two passwords differ", "两次输入的密码不一致"));
        }
        u.password = password;
        c.used = true;
        s.tokens.values().removeIf(x -> x.user_id == u.id);
        return ok(r.t("Password changed", "密码已修改"), null);
    }

    // ---- profile ----

    private Map<String, Object> center(Req r) {
        Map<String, Object> m = user(r, r.user);
        LocalDate today = LocalDate.now(Store.ZONE);
        long day = Store.startOf(today), week = Store.startOf(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))),
                month = Store.startOf(today.withDayOfMonth(1));
        BigDecimal d = BigDecimal.ZERO, w = BigDecimal.ZERO, mo = BigDecimal.ZERO;
        for (Settlement x : s.settlements) {
            if (x.user_id != r.user.id) continue;
            if (x.create_time >= day) d = d.add(x.money);
            if (x.create_time >= week) w = w.add(x.money);
            if (x.create_time >= month) mo = mo.add(x.money);
        }
        m.put("today_money", money(d));
        m.put("week_money", money(w));
        m.put("month_money", money(mo));
        return m;
    }

    private Map<String, Object> setInfo(Req r) {
        User u = r.user;
        String value = r.s("value");
        switch (r.s("field")) {
            case "nickname" -> {
                if (value.isEmpty()) return fail(r.t("Please enter a nickname", "请输入昵称"));
                u.nickname = value;
            }
            case "sex" -> u.sex = "1".equals(value) ? 1 : "2".equals(value) ? 2 : 0;
            case "mobile" -> u.mobile = value;
            case "avatar" -> {
                if (value.isEmpty()) return fail(r.t("Please upload an image", "请上传图片"));
                u.avatar = rel(r, value);
            }
            case "symbol" -> {
                if (value.isEmpty()) return fail(r.t("Please enter a currency symbol", "请输入货币符号"));
                u.symbol = value;
            }
            case "account" -> {
                if (!validEmail(value)) return fail(r.t("Please enter a valid e-mail address", "请输入有效的邮箱地址"));
                User other = s.byAccount(value);
                if (other != null && other != u) return fail(r.t("This account is already registered", "该账号已注册"));
                u.account = value;
            }
            default -> {
                return fail(r.t("This field cannot be changed", "该项不能修改"));
            }
        }
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> switchRole(Req r) {
        String v = r.s("is_team");
        if (!v.equals("0") && !v.equals("1")) return fail(r.t("Unknown role", "未知身份"));
        r.user.is_team = Integer.parseInt(v);
        if (r.user.is_team == 1 && r.user.teamname.isEmpty()) r.user.teamname = r.user.nickname;
        return ok(r.t("Switched", "切换成功"), null);
    }

    // ---- team ----

    private Map<String, Object> teamOrders(Req r) {
        List<Order> mine = s.orders.stream().filter(o -> {
            User owner = Store.byId(s.users, o.user_id);
            return o.user_id == r.user.id || owner != null && owner.up_user_id == r.user.id;
        }).collect(Collectors.toList());
        return ok(r, page(r, newest(mine, o -> o.create_time), o -> {
            Map<String, Object> m = order(r, o);
            User owner = Store.byId(s.users, o.user_id);
            m.put("nickname", owner == null ? "" : owner.nickname);
            m.put("times", s.settlements.stream().filter(x -> x.order_id == o.id).count());
            return m;
        }, true));
    }

    private Map<String, Object> joinList(Req r) {
        List<JoinApply> pending = s.join_applies.stream().filter(a -> a.team_user_id == r.user.id && a.status == 1).collect(Collectors.toList());
        return ok(r, list(newest(pending, a -> a.create_time).stream(), a -> {
            User u = Store.byId(s.users, a.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("user_id", a.user_id);
            m.put("nickname", u.nickname);
            m.put("avatar", abs(r, u.avatar));
            m.put("mobile", u.mobile);
            m.put("create_time", Store.fmt(a.create_time));
            return m;
        }));
    }

    private Map<String, Object> dealJoin(Req r) {
        JoinApply a = Store.byId(s.join_applies, r.i("id", 0));
        if (a == null || a.team_user_id != r.user.id || a.status != 1) {
            return fail(r.t("This request is not pending", "该申请不存在或已处理"));
        }
        int result = r.i("result", 0);
        if (result != 2 && result != 3) return fail(r.t("Unknown result", "未知的处理结果"));
        a.status = result;
        if (result == 2) {
            User u = Store.byId(s.users, a.user_id);
            u.up_user_id = r.user.id;
            u.join_time = Store.now();
            for (JoinApply other : s.join_applies) if (other.user_id == a.user_id && other.status == 1) other.status = 3;
        }
        return ok(r.t("Done", "操作成功"), null);
    }

    private Map<String, Object> removeTeam(Req r) {
        User u = Store.byId(s.users, r.i("id", 0));
        if (u == null || u.up_user_id != r.user.id) return fail(r.t("Not a member of your team", "不是您的团队成员"));
        u.up_user_id = 0;
        u.join_time = 0;
        return ok(r.t("Removed", "已移除"), null);
    }

    private Map<String, Object> searchTeam(Req r) {
        String k = r.s("keyword").toLowerCase();
        return ok(r, list(s.users.stream().filter(u -> u.is_team == 1 && u.id != r.user.id
                && (k.isEmpty() || java.util.stream.Stream.of(u.nickname, u.teamname, u.account, u.sn, u.mobile)
                .anyMatch(f -> f != null && f.toLowerCase().contains(k))))
                .sorted(Comparator.comparing(u -> u.id != r.user.up_user_id)).limit(50), u -> {
            // the boss of the caller's own team comes first (within the 50) and carries the
            // caller's join time; other rows 0
            Map<String, Object> m = user(r, u);
            m.put("join_time", u.id == r.user.up_user_id ? r.user.join_time : 0);
            return m;
        }));
    }

    private Map<String, Object> applyJoin(Req r) {
        User boss = Store.byId(s.users, r.i("team_user_id", 0));
        if (boss == null || boss.is_team != 1 || boss.id == r.user.id) return fail(r.t("Team not found", "团队不存在"));
        if (r.user.up_user_id == boss.id) return fail(r.t("You are already in this team", "您已在该团队中"));
        if (s.join_applies.stream().anyMatch(a -> a.user_id == r.user.id && a.team_user_id == boss.id && a.status == 1)) {
            return fail(r.t("Your request is already pending", "申请已提交，请等待审核"));
        }
        JoinApply a = new JoinApply();
        a.user_id = r.user.id;
        a.team_user_id = boss.id;
        a.status = 1;
        a.create_time = Store.now();
        s.insert(s.join_applies, a);
        return ok(r.t("Request sent", "申请已发送"), null);
    }

    // ---- customers ----

    private Map<String, Object> customerCounts(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("customer_cou", s.customers.stream().filter(c -> c.user_id == r.user.id && !c.deleted).count());
        m.put("order_cou", s.orders.stream().filter(o -> o.user_id == r.user.id).count());
        m.put("booking_cou", s.bookings.stream().filter(b -> b.user_id == r.user.id && b.is_show == 1).count());
        return ok(r, m);
    }

    private Map<String, Object> customers(Req r) {
        List<Customer> live = s.customers.stream().filter(c -> c.user_id == r.user.id && !c.deleted).collect(Collectors.toList());
        int show = r.i("is_show", 0);
        String k = r.s("keyword").toLowerCase();
        List<Customer> rows = live.stream().filter(c -> (show != 1 && show != 2 || c.is_show == show)
                && (k.isEmpty() || c.name.toLowerCase().contains(k) || c.mobile.contains(k)))
                .sorted(Comparator.comparingInt((Customer c) -> c.id).reversed()).collect(Collectors.toList());
        Map<String, Object> data = page(r, rows, c -> {
            Map<String, Object> m = customer(r, c);
            m.put("sum_settle_money", money(s.settlements.stream().filter(x -> x.customer_id == c.id)
                    .map(x -> x.money).reduce(BigDecimal.ZERO, BigDecimal::add)));
            m.put("sum_time_long", s.settlements.stream().filter(x -> x.customer_id == c.id).mapToInt(x -> x.time_long).sum());
            return m;
        }, false);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("service_ing", live.stream().filter(c -> c.is_show == 1).count());
        extend.put("service_ok", live.stream().filter(c -> c.is_show == 2).count());
        data.put("extend", extend);
        return ok(r, data);
    }

    private Map<String, Object> customer(Req r, Customer c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("mobile", c.mobile == null ? "" : c.mobile);
        m.put("avatar", abs(r, c.avatar));
        m.put("remark", c.remark);
        m.put("sex", c.sex);
        m.put("age", c.age);
        m.put("is_show", c.is_show);
        m.put("create_time", Store.fmt(c.create_time));
        return m;
    }

    private Map<String, Object> customerDetail(Req r) {
        Customer c = myCustomer(r, r.i("id", 0));
        return c == null ? fail(r.t("Customer not found", "客户不存在")) : ok(r, customer(r, c));
    }

    private Map<String, Object> saveCustomer(Req r) {
        boolean edit = r.path.endsWith("edit");
        Customer c = edit ? myCustomer(r, r.i("id", 0)) : new Customer();
        if (c == null) return fail(r.t("Customer not found", "客户不存在"));
        if (r.s("name").isEmpty()) return fail(r.t("Please enter a name", "请输入姓名"));
        c.name = r.s("name");
        c.mobile = r.s("mobile");
        c.sex = r.i("sex", 0);
        c.age = Math.max(0, r.i("age", 0));
        c.remark = r.s("remark");
        if (!r.s("avatar").isEmpty()) c.avatar = rel(r, r.s("avatar"));
        else if (c.avatar == null) c.avatar = "/uploads/customer.png";
        if (!edit) {
            c.user_id = r.user.id;
            c.is_show = 1;
            c.create_time = Store.now();
            s.insert(s.customers, c);
        }
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> deleteCustomer(Req r) {
        Customer c = myCustomer(r, r.i("id", 0));
        if (c != null) c.deleted = true;
        return ok(r.t("Deleted", "已删除"), null);
    }

    // ---- bookings ----

    /** 1-based rank of the booking among its customer's bookings by time. */
    private int times(Booking b) {
        return 1 + (int) s.bookings.stream().filter(x -> x.customer_id == b.customer_id
                && (x.work_time < b.work_time || x.work_time == b.work_time && x.id < b.id)).count();
    }

    private Map<String, Object> booking(Req r, Booking b) {
        Customer c = Store.byId(s.customers, b.customer_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("customer_id", b.customer_id);
        m.put("customer", b.customer_id);
        m.put("name", c == null ? "" : c.name);
        m.put("avatar", c == null ? "" : abs(r, c.avatar));
        m.put("work_time", Store.fmt(b.work_time, "yyyy-MM-dd HH:mm"));
        m.put("date", Store.fmt(b.work_time, "yyyy-MM-dd"));
        m.put("start_time", Store.fmt(b.work_time, "HH:mm"));
        m.put("end_time", Store.fmt(b.work_time + b.time_long * 60L, "HH:mm"));
        m.put("time_long", b.time_long);
        m.put("times", times(b));
        m.put("is_show", b.is_show);
        m.put("remark", b.remark);
        m.put("create_time", Store.fmt(b.create_time));
        return m;
    }

    private Booking myBooking(Req r) {
        Booking b = Store.byId(s.bookings, r.i("id", 0));
        return b != null && b.user_id == r.user.id ? b : null;
    }

    private Map<String, Object> bookings(Req r) {
        List<Booking> mine = s.bookings.stream().filter(b -> b.user_id == r.user.id).collect(Collectors.toList());
        return ok(r, withExtend(page(r, newest(mine, b -> b.work_time), b -> booking(r, b), false)));
    }

    private Map<String, Object> bookingDetail(Req r) {
        Booking b = myBooking(r);
        return b == null ? fail(r.t("Booking not found", "预约不存在")) : ok(r, booking(r, b));
    }

    private Map<String, Object> saveBooking(Req r) {
        boolean edit = r.path.endsWith("edit");
        Booking b = edit ? myBooking(r) : new Booking();
        if (b == null) return fail(r.t("Booking not found", "预约不存在"));
        Customer c = myCustomer(r, r.i("customer", 0));
        if (c == null) return fail(r.t("Please choose a customer", "请选择客户"));
        Long time = Store.parseTime(r.s("work_time"));
        if (time == null) return fail(r.t("Please choose a time", "请选择时间"));
        int minutes = r.i("time_long", 0);
        if (minutes <= 0) return fail(r.t("Please enter the duration", "请输入时长"));
        b.customer_id = c.id;
        b.work_time = time;
        b.time_long = minutes;
        b.remark = r.s("remark");
        if (!edit) {
            b.user_id = r.user.id;
            b.is_show = 1;
            b.create_time = Store.now();
            s.insert(s.bookings, b);
        }
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> updateBooking(Req r) {
        Booking b = myBooking(r);
        if (b == null) return fail(r.t("Booking not found", "预约不存在"));
        int v = r.i("is_show", 0);
        if (v < 1 || v > 3) return fail(r.t("Unknown state", "未知状态"));
        b.is_show = v;
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> deleteBooking(Req r) {
        Booking b = myBooking(r);
        if (b == null) return fail(r.t("Booking not found", "预约不存在"));
        s.bookings.remove(b);
        return ok(r.t("Deleted", "已删除"), null);
    }

    // ---- orders and settlements ----

    private Map<String, Object> order(Req r, Order o) {
        Customer c = Store.byId(s.customers, o.customer_id);
        BigDecimal settled = s.settlements.stream().filter(x -> x.order_id == o.id).map(x -> x.money).reduce(BigDecimal.ZERO, BigDecimal::add);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("sn", o.sn);
        m.put("customer_id", o.customer_id);
        m.put("name", c == null ? "" : c.name);
        m.put("avatar", c == null ? "" : abs(r, c.avatar));
        m.put("image", abs(r, o.image));
        m.put("once_price", money(o.once_price));
        m.put("single_price", money(o.single_price));
        m.put("pre_money", money(o.pre_money));
        m.put("settle_money", money(settled));
        m.put("total_money", money(settled.add(o.pre_money == null ? BigDecimal.ZERO : o.pre_money)));
        m.put("time_long", s.settlements.stream().filter(x -> x.order_id == o.id).mapToInt(x -> x.time_long).sum());
        m.put("is_show", o.is_show);
        m.put("remark", o.remark);
        m.put("create_time", Store.fmt(o.create_time));
        return m;
    }

    private Map<String, Object> addOrder(Req r) {
        Customer c = myCustomer(r, r.i("customer_id", 0));
        if (c == null) return fail(r.t("Please choose a customer", "请选择客户"));
        if (r.s("image").isEmpty()) return fail(r.t("Please upload an image", "请上传图片"));
        BigDecimal once = parseMoney(r.s("once_price")), single = parseMoney(r.s("single_price")), pre = parseMoney(r.s("pre_money"));
        if (once == null || single == null || pre == null) return fail(r.t("Please enter a valid amount", "请输入正确的金额"));
        Order o = new Order();
        o.user_id = r.user.id;
        o.customer_id = c.id;
        o.image = rel(r, r.s("image"));
        o.once_price = once;
        o.single_price = single;
        o.pre_money = pre;
        o.remark = r.s("remark");
        o.is_show = 1;
        o.create_time = Store.now();
        do {
            o.sn = Store.fmt(o.create_time, "yyyyMMddHHmmss") + String.format("%04d", Store.RANDOM.nextInt(10000));
        } while (s.orders.stream().anyMatch(x -> o.sn.equals(x.sn)));
        s.insert(s.orders, o);
        c.is_show = 1;
        return ok(r.t("Order created", "订单已创建"), null);
    }

    private Map<String, Object> orders(Req r) {
        int customer = r.i("customer_id", 0);
        List<Order> mine = s.orders.stream().filter(o -> o.user_id == r.user.id && (customer <= 0 || o.customer_id == customer)).collect(Collectors.toList());
        return ok(r, withExtend(page(r, newest(mine, o -> o.create_time), o -> order(r, o), false)));
    }

    private Map<String, Object> settle(Req r) {
        String key = r.s("order_id");
        Order o = s.orders.stream().filter(x -> key.equals(x.sn)).findFirst().orElse(null);
        if (o == null) o = Store.byId(s.orders, r.i("order_id", 0));
        if (o == null || o.user_id != r.user.id) return fail(r.t("Order not found", "订单不存在"));
        BigDecimal amount = parseMoney(r.s("settle_money"));
        if (amount == null) return fail(r.t("Please enter a valid amount", "请输入正确的金额"));
        Settlement x = new Settlement();
        x.user_id = r.user.id;
        x.order_id = o.id;
        x.customer_id = o.customer_id;
        x.time_long = Math.max(0, r.i("time_long", 0));
        x.money = amount;
        x.remark = r.s("remark");
        x.create_time = Store.now();
        s.insert(s.settlements, x);
        o.is_show = r.i("is_show", 1) == 2 ? 2 : 1;
        Customer c = Store.byId(s.customers, o.customer_id);
        if (c != null) {
            c.is_show = s.orders.stream().filter(y -> y.customer_id == c.id).allMatch(y -> y.is_show == 2) ? 2 : 1;
        }
        return ok(r.t("Settled", "结算成功"), null);
    }

    private Map<String, Object> settlements(Req r) {
        List<Settlement> mine = s.settlements.stream().filter(x -> x.user_id == r.user.id).collect(Collectors.toList());
        return ok(r, withExtend(page(r, newest(mine, x -> x.create_time), x -> {
            Map<String, Object> m = order(r, Store.byId(s.orders, x.order_id));
            m.put("id", x.id);
            m.put("settle_money", money(x.money));
            m.put("total_money", money(x.money));
            m.put("time_long", x.time_long);
            m.put("remark", x.remark);
            m.put("create_time", Store.fmt(x.create_time));
            return m;
        }, false)));
    }

    // ---- devices ----

    private Map<String, Object> device(Req r, Device d, UserDevice ud) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("did", ud == null ? 0 : ud.id);
        m.put("device_id", d.id);
        m.put("mac", ud == null ? "" : ud.mac);
        m.put("name", d.name);
        m.put("type", d.type);
        m.put("image", abs(r, Store.deviceImage(d, "")));
        m.put("model", d.model);
        m.put("star", 5);
        m.put("brand_image", abs(r, Store.deviceImage(d, "_brand")));
        m.put("model_image", abs(r, Store.deviceImage(d, "_model")));
        return m;
    }

    private List<UserDevice> myDevices(Req r) {
        return s.user_devices.stream().filter(u -> u.user_id == r.user.id && Store.byId(s.devices, u.device_id) != null)
                .sorted(Comparator.comparingInt(u -> u.id)).collect(Collectors.toList());
    }

    private Map<String, Object> home(Req r) {
        List<UserDevice> mine = myDevices(r);
        Map<String, Object> data = new LinkedHashMap<>();
        int lastId = 0;
        long lastTime = 0;
        for (UserDevice u : mine) if (u.last_used_time > lastTime) { lastTime = u.last_used_time; lastId = u.device_id; }
        for (UseRecord u : s.use_records) {
            if (u.user_id == r.user.id && u.create_time >= lastTime && Store.byId(s.devices, u.device_id) != null) {
                lastTime = u.create_time;
                lastId = u.device_id;
            }
        }
        if (lastId == 0 && !mine.isEmpty()) lastId = mine.get(0).device_id;
        if (lastId == 0 && !s.devices.isEmpty()) lastId = s.devices.get(0).id;
        final int last = lastId;
        UserDevice lastMine = mine.stream().filter(u -> u.device_id == last).findFirst().orElse(null);
        data.put("lastdevice", last == 0 ? null : device(r, Store.byId(s.devices, last), lastMine));
        data.put("mydevice", list(mine.stream(), u -> device(r, Store.byId(s.devices, u.device_id), u)));
        data.put("alldevices", list(s.devices.stream(), d -> device(r, d, null)));
        return ok(r, data);
    }

    private Map<String, Object> typeDevices(Req r) {
        List<UserDevice> mine = myDevices(r);
        return ok(r, list(s.device_types.stream().filter(t -> s.devices.stream().anyMatch(d -> d.type == t.id)), (DeviceType t) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", t.id);
            m.put("typename", t.name.get(r.zh));
            m.put("devices", list(s.devices.stream().filter(d -> d.type == t.id), d -> {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("id", d.id);
                x.put("name", d.name);
                x.put("image", abs(r, Store.deviceImage(d, "")));
                x.put("model", d.model);
                x.put("type", d.type);
                x.put("user_id", mine.stream().anyMatch(u -> u.device_id == d.id) ? r.user.id : 0);
                return x;
            }));
            return m;
        }));
    }

    private Map<String, Object> addUserDevice(Req r) {
        Device d = Store.byId(s.devices, r.i("device_id", 0));
        if (d == null) return fail(r.t("Device not found", "设备不存在"));
        UserDevice u = myDevices(r).stream().filter(x -> x.device_id == d.id).findFirst().orElse(null);
        if (u == null) {
            u = new UserDevice();
            u.user_id = r.user.id;
            u.device_id = d.id;
            s.insert(s.user_devices, u);
        }
        if (!r.s("mac").isEmpty()) u.mac = r.s("mac");
        u.last_used_time = Store.now();
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> deleteUserDevice(Req r) {
        int id = r.i("device_id", 0);
        boolean removed = s.user_devices.removeIf(u -> u.user_id == r.user.id && u.device_id == id);
        return removed ? ok(r.t("Deleted", "已删除"), null) : fail(r.t("This device is not in your list", "该设备不在您的列表中"));
    }

    private Map<String, Object> addUseRecord(Req r) {
        Device d = Store.byId(s.devices, r.i("device_id", 0));
        if (d == null) return fail(r.t("Device not found", "设备不存在"));
        UseRecord u = new UseRecord();
        u.user_id = r.user.id;
        u.device_id = d.id;
        u.mac = r.s("mac");
        u.timelong = Math.max(0, r.i("timelong", 0));
        u.avg_power = Math.max(0, r.i("avg_power", 0));
        u.create_time = Store.now();
        s.insert(s.use_records, u);
        for (UserDevice x : s.user_devices) if (x.user_id == r.user.id && x.device_id == d.id) x.last_used_time = u.create_time;
        return ok(r.t("Saved", "保存成功"), null);
    }

    private Map<String, Object> useRecords(Req r) {
        List<UseRecord> mine = s.use_records.stream().filter(u -> u.user_id == r.user.id).collect(Collectors.toList());
        return ok(r, withExtend(page(r, newest(mine, u -> u.create_time), u -> {
            Device d = Store.byId(s.devices, u.device_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("device_id", u.device_id);
            m.put("name", d == null ? "" : d.name);
            m.put("image", d == null ? "" : abs(r, Store.deviceImage(d, "")));
            m.put("mac", u.mac);
            m.put("timelong", u.timelong);
            m.put("avg_power", u.avg_power);
            m.put("create_time", Store.fmt(u.create_time));
            return m;
        }, false)));
    }

    // ---- discover, firmware, images ----

    private Map<String, Object> banner(Req r) {
        return ok(r, list(s.articles.stream().filter(a -> a.banner_image != null && !a.banner_image.isEmpty()), a -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("title", a.title.get(r.zh));
            m.put("banner_image", abs(r, a.banner_image));
            return m;
        }));
    }

    private Map<String, Object> article(Req r, Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title.get(r.zh));
        m.put("desc", a.desc.get(r.zh));
        m.put("image", abs(r, a.image));
        m.put("device_version_id", a.device_version_id);
        m.put("create_time", Store.fmt(a.create_time));
        return m;
    }

    private Map<String, Object> version(Req r, Version v) {
        Device d = Store.byId(s.devices, v.device_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("device_id", v.device_id);
        m.put("ver", v.ver);
        m.put("ver_num", v.ver_num);
        m.put("remark", v.remark.get(r.zh));
        m.put("file", abs(r, v.file));
        m.put("create_time", Store.fmt(v.create_time));
        m.put("update_time", Store.fmt(v.create_time));
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("id", v.device_id);
        dev.put("name", d == null ? "" : d.name);
        dev.put("image", d == null ? "" : abs(r, Store.deviceImage(d, "")));
        m.put("device", dev);
        return m;
    }

    private Map<String, Object> lastVersion(Req r) {
        List<Version> all = newest(s.versions, v -> v.create_time);
        return ok(r, all.isEmpty() ? null : version(r, all.get(0)));
    }

    private Map<String, Object> checkUpdate(Req r) {
        int device = r.i("device_id", 0);
        long current;
        try {
            current = Long.parseLong(r.s("ver_num"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        Version latest = s.versions.stream().filter(v -> v.device_id == device)
                .max(Comparator.comparingLong((Version v) -> v.ver_num).thenComparingInt(v -> v.id)).orElse(null);
        if (latest == null || latest.ver_num <= current) return fail(r.t("Already the latest version", "已是最新版本"));
        return ok(r.t("A new version is available", "有新版本可以更新"), version(r, latest));
    }

    private Map<String, Object> versionDetail(Req r) {
        Version v = Store.byId(s.versions, r.i("id", 0));
        return v == null ? fail(r.t("Version not found", "版本不存在")) : ok(r, version(r, v));
    }

    private Map<String, Object> images(Req r) {
        int type = r.i("type_id", 0);
        if (type <= 0 && !s.image_types.isEmpty()) type = s.image_types.get(0).id;
        final int t = type;
        List<Image> rows = s.images.stream().filter(i -> i.type_id == t).collect(Collectors.toList());
        Map<String, Object> data = page(r, rows, i -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i.id);
            m.put("type_id", i.type_id);
            m.put("img", abs(r, i.img));
            return m;
        }, false);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("ImageTypeList", list(s.image_types.stream(), (ImageType it) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", it.id);
            m.put("name", it.name.get(r.zh));
            return m;
        }));
        data.put("extend", extend);
        return ok(r, data);
    }

    // ---- upload and feedback ----

    private Map<String, Object> upload(Req r) {
        if (r.file == null || r.file.length == 0) return fail(r.t("Please choose an image", "请选择图片"));
        String name = r.fileName == null ? "" : r.fileName.toLowerCase();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (!IMAGE_TYPES.contains(ext)) {
            return fail(r.t("Only jpg, jpeg, png, gif and webp images can be uploaded", "只能上传 jpg、jpeg、png、gif、webp 图片"));
        }
        String path = "/uploads/" + Store.fmt(Store.now(), "yyyyMMdd") + "/" + Store.randomHex(12) + "." + ext;
        s.files.put(path, r.file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uri", abs(r, path));
        m.put("url", path);
        return ok(r.t("Uploaded", "上传成功"), m);
    }

    private Map<String, Object> addFeedback(Req r) {
        if (r.s("content").isEmpty()) return fail(r.t("Please enter your feedback", "请输入反馈内容"));
        Feedback f = new Feedback();
        f.user_id = r.user.id;
        f.content = r.s("content");
        f.create_time = Store.now();
        s.insert(s.feedback, f);
        System.out.println("[feedback] from user " + r.user.id + ": " + f.content);
        return ok(r.t("Thank you for your feedback", "感谢您的反馈"), null);
    }
}
