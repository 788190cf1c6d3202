// Stand-in backend, home and work area: banners, expert orders and day summary, online status, auto reply, products, consult dates, reviews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.*;

/**
 * Registers the home and work-area endpoints, which read and change the shared state. Per-expert
 * data is reached in two ways: mine filters a top-level array by ExpertId, and byExpert returns
 * the caller's entry in a map keyed by expert Id, creating an empty one on first use. Both read
 * the caller's expert Id. Consult dates keep the selected slots per date under ConsultDays. days
 * reports the next 14 days from today as bookable or rest depending on whether slots are saved,
 * and slots marks the seeded ConsultTimeSlots as selected by StartTime. Product lists are filtered
 * by publish state and Eap flag, given names from DataItems and ConsultCategories, and paged with
 * a default size of 10, and new products go to the front. Reviews count PageIndex from 0 and
 * report an average rounded to one decimal and the share of scores of 4 or more.
 */
final class WorkApi {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register() {
        String ex = "consult-api/api/v1/Expert/", pr = "consult-api/api/v1/ExpertProduct/", cd = "consult-api/api/v1/ExpertConsultDate/";
        route("GET", "api/index/getPageBannerList", Auth.ANY, r -> {
            JsonElement list = state.getAsJsonObject("Banners").get(r.str("page"));
            return ok(list != null ? list : new JsonArray(), "成功");
        });
        route("GET", "order-api/api/v1/Order/GetExpertOrderDaySummaryInfo", Auth.USER, r -> {
            JsonObject sum = byExpert(r, "DaySummaries").deepCopy();
            int[] states = {0, 5, 7, 10, 20};
            String[] keys = {"TotalCount", "WaitPayCount", "WaitComfirmCount", "WaitConsultCount", "WaitCommentCount"};
            for (int i = 0; i < keys.length; i++) {
                int n = 0;
                for (JsonObject o : mine(r, "Orders")) if (states[i] == 0 || o.get("OrderState").getAsInt() == states[i]) n++;
                sum.addProperty(keys[i], String.valueOf(n));
            }
            return ok(sum, "成功");
        });
        route("GET", ex + "GetExpertOnlineStatus", Auth.USER, r -> ok(byExpert(r, "OnlineStatus"), "成功"));
        route("PUT", ex + "ChangeOnlineStatus", Auth.USER, r -> {
            int t = r.num("OnlineStatusType", 0);
            String key = t == 10 ? "ConsultOnline" : t == 1 ? "ListenOnline" : t == 5 ? "ImmediatelyOnline" : null;
            if (key == null) return fail(FAIL, "状态类型错误");
            byExpert(r, "OnlineStatus").addProperty(key, Boolean.parseBoolean(r.str("IsOpen")));
            return ok(true, "修改成功");
        });
        route("GET", "rong-api/api/v1/AutoReply/GetAutoReplyByToken", Auth.USER, r -> ok(byExpert(r, "AutoReplies").size() == 0 ? null : byExpert(r, "AutoReplies"), "成功"));
        route("POST", "rong-api/api/v1/AutoReply/SaveAutoReply", Auth.USER, r -> {
            JsonObject a = byExpert(r, "AutoReplies");
            if (!a.has("Id")) a.addProperty("Id", newId());
            a.addProperty("Description", r.str("Description"));
            a.add("IsEnable", r.json().get("IsEnable"));
            return ok(true, "保存成功");
        });
        route("GET", pr + "GetSingleExpertProduct", Auth.USER, r -> ok(single(r), "成功"));
        route("PUT", pr + "SaveSingleExpertProduct", Auth.USER, r -> {
            JsonObject p = single(r);
            for (String k : new String[]{"ConsultTypeList", "Price", "Description", "IsPublish"}) p.add(k, r.json().get(k));
            return ok(true, "保存成功");
        });
        route("GET", cd + "GetExpertConsultDateListByExpertIdMoreDay", Auth.USER, r -> {
            JsonObject o = new JsonObject();
            o.add("ExpertId", AccountApi.expert(r).get("Id"));
            o.add("ExpertDayConsultDateList", days(r));
            return ok(o, "成功");
        });
        route("GET", cd + "GetExpertConsultDateCandidateList", Auth.USER, r -> ok(slots(saved(r).getAsJsonArray(r.str("CurrentDate"))), "成功"));
        route("POST", cd + "SetExpertDayConsultDate", Auth.USER, r -> {
            saveDay(r, r.json());
            return ok(true, "设置成功");
        });
        route("GET", cd + "GetExpertConsultDateBatchCandidateList", Auth.USER, r -> {
            JsonObject o = new JsonObject();
            o.add("ExpertConsultDateDefaultDayList", days(r));
            o.add("ExpertDayConsultTimeList", slots(null));
            return ok(o, "成功");
        });
        route("POST", cd + "BatchSetExpertDayConsultDate", Auth.USER, r -> {
            JsonArray list = r.json().getAsJsonArray("ExpertConsultDayList");
            if (list == null || list.size() == 0) return fail(FAIL, "请选择可预约日期");
            for (JsonElement d : list) saveDay(r, d.getAsJsonObject());
            return ok(true, "批量设置成功");
        });
        route("GET", pr + "GetExpertProductListByExpertId", Auth.USER, r -> {
            boolean onSale = "2".equals(r.str("EnumExpertProductPublish")), eap = "true".equals(r.str("IsEapProduct"));
            JsonArray list = new JsonArray();
            for (JsonObject p : mine(r, "Products")) {
                if (p.get("IsPublish").getAsBoolean() == onSale && p.get("IsEap").getAsBoolean() == eap) list.add(named(p.deepCopy()));
            }
            r.query.putIfAbsent("PageSize", "10");
            return ok(page(list, r), "成功");
        });
        route("POST", pr + "CreateExpertProduct", Auth.USER, r -> {
            JsonObject p = new JsonObject();
            p.addProperty("Id", newId());
            p.add("ExpertId", AccountApi.expert(r).get("Id"));
            JsonArray all = new JsonArray();
            all.add(fillProduct(p, r.json()));
            all.addAll(state.getAsJsonArray("Products"));
            state.add("Products", all);
            return ok(true, p.get("IsPublish").getAsBoolean() ? "发布成功" : "保存成功");
        });
        route("PUT", pr + "UpdateExpertProduct", Auth.USER, r -> {
            JsonObject p = product(r, r.str("Id"));
            if (p == null) return fail(FAIL, "商品不存在");
            fillProduct(p, r.json());
            return ok(true, p.get("IsPublish").getAsBoolean() ? "发布成功" : "保存成功");
        });
        route("DELETE", pr + "DeleteExpertProduct", Auth.USER, r -> {
            JsonObject p = product(r, r.str("ExpertProductId"));
            if (p == null) return fail(FAIL, "商品不存在");
            state.getAsJsonArray("Products").remove(p);
            return ok(true, "删除成功");
        });
        route("GET", "Review/MyReviews", Auth.USER, r -> {
            boolean replied = r.num("ReviewState", 0) == 1;
            List<JsonObject> all = mine(r, "Reviews"), list = new ArrayList<>();
            for (JsonObject o : all) if (!replied || o.get("IsReply").getAsBoolean()) list.add(o);
            if ("reviewDate".equals(r.str("SortField"))) list.sort((a, b) -> b.get("ReviewDate").getAsString().compareTo(a.get("ReviewDate").getAsString()));
            JsonArray items = new JsonArray();
            list.forEach(items::add);
            int index = r.num("PageIndex", 0);
            r.query.put("PageIndex", String.valueOf(index + 1));
            JsonObject p = page(items, r);
            p.addProperty("PageNumber", index);
            int sum = 0, good = 0;
            for (JsonObject o : all) {
                sum += o.get("Score").getAsInt();
                if (o.get("Score").getAsInt() >= 4) good++;
            }
            JsonObject e = AccountApi.expert(r), info = new JsonObject();
            for (String k : new String[]{"Id", "Name", "HeadImageUrl"}) info.add(k, e.get(k));
            info.addProperty("ReviewAvgScore", all.isEmpty() ? 5f : Math.round(sum * 10f / all.size()) / 10f);
            info.addProperty("ReviewGoodRate", (all.isEmpty() ? 100 : good * 100 / all.size()) + "%");
            p.add("ExpertInfo", info);
            return ok(p, "成功");
        });
        route("POST", "Review/Reply", Auth.USER, r -> {
            for (JsonObject o : mine(r, "Reviews")) {
                if (!o.get("Id").getAsString().equals(r.str("ReviewId"))) continue;
                if (o.get("IsReply").getAsBoolean()) return fail(FAIL, "已回复");
                o.addProperty("IsReply", true);
                o.addProperty("ReplyContent", r.str("ReplyContent"));
                o.add("ReplyName", AccountApi.expert(r).get("Name"));
                o.addProperty("ReplyDate", LocalDate.now().toString());
                return ok(true, "回复成功");
            }
            return fail(FAIL, "评价不存在");
        });
    }

    private static String newId() { return UUID.randomUUID().toString().replace("-", "").substring(0, 12); }

    /** The items of a top-level list that belong to the signed-in expert. */
    private static List<JsonObject> mine(Req r, String key) {
        String id = AccountApi.expert(r).get("Id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key)) if (id.equals(e.getAsJsonObject().get("ExpertId").getAsString())) list.add(e.getAsJsonObject());
        return list;
    }

    /** The signed-in expert's entry of a top-level map keyed by expert id, made empty on first use. */
    private static JsonObject byExpert(Req r, String key) {
        JsonObject map = state.getAsJsonObject(key);
        String id = AccountApi.expert(r).get("Id").getAsString();
        if (!map.has(id)) map.add(id, new JsonObject());
        return map.getAsJsonObject(id);
    }

    private static JsonObject single(Req r) {
        int type = r.num("ProductType", 0);
        for (JsonObject p : mine(r, "SingleProducts")) if (p.get("ProductType").getAsInt() == type) return p;
        JsonObject p = new JsonObject();
        p.addProperty("Id", newId());
        p.add("ExpertId", AccountApi.expert(r).get("Id"));
        p.addProperty("ProductType", type);
        state.getAsJsonArray("SingleProducts").add(p);
        return p;
    }

    private static JsonObject product(Req r, String id) {
        for (JsonObject p : mine(r, "Products")) if (p.get("Id").getAsString().equals(id)) return p;
        return null;
    }

    private static JsonObject fillProduct(JsonObject p, JsonObject b) {
        for (String k : new String[]{"Name", "Price", "Description", "ConsultCategoryId", "ConsultSubCategoryId", "ConsultTypeList", "IsPublish", "IsEap", "CompanyId"}) p.add(k, b.get(k));
        return p;
    }

    /** Adds the names a product shows: consult types, company, category and sub-category. */
    private static JsonObject named(JsonObject p) {
        p.add("ConsultTypeNameList", typeNames(p.getAsJsonArray("ConsultTypeList")));
        p.addProperty("CompanyName", EapApi.companyName(AccountApi.str(p, "CompanyId")));
        for (JsonElement e : state.getAsJsonArray("ConsultCategories")) {
            JsonObject c = e.getAsJsonObject().getAsJsonObject("ConsultCategory");
            if (!c.get("Id").equals(p.get("ConsultCategoryId"))) continue;
            p.add("ConsultCategoryName", c.get("Name"));
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("ConsultSubCategoryList")) {
                if (s.getAsJsonObject().get("Id").equals(p.get("ConsultSubCategoryId"))) p.add("ConsultSubCategoryName", s.getAsJsonObject().get("Name"));
            }
        }
        return p;
    }

    private static JsonArray typeNames(JsonArray values) {
        JsonArray names = new JsonArray();
        if (values != null) for (JsonElement v : values) {
            for (JsonElement t : state.getAsJsonObject("DataItems").getAsJsonArray("ConsultType")) {
                if (t.getAsJsonObject().get("ItemValue").equals(v)) names.add(t.getAsJsonObject().get("ItemName"));
            }
        }
        return names;
    }

    /** The expert's saved slots by date ("yyyy-MM-dd" -> [{StartTime, EndTime}]). */
    private static JsonObject saved(Req r) { return byExpert(r, "ConsultDays"); }

    /** The next 14 days from today, typed by whether slots are saved on them. */
    private static JsonArray days(Req r) {
        JsonArray days = new JsonArray();
        JsonObject saved = saved(r);
        for (int i = 0; i < 14; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            JsonArray s = saved.getAsJsonArray(d.toString());
            boolean open = s != null && s.size() > 0;
            JsonObject o = new JsonObject();
            o.addProperty("ServiceDate", d.toString());
            o.addProperty("WeekDayName", WEEK[d.getDayOfWeek().getValue() - 1]);
            o.addProperty("EnumExpertConsultDateTypeName", open ? "可预约" : "休息");
            days.add(o);
        }
        return days;
    }

    /** The candidate slots, each selected when it is in the saved list. */
    private static JsonArray slots(JsonArray chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("ConsultTimeSlots")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            boolean on = false;
            if (chosen != null) for (JsonElement c : chosen) on |= c.getAsJsonObject().get("StartTime").equals(s.get("StartTime"));
            s.addProperty("IsSelected", on);
            out.add(s);
        }
        return out;
    }

    private static void saveDay(Req r, JsonObject day) {
        JsonArray keep = new JsonArray();
        JsonArray list = day.getAsJsonArray("ExpertDayConsultTimeList");
        if (list != null) for (JsonElement e : list) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("IsSelected") || s.get("IsSelected").getAsBoolean()) {
                JsonObject t = new JsonObject();
                t.add("StartTime", s.get("StartTime"));
                t.add("EndTime", s.get("EndTime"));
                keep.add(t);
            }
        }
        saved(r).add(day.get("CurrentDate").getAsString(), keep);
    }
}
