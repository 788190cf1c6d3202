// Stand-in backend, the Mine tab: wallet and withdrawals, orders (EAP ones too) and their reschedule requests, client profiles, fans, articles.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import static stubserver.AccountApi.str;
import static stubserver.StubServer.*;

final class MineApi {
    static void register() {
        String w = "consult-api/api/v1/ExpertWithdraw/", o = "order-api/api/v1/Order/", rs = "order-api/api/v1/OrderResetConsultDate/",
                ar = "article-api/api/v1/Article/", fans = "consult-api/api/v1/Expert/Followers";
        route("GET", w + "getRestAmount", Auth.USER, r -> ok(wallet(r), "成功"));
        route("GET", w + "expertIncomeExpendRecord", Auth.USER, r -> ok(page(list("Incomes", r), r).get("Items"), "成功"));
        route("GET", w + "list", Auth.USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("Withdrawals", r)) out.add(withdrawal(e.getAsJsonObject()));
            return ok(page(out, r).get("Items"), "成功");
        });
        route("POST", w + "withdraw", Auth.USER, r -> {
            JsonObject wallet = wallet(r);
            double amount;
            try {
                amount = Double.parseDouble(r.str("Amount"));
            } catch (RuntimeException e) {
                return fail(FAIL, "提现金额有误");
            }
            for (String k : new String[]{"Name", "BankNo", "Bank", "Phone"}) if (empty(r.str(k))) return fail(FAIL, "请填写完整的提现信息");
            if (amount <= 0 || amount > wallet.get("Amount").getAsDouble()) return fail(FAIL, "超出最大可提现金额");
            wallet.addProperty("Amount", Math.round((wallet.get("Amount").getAsDouble() - amount) * 100) / 100.0);
            long now = System.currentTimeMillis();
            JsonObject rec = r.json().deepCopy();
            rec.addProperty("Id", UUID.randomUUID().toString());
            rec.addProperty("Status", "0");
            rec.addProperty("CreatedDate", now);
            prepend(list("Withdrawals", r), rec);
            JsonObject income = new JsonObject();
            income.addProperty("Id", UUID.randomUUID().toString());
            income.addProperty("Type", "3");
            income.addProperty("TypeText", "提现");
            income.addProperty("Amount", "-" + r.str("Amount"));
            income.addProperty("CreatedDate", now);
            prepend(list("Incomes", r), income);
            return ok(1, "提现申请已提交");
        });

        route("GET", o + "GetOrderListForExpert", Auth.USER, MineApi::orderList);
        route("GET", "consult-api/api/v1/ConsultProfile/GetConsultProfileByOrderId", Auth.USER, MineApi::profile);
        route("GET", o + "GetOrderById", Auth.USER, r -> {
            JsonObject x = order(r, r.str("OrderId"));
            return x == null ? fail(FAIL, "订单不存在") : ok(order(x, r), "成功");
        });
        route("GET", o + "GetPrivateNumberInfo", Auth.USER, r -> {
            JsonObject x = order(r, r.str("OrderId"));
            if (x == null || !order(x, r).getAsJsonObject("actions").get("allowPhoneCall").getAsBoolean()) return fail(FAIL, "该订单不可拨打电话");
            JsonObject p = new JsonObject();
            p.add("OwnPhoneNumber", r.account.get("PhoneNumber"));
            p.add("PhoneNumber", x.get("PrivateNumber"));
            return ok(p, "成功");
        });
        route("PUT", o + "FinishOrder", Auth.USER, r -> {
            JsonObject x = order(r, r.str("OrderId"));
            if (x == null || x.get("OrderState").getAsInt() != 10) return fail(FAIL, "订单当前状态不可完成");
            x.addProperty("OrderState", 15);
            return ok(true, "订单已完成");
        });
        route("GET", "consult-api/api/v1/ExpertConsultDate/GetExpertConsultDateListByExpertId", Auth.USER, r -> ok(days(r.str("ExpertId"), null), "成功"));

        route("GET", rs + "GetOrderResetConsultDate", Auth.USER, r -> {
            JsonObject x = reset(r.str("Id"));
            return x == null ? fail(FAIL, "改期申请不存在") : ok(reset(x, r), "成功");
        });
        route("GET", rs + "GetNewOrderResetConsultDateByOrderId", Auth.USER, r -> {
            JsonObject x = latestReset(r.str("OrderId"));
            return ok(x == null ? null : reset(x, r), "成功");
        });
        route("GET", rs + "CheckExistRestConsultDateByOrderId", Auth.USER, r -> {
            return ok(pendingReset(r.str("OrderId")), "成功");
        });
        route("POST", rs + "CreateOrderResetConsultDate", Auth.USER, r -> {
            JsonObject x = order(r, r.str("OrderId"));
            if (x == null || x.get("OrderState").getAsInt() != 10) return fail(FAIL, "订单当前状态不可改期");
            if (pendingReset(str(x, "Id"))) return fail(FAIL, "已有待审核的改期申请");
            if (!free(r)) return fail(FAIL, "该时段不可预约");
            JsonObject n = new JsonObject();
            n.addProperty("Id", UUID.randomUUID().toString());
            n.add("OrderId", x.get("Id"));
            n.addProperty("ReviewedState", 1);
            n.add("CreatedBy", r.account.get("UserId"));
            n.addProperty("CreatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            fill(n, r);
            state.getAsJsonArray("OrderResets").add(n);
            return ok(str(n, "Id"), "改期申请已提交");
        });
        route("PUT", rs + "UpdateOrderResetConsultDate", Auth.USER, r -> {
            JsonObject x = reset(r.str("Id"));
            if (x == null || !mayAct(x, r, true)) return fail(FAIL, "该改期申请不可修改");
            if (!free(r)) return fail(FAIL, "该时段不可预约");
            fill(x, r);
            return ok(true, "改期申请已修改");
        });
        route("PUT", rs + "CancelOrderResetConsultDate", Auth.USER, r -> {
            JsonObject x = reset(r.str("OrderResetConsultDateId"));
            if (x == null || !mayAct(x, r, true)) return fail(FAIL, "该改期申请不可取消");
            x.addProperty("ReviewedState", 15);
            return ok(true, "已取消");
        });
        route("PUT", rs + "ReviewedOrderResetConsultDate", Auth.USER, r -> {
            JsonObject x = reset(r.str("OrderResetConsultDateId"));
            int type = r.num("OrderResetDateReviewedStateType", 0);
            if (x == null || !mayAct(x, r, false) || (type != 5 && type != 10)) return fail(FAIL, "该改期申请不可审核");
            x.addProperty("ReviewedState", type);
            if (type == 10) {
                JsonObject ord = order(r, str(x, "OrderId"));
                ord.add("AppointmentDate", x.get("AppointmentDate"));
                ord.add("FirstStartDate", x.get("StartTime"));
                ord.add("FirstEndDate", x.get("EndTime"));
            }
            return ok(true, "成功");
        });

        route("GET", fans, Auth.USER, r -> {
            String kw = r.str("Keywords");
            JsonArray out = new JsonArray();
            for (JsonElement e : list("Fans", r)) {
                JsonObject f = e.getAsJsonObject().deepCopy(), u = AccountApi.user(str(f, "UserId"));
                f.addProperty("DisplayName", AccountApi.name(u));
                f.add("HeadImageUrl", u.get("HeadImageUrl"));
                if (empty(kw) || str(f, "DisplayName").contains(kw)) out.add(f);
            }
            return ok(page(out, r), "成功");
        });
        route("PUT", fans, Auth.USER, r -> {
            JsonArray all = list("Fans", r);
            for (int i = 0; i < all.size(); i++)
                if (str(all.get(i).getAsJsonObject(), "UserId").equals(r.str("UserId"))) {
                    all.remove(i);
                    return ok(true, "移除成功");
                }
            return fail(FAIL, "该用户不是你的粉丝");
        });

        route("GET", "article-api/api/v1/ArticleCategory/GetArticleCategoryShortList", Auth.ANY, r -> ok(state.get("ArticleCategories"), "成功"));
        route("GET", ar + "GetArticleListByToken", Auth.USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("Articles")) if (own(e.getAsJsonObject(), r)) out.add(article(e.getAsJsonObject(), r));
            return ok(page(out, r), "成功");
        });
        route("GET", ar + "GetAppArticleInfo", Auth.USER, r -> {
            JsonObject a = article(r.str("ArticleId"));
            return a == null ? fail(FAIL, "文章不存在") : ok(article(a, r), "成功");
        });
        route("DELETE", ar + "DeleteArticle", Auth.USER, r -> {
            JsonObject a = article(r.str("ArticleId"));
            if (a == null || !own(a, r)) return fail(FAIL, "文章不存在");
            state.getAsJsonArray("Articles").remove(a);
            return ok(true, "删除成功");
        });
        route("POST", ar + "CreateArticle", Auth.USER, r -> {
            JsonObject a = new JsonObject();
            a.addProperty("Id", UUID.randomUUID().toString());
            a.add("CreatedBy", r.account.get("UserId"));
            a.addProperty("ReadCount", 0);
            String bad = writeArticle(a, r);
            if (bad != null) return fail(FAIL, bad);
            prepend(state.getAsJsonArray("Articles"), a);
            return ok(str(a, "Id"), "发布成功");
        });
        route("PUT", ar + "UpdateArticle", Auth.USER, r -> {
            JsonObject a = article(r.str("Id"));
            if (a == null || !own(a, r)) return fail(FAIL, "文章不存在");
            String bad = writeArticle(a, r);
            return bad != null ? fail(FAIL, bad) : ok(true, "修改成功");
        });
    }

    /** The expert's orders of a state (0: all), only EAP ones when asked, and of EAP orders those with (ReportState 2) or without (1) a consult report. */
    private static Object orderList(StubServer.Req r) {
        int state = r.num("OrderState", 0);
        boolean eap = "true".equals(r.str("IsEapOrder"));
        String report = r.str("ReportState");
        JsonArray out = new JsonArray();
        for (JsonObject x : orders(r))
            if ((state == 0 || x.get("OrderState").getAsInt() == state) && (!eap || isEap(x))
                    && (report == null || isEap(x) && report.equals(EapApi.consultReport(str(x, "Id")) != null ? "2" : "1"))) out.add(order(x, r));
        return ok(page(out, r), "成功");
    }

    /** The consult profile of the order's client, under the client's name. */
    private static Object profile(StubServer.Req r) {
        JsonObject x = order(r, r.str("OrderId"));
        JsonElement p = x == null ? null : state.getAsJsonObject("ConsultProfiles").get(str(x, "UserId"));
        if (p == null) return fail(FAIL, "暂无个人档案");
        JsonObject v = p.getAsJsonObject().deepCopy();
        v.addProperty("ConsultName", AccountApi.name(AccountApi.user(str(x, "UserId"))));
        v.addProperty("IsEap", isEap(x));
        return ok(v, "成功");
    }

    static boolean isEap(JsonObject order) { return order.has("IsEap") && order.get("IsEap").getAsBoolean(); }

    static String stateName(int s) { return s == 5 ? "待付款" : s == 10 ? "待咨询" : s == 15 ? "已完成" : s == 20 ? "待评价" : "已取消"; }

    /** A withdrawal record as the app reads it, with its status text. */
    private static JsonObject withdrawal(JsonObject w) {
        JsonObject c = w.deepCopy();
        c.addProperty("StatusText", new String[]{"审核中", "已到账", "提现失败"}[c.get("Status").getAsInt()]);
        return c;
    }

    /** The signed-in expert's withdrawal record with this id, or null. */
    static JsonObject withdrawal(Req r, String id) {
        for (JsonElement e : list("Withdrawals", r)) if (str(e.getAsJsonObject(), "Id").equals(id)) return withdrawal(e.getAsJsonObject());
        return null;
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static String expertId(Req r) { return str(AccountApi.expert(r), "Id"); }

    /** The signed-in expert's entry of a per-expert key (an object keyed by expert id). */
    private static JsonArray list(String key, Req r) {
        JsonObject byExpert = state.getAsJsonObject(key);
        if (!byExpert.has(expertId(r))) byExpert.add(expertId(r), new JsonArray());
        return byExpert.getAsJsonArray(expertId(r));
    }

    private static JsonObject wallet(Req r) { return state.getAsJsonObject("Wallets").getAsJsonObject(expertId(r)); }

    private static void prepend(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    static Iterable<JsonObject> orders(Req r) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("Orders")) if (expertId(r).equals(str(e.getAsJsonObject(), "ExpertId"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject order(Req r, String id) {
        for (JsonObject x : orders(r)) if (str(x, "Id").equals(id)) return x;
        return null;
    }

    /** An order as the app reads it: client, company and address, full date, what may be done with it, its latest reschedule request. */
    private static JsonObject order(JsonObject x, Req r) {
        JsonObject v = x.deepCopy(), u = AccountApi.user(str(x, "UserId"));
        int s = x.get("OrderState").getAsInt();
        v.remove("PrivateNumber");
        v.addProperty("UserName", AccountApi.name(u));
        if (u != null) v.add("UserHeadImageUrl", u.get("HeadImageUrl"));
        if (isEap(x)) {
            v.addProperty("CompanyName", EapApi.companyName(str(x, "CompanyId")));
            v.addProperty("IsSubmittedReport", EapApi.consultReport(str(x, "Id")) != null);
        }
        if (x.has("ExpertAddressId")) v.addProperty("ExpertAddress", EapApi.fullAddress(str(x, "ExpertAddressId")));
        v.addProperty("OrderStateName", stateName(s));
        v.addProperty("AppointmentFullDate", str(x, "AppointmentDate") + " " + str(x, "FirstStartDate") + "-" + str(x, "FirstEndDate"));
        JsonObject last = latestReset(str(x, "Id"));
        JsonObject a = new JsonObject();
        a.addProperty("allowPhoneCall", s == 10 && "Telephone".equals(str(x, "ConsultType")) && x.has("PrivateNumber"));
        a.addProperty("allowResetConsultDate", s == 10);
        v.add("actions", a);
        if (last != null) v.add("resetConsultDate", reset(last, r));
        return v;
    }

    private static JsonObject reset(String id) {
        for (JsonElement e : state.getAsJsonArray("OrderResets")) if (str(e.getAsJsonObject(), "Id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject latestReset(String orderId) {
        JsonObject last = null;
        for (JsonElement e : state.getAsJsonArray("OrderResets")) if (str(e.getAsJsonObject(), "OrderId").equals(orderId)) last = e.getAsJsonObject();
        return last;
    }

    /** Whether the order's latest reschedule request still waits for review. */
    private static boolean pendingReset(String orderId) {
        JsonObject last = latestReset(orderId);
        return last != null && last.get("ReviewedState").getAsInt() == 1;
    }

    /** Only a pending request; cancel and update by its initiator, review by the other party. */
    private static boolean mayAct(JsonObject x, Req r, boolean initiator) {
        return x.get("ReviewedState").getAsInt() == 1 && order(r, str(x, "OrderId")) != null
                && initiator == str(x, "CreatedBy").equals(str(r.account, "UserId"));
    }

    private static JsonObject reset(JsonObject x, Req r) {
        JsonObject v = x.deepCopy();
        int s = x.get("ReviewedState").getAsInt();
        boolean mine = str(x, "CreatedBy").equals(str(r.account, "UserId"));
        v.addProperty("CreatedByName", AccountApi.name(AccountApi.user(str(x, "CreatedBy"))));
        v.addProperty("IsInitiator", mine);
        v.addProperty("ReviewedStateName", s == 1 ? "待审核" : s == 10 ? "已同意" : s == 5 ? "已驳回" : "已取消");
        v.addProperty("AppointmentFullDate", str(x, "AppointmentDate") + " " + str(x, "StartTime") + "-" + str(x, "EndTime"));
        JsonObject a = new JsonObject();
        a.addProperty("allowUpdate", mine && s == 1);
        a.addProperty("allowCancel", mine && s == 1);
        v.add("actions", a);
        return v;
    }

    private static void fill(JsonObject n, Req r) {
        for (String k : new String[]{"AppointmentDate", "StartTime", "EndTime", "Description", "ExpertAddressId"}) n.addProperty(k, r.str(k));
    }

    /** The requested day and slot are among the expert's open ones (a request being updated does not block itself). */
    private static boolean free(Req r) {
        JsonObject x = order(r, r.str("OrderId"));
        for (JsonElement d : days(str(x, "ExpertId"), r.str("Id")).getAsJsonArray("ExpertDayConsultDateList"))
            if (str(d.getAsJsonObject(), "ServiceDate").equals(r.str("AppointmentDate")))
                for (JsonElement t : d.getAsJsonObject().getAsJsonArray("ExpertDayConsultTimeList"))
                    if (str(t.getAsJsonObject(), "StartTime").equals(r.str("StartTime")) && t.getAsJsonObject().get("IsAvailable").getAsBoolean()) return true;
        return false;
    }

    /** The next seven days with the expert's consulting hours; a slot taken by an open order or a pending request is not available. */
    private static JsonObject days(String expertId, String skipReset) {
        JsonArray hours = state.getAsJsonObject("ConsultHours").getAsJsonArray(expertId);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            String day = f.format(c.getTime());
            JsonArray times = new JsonArray();
            boolean any = false;
            for (JsonElement h : hours == null ? new JsonArray() : hours) {
                String[] se = h.getAsString().split("-");
                boolean open = !taken(expertId, day, se[0], skipReset);
                any |= open;
                JsonObject t = new JsonObject();
                t.addProperty("StartTime", se[0]);
                t.addProperty("EndTime", se[1]);
                t.addProperty("IsAvailable", open);
                times.add(t);
            }
            JsonObject d = new JsonObject();
            d.addProperty("ServiceDate", day);
            d.addProperty("DayInMonth", c.get(Calendar.DAY_OF_MONTH));
            d.addProperty("WeekDayName", "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
            d.addProperty("IsDayAvailable", any);
            d.addProperty("EnumExpertConsultDateTypeName", any ? "可预约" : "约满");
            d.add("ExpertDayConsultTimeList", times);
            list.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ExpertId", expertId);
        out.add("ExpertDayConsultDateList", list);
        return out;
    }

    private static boolean taken(String expertId, String day, String start, String skipReset) {
        for (JsonElement e : state.getAsJsonArray("Orders")) {
            JsonObject x = e.getAsJsonObject();
            int s = x.get("OrderState").getAsInt();
            if (expertId.equals(str(x, "ExpertId")) && (s == 5 || s == 10) && day.equals(str(x, "AppointmentDate")) && start.equals(str(x, "FirstStartDate"))) return true;
        }
        for (JsonElement e : state.getAsJsonArray("OrderResets")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("ReviewedState").getAsInt() == 1 && !str(x, "Id").equals(skipReset) && day.equals(str(x, "AppointmentDate")) && start.equals(str(x, "StartTime"))) return true;
        }
        return false;
    }

    private static boolean own(JsonObject a, Req r) { return str(a, "CreatedBy").equals(str(r.account, "UserId")); }

    private static JsonObject article(String id) {
        for (JsonElement e : state.getAsJsonArray("Articles")) if (str(e.getAsJsonObject(), "Id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject article(JsonObject a, Req r) {
        JsonObject v = a.deepCopy();
        v.addProperty("CreatedByName", AccountApi.name(AccountApi.user(str(a, "CreatedBy"))));
        for (JsonElement c : state.getAsJsonArray("ArticleCategories"))
            if (str(c.getAsJsonObject(), "Id").equals(str(a, "ArticleCategoryId"))) v.add("ArticleCategoryName", c.getAsJsonObject().get("Name"));
        return v;
    }

    /** Copies the request's article fields; an error message (and nothing copied) when one is missing or the category is unknown. */
    private static String writeArticle(JsonObject a, Req r) {
        if (empty(r.str("Name")) || empty(r.str("Description"))) return "请填写标题和内容";
        boolean known = false;
        for (JsonElement c : state.getAsJsonArray("ArticleCategories")) known |= str(c.getAsJsonObject(), "Id").equals(r.str("ArticleCategoryId"));
        if (!known) return "请选择文章分类";
        for (String k : new String[]{"ArticleCategoryId", "Name", "Description", "Topic", "Source", "IsPublish", "FileList"}) {
            JsonElement e = r.json().get(k);
            if (e != null) a.add(k, e);
        }
        return null;
    }
}
