// Stand-in backend, messages area: home.example notices (lower-case keys), users by id, a chat's order status, reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static stubserver.StubServer.*;

public final class MsgApi {
    static void register() {
        route("GET", "api/message/isUnreadMsg", Auth.USER, r -> {
            int news = 0;
            for (JsonObject n : notices(r)) if (n.get("is_read").getAsInt() == 0) news = 1;
            JsonObject o = new JsonObject();
            o.addProperty("is_read", news);
            return ok(o, "success");
        });
        route("GET", "api/message/list", Auth.USER, r -> {
            int limit = Math.max(1, r.num("limit", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * limit;
            JsonArray list = new JsonArray();
            for (JsonObject n : notices(r)) {
                if (list.size() >= limit || from-- > 0) continue;
                JsonObject v = n.deepCopy();
                v.add("content", MineApi.withdrawal(r, AccountApi.str(n, "WithdrawId")));
                list.add(v);
            }
            return ok(list, "success");
        });
        route("POST", "api/message/setReaded", Auth.USER, r -> {
            for (JsonObject n : notices(r)) {
                if (!n.get("id").getAsString().equals(r.str("id"))) continue;
                n.addProperty("is_read", 1);
                return ok(true, "success");
            }
            return fail(FAIL, "消息不存在");
        });
        route("GET", "identitymanage-api/api/v1/User/GetUserById", Auth.ANY, r -> {
            JsonObject u = AccountApi.user(r.str("UserId"));
            return u == null ? fail(FAIL, "用户不存在") : ok(u, "成功");
        });
        route("GET", "order-api/api/v1/Order/GetOrderPreServiceStatus", Auth.USER, r -> {
            JsonObject s = new JsonObject();
            s.addProperty("ServiceState", 0);
            s.addProperty("Message", "您与该用户暂无可服务的订单");
            for (JsonObject o : MineApi.orders(r)) {
                if (!r.str("UserId").equals(AccountApi.str(o, "UserId"))) continue;
                int st = o.get("OrderState").getAsInt();
                s.addProperty("ServiceState", st);
                s.add("OrderId", o.get("Id"));
                s.addProperty("Message", st == 10 ? "咨询服务进行中" : "订单" + MineApi.stateName(st) + "，暂不能发起通话");
                if (st == 10) break;
            }
            return ok(s, "成功");
        });
        route("POST", "consult-api/api/v1/ExpertReport/CreateExpertReport", Auth.USER, r -> {
            String text = r.str("Description");
            if (r.str("UserId") == null || text == null || text.trim().isEmpty()) return fail(FAIL, "请填写举报内容");
            JsonObject rep = r.json().deepCopy();
            rep.addProperty("Id", UUID.randomUUID().toString());
            rep.add("ExpertId", AccountApi.expert(r).get("Id"));
            rep.addProperty("CreatedDate", System.currentTimeMillis());
            state.getAsJsonArray("ExpertReports").add(rep);
            return ok(true, "举报成功");
        });
    }

    /** The signed-in user's withdrawal notices of the asked type (9 unless given), newest first as seeded. */
    private static java.util.List<JsonObject> notices(Req r) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        String uid = AccountApi.str(r.account, "UserId"), type = r.str("type");
        for (JsonElement e : state.getAsJsonArray("Notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("user_id").getAsString().equals(uid) && (type == null || n.get("type").getAsString().equals(type))) list.add(n);
        }
        return list;
    }

    /** Test hook: the stand-in's live state under one key (e.g. the reports it took). */
    public static JsonElement state(String key) {
        synchronized (StubServer.class) { return state.get(key); }
    }
}
