// Stand-in backend, accounts area: identity-api tokens and logins, sms-api codes, password, expert state, rong-api token.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.*;

final class AccountApi {
    /** "phone#type" -> code; a code is used up by the call that checks it. */
    static final Map<String, String> SMS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        String id = "identity-api/api/v1/Account/", ex = "consult-api/api/v1/Expert/";
        route("POST", id + "LoginByClientCredential", Auth.OPEN, r -> ok(issue(null), "获取成功"));
        route("POST", id + "RefreshToken", Auth.OPEN, r -> {
            JsonObject t = refresh(r.str("RefreshToken"));
            return t == null ? fail(RELOGIN, "登录已过期，请重新登录") : ok(t, "刷新成功");
        });
        route("POST", id + "LoginByUserName", Auth.OPEN, r -> {
            JsonObject a = find(r.str("UserName"));
            String pwd = a == null ? null : str(a, "Password");
            return pwd != null && pwd.equals(r.str("Password")) ? ok(issue(str(a, "UserId")), "登录成功") : fail(FAIL, "用户名或密码错误");
        });
        route("POST", id + "LoginByPhoneNumber", Auth.OPEN, r -> {
            String phone = r.str("PhoneNumber");
            if (!useCode(phone, 1, r.str("VerifyCode"))) return fail(FAIL, "验证码错误");
            JsonObject a = find(phone);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("UserId", UUID.randomUUID().toString());
                a.addProperty("UserName", phone);
                a.addProperty("PhoneNumber", phone);
                state.getAsJsonArray("Accounts").add(a);
            }
            return ok(issue(str(a, "UserId")), "登录成功");
        });
        route("POST", "sms-api/api/v1/Sms/SendSmsVerifyCode", Auth.ANY, r -> {
            String phone = r.str("PhoneNumber");
            int type = r.num("SendSmsType", 1);
            if (phone == null || phone.isEmpty()) return fail(FAIL, "请输入手机号");
            if (type == 2 && find(phone) == null) return fail(FAIL, "该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS.put(phone + "#" + type, code);
            // Unlike the SMS service, which texts the code to the phone, this stub only prints it
            // to standard output for a tester to read.
            System.out.println("[stub sms] " + r.str("CountryCode") + " " + phone + " type " + type + ": " + code);
            return ok(true, "验证码已发送");
        });
        route("GET", "sms-api/api/v1/CountryCode/GetCountryCodeListForAll", Auth.ANY, r -> ok(state.get("CountryCodes"), "成功"));
        route("PUT", "identitymanage-api/api/v1/User/ChangePassword", Auth.ANY, r -> {
            String phone = r.str("PhoneNumber");
            if (!useCode(phone, 2, r.str("VerifyCode"))) return fail(FAIL, "验证码错误");
            JsonObject a = find(phone);
            if (a == null) return fail(FAIL, "该手机号未注册");
            a.addProperty("Password", r.str("Password"));
            return ok(true, "密码修改成功");
        });
        route("GET", ex + "CheckExpertIsExistByToken", Auth.USER, r -> expert(r) == null ? notExpert() : ok(true, "成功"));
        route("GET", ex + "GetExpertReviewedStateByToken", Auth.USER, r -> {
            JsonObject e = expert(r);
            if (e == null) return notExpert();
            JsonObject s = new JsonObject();
            s.add("IdentityReviewedState", e.get("IdentityReviewedState"));
            s.add("CertificateReviewedState", e.get("CertificateReviewedState"));
            s.add("ExpertId", e.get("Id"));
            return ok(s, "成功");
        });
        route("GET", ex + "GetExpertFullInfoByToken", Auth.USER, r -> {
            JsonObject e = expert(r);
            if (e == null) return notExpert();
            e = e.deepCopy();
            e.add("UserId", r.account.get("UserId"));
            return ok(e, "成功");
        });
        route("GET", "rong-api/api/v1/User/GetRongTokenAutoExpireBefore", Auth.USER, r -> {
            JsonObject t = new JsonObject();
            t.add("AppKey", state.get("RongAppKey"));
            // The token is made up here from the user id and a random part rather than issued by
            // RongCloud, so RongCloud's servers would not accept it.
            t.addProperty("Token", str(r.account, "UserId") + "@" + UUID.randomUUID().toString().replace("-", ""));
            return ok(t, "成功");
        });
    }

    static JsonObject find(String nameOrPhone) {
        for (JsonElement e : state.getAsJsonArray("Accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (nameOrPhone != null && (nameOrPhone.equals(str(a, "UserName")) || nameOrPhone.equals(str(a, "PhoneNumber")))) return a;
        }
        return null;
    }

    static JsonObject byUserId(String userId) {
        for (JsonElement e : state.getAsJsonArray("Accounts")) if (userId.equals(str(e.getAsJsonObject(), "UserId"))) return e.getAsJsonObject();
        return null;
    }

    /** A user as GetUserById answers it: a client from Users (its company named), else an account's user; null when unknown. */
    static JsonObject user(String id) {
        for (JsonElement e : state.getAsJsonArray("Users")) {
            if (!str(e.getAsJsonObject(), "Id").equals(id)) continue;
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (u.has("CompanyId")) u.addProperty("CompanyName", EapApi.companyName(str(u, "CompanyId")));
            return u;
        }
        JsonObject a = id == null ? null : byUserId(id), u = new JsonObject();
        if (a == null) return null;
        JsonObject e = a.has("Expert") ? a.getAsJsonObject("Expert") : null;
        u.addProperty("Id", id);
        u.add("UserName", a.get("UserName"));
        u.add("PhoneNumber", a.get("PhoneNumber"));
        if (e != null) u.add("NickName", e.get("Name"));
        u.addProperty("HeadImageUrl", e == null ? "" : str(e, "HeadImageUrl"));
        return u;
    }

    /** The name a user goes by in lists and orders: the nickname, else the user name; null for an unknown user. */
    static String name(JsonObject user) {
        if (user == null) return null;
        String nick = str(user, "NickName");
        return nick == null || nick.isEmpty() ? str(user, "UserName") : nick;
    }

    static JsonObject expert(Req r) {
        JsonElement e = r.account.get("Expert");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject notExpert() { return fail(NOT_EXPERT, "您还不是专家，请先完成认证"); }

    private static boolean useCode(String phone, int type, String code) {
        String key = phone + "#" + type;
        if (code == null || !code.equals(SMS.get(key))) return false;
        SMS.remove(key);
        return true;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
