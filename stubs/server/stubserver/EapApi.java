// Stand-in backend, EAP area: the expert's partner companies, studio addresses, the clients of its EAP orders and their reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubserver.AccountApi.str;
import static stubserver.StubServer.*;

final class EapApi {
    private static final String[] CLOSING = {"FirstConsultAsk", "ExpertAssessment", "ExpertSolution", "ConsultAssessment", "Note"},
            CONTINUATION = {"CurrentConsultSummary", "ContinuationConsultReason", "NextConsultPlan", "EscortAdvice", "Note"},
            ADDRESS = {"CompanyId", "ConsultRoomType", "ProvinceCode", "CityCode", "AreaCode", "Address"};

    static void register() {
        String co = "eap-api/api/v1/EapCompany/", ad = "eap-api/api/v1/EapAddress/", rp = "eap-api/api/v1/EapReport/";
        route("GET", co + "GetExpertEapCompanyList", Auth.USER, r -> ok(companies(me(r)), "成功"));
        route("GET", co + "GetExpertEapConsultList", Auth.USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : orders(me(r))) {
                if (!o.get("CompanyId").getAsString().equals(r.str("CompanyId"))) continue;
                JsonObject c = new JsonObject();
                c.add("OrderId", o.get("Id"));
                c.addProperty("ConsultName", client(o));
                out.add(c);
            }
            return ok(out, "成功");
        });

        route("GET", ad + "GetExpertEapAddressList", Auth.USER, r -> ok(addresses(me(r), null), "成功"));
        route("GET", ad + "GetExpertEapAddressListByExpertId", Auth.USER, r -> ok(addresses(r.str("ExpertId"), r.str("CompanyId")), "成功"));
        route("GET", ad + "GetExpertEapAddressById", Auth.USER, r -> {
            JsonObject a = own(r, "EapAddresses", r.str("Id"));
            return a == null ? fail(FAIL, "地址不存在") : ok(address(a), "成功");
        });
        route("POST", ad + "SaveExpertEapAddress", Auth.USER, r -> {
            String me = me(r);
            if (company(me, r.str("CompanyId")) == null) return fail(FAIL, "请选择企业");
            if (roomTypeName(r.str("ConsultRoomType")) == null) return fail(FAIL, "请选择咨询室类型");
            JsonObject area = ProfileApi.area(r::str);
            if (area == null || !area.has("AreaCode")) return fail(FAIL, "请选择地区");
            JsonObject a = upsert(r, "EapAddresses", r.str("Id"));
            if (a == null) return fail(FAIL, "地址不存在");
            for (String k : ADDRESS) a.addProperty(k, r.str(k));
            return ok(a.get("Id"), "保存成功");
        });
        route("DELETE", ad + "DeleteExpertEapAddress", Auth.USER, r -> remove(r, "EapAddresses", r.str("EapExpertAddressId")));

        route("GET", "base-api/api/v1/DataItem/GetConsultFormDict", Auth.ANY, r -> {
            JsonElement form = state.getAsJsonObject("ConsultFormDicts").get(r.str("Type"));
            return form == null ? fail(FAIL, "表单不存在") : ok(form, "成功");
        });

        route("GET", rp + "GetEapConsultReportByOrderId", Auth.USER, r -> {
            JsonObject o = order(me(r), r.str("OrderId")), saved = consultReport(r.str("OrderId"));
            if (o == null) return fail(FAIL, "订单不存在");
            JsonObject form = state.getAsJsonObject("ConsultFormDicts").getAsJsonObject("EapReportConsult"), v = new JsonObject();
            v.add("OrderId", o.get("Id"));
            v.add("UserId", o.get("UserId"));
            v.addProperty("ConsultName", client(o));
            v.add("PsychologicalReasonNameList", new JsonArray());
            v.add("PsychologicalSymptomsNameList", new JsonArray());
            if (saved == null) return ok(v, "成功");
            for (String k : saved.keySet()) {
                JsonElement e = saved.get(k);
                if (e.isJsonArray()) {
                    JsonArray names = v.getAsJsonArray(k + "NameList");
                    for (JsonElement c : e.getAsJsonArray()) names.add(label(form, k, c.getAsString()));
                } else if (form.has(k)) v.addProperty(k + "Name", label(form, k, e.getAsString()));
                else v.add(k, e);
            }
            return ok(v, "成功");
        });
        route("POST", rp + "SaveEapConsultReport", Auth.USER, r -> {
            if (order(me(r), r.str("OrderId")) == null) return fail(FAIL, "订单不存在");
            JsonArray reports = state.getAsJsonArray("EapConsultReports");
            JsonObject old = consultReport(r.str("OrderId"));
            if (old != null) reports.remove(old);
            reports.add(r.json());
            return ok(true, "提交成功");
        });

        reports(rp, "EapClosingReport", "EapClosingReports", "的结案报告", CLOSING);
        reports(rp, "EapContinuationReport", "EapContinuationReports", "的延续咨询报告", CONTINUATION);
    }

    /** List, by id, save and delete of one kind of text report on an EAP order. */
    private static void reports(String rp, String kind, String key, String title, String[] texts) {
        route("GET", rp + "Get" + kind + "List", Auth.USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.getAsJsonArray(key)) {
                JsonObject s = e.getAsJsonObject();
                if (!me(r).equals(str(s, "ExpertId"))) continue;
                JsonObject v = report(r, s), row = new JsonObject();
                for (String k : new String[]{"Id", "CompanyName", "ConsultName"}) row.add(k, v.get(k));
                row.addProperty("ReportTitle", str(v, "ConsultName") + title);
                row.addProperty("ReportDate", str(s, "LastModifiedDate").substring(0, 10));
                out.add(row);
            }
            return ok(out, "成功");
        });
        route("GET", rp + "Get" + kind + "ById", Auth.USER, r -> {
            JsonObject s = own(r, key, r.str("Id"));
            return s == null ? fail(FAIL, "报告不存在") : ok(report(r, s), "成功");
        });
        route("POST", rp + "Save" + kind, Auth.USER, r -> {
            JsonObject o = order(me(r), r.str("OrderId"));
            if (o == null || !str(o, "CompanyId").equals(r.str("CompanyId"))) return fail(FAIL, "请选择求助人信息");
            JsonObject s = upsert(r, key, r.str("Id"));
            if (s == null) return fail(FAIL, "报告不存在");
            s.addProperty("CompanyId", r.str("CompanyId"));
            s.addProperty("OrderId", r.str("OrderId"));
            for (String k : texts) s.addProperty(k, r.str(k));
            s.addProperty("LastModifiedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            return ok(s.get("Id"), "保存成功");
        });
        route("DELETE", rp + "Delete" + kind, Auth.USER, r -> remove(r, key, r.str(kind + "Id")));
    }

    private static String me(Req r) {
        JsonObject e = AccountApi.expert(r);
        return e == null ? "" : str(e, "Id");
    }

    private static List<JsonObject> mine(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && (f.isJsonArray() ? f.getAsJsonArray().contains(new JsonPrimitive(value)) : f.getAsString().equals(value)))
                out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray companies(String me) {
        JsonArray out = new JsonArray();
        for (JsonObject c : mine("EapCompanies", "ExpertIds", me)) {
            JsonObject v = c.deepCopy();
            v.remove("ExpertIds");
            out.add(v);
        }
        return out;
    }

    private static JsonObject company(String me, String id) {
        for (JsonObject c : mine("EapCompanies", "ExpertIds", me)) if (str(c, "Id").equals(id)) return c;
        return null;
    }

    /** The one name of an EAP company id, wherever it shows (null when unknown). */
    static String companyName(String id) {
        for (JsonObject c : mine("EapCompanies", "Id", id)) return str(c, "Name");
        return null;
    }

    /** The expert's EAP orders, from the one order store. */
    private static List<JsonObject> orders(String me) {
        List<JsonObject> out = mine("Orders", "ExpertId", me);
        out.removeIf(o -> !MineApi.isEap(o));
        return out;
    }

    private static String client(JsonObject order) { return AccountApi.name(AccountApi.user(str(order, "UserId"))); }

    private static JsonObject order(String me, String id) {
        for (JsonObject o : orders(me)) if (str(o, "Id").equals(id)) return o;
        return null;
    }

    static JsonObject consultReport(String orderId) {
        List<JsonObject> l = mine("EapConsultReports", "OrderId", orderId);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String roomTypeName(String value) {
        for (JsonElement e : state.getAsJsonObject("DataItems").getAsJsonArray("ConsultRoomType"))
            if (str(e.getAsJsonObject(), "ItemValue").equals(value)) return str(e.getAsJsonObject(), "ItemName");
        return null;
    }

    private static String label(JsonObject form, String field, String value) {
        for (JsonElement e : form.getAsJsonArray(field)) if (str(e.getAsJsonObject(), "Value").equals(value)) return str(e.getAsJsonObject(), "Label");
        return value;
    }

    private static JsonArray addresses(String expertId, String companyId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : mine("EapAddresses", "ExpertId", expertId)) if (companyId == null || companyId.equals(str(a, "CompanyId"))) out.add(address(a));
        return out;
    }

    private static JsonObject address(JsonObject a) {
        JsonObject v = a.deepCopy(), area = ProfileApi.area(k -> str(a, k));
        v.addProperty("CompanyName", companyName(str(a, "CompanyId")));
        v.addProperty("ConsultRoomTypeName", roomTypeName(str(a, "ConsultRoomType")));
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"ProvinceCodeName", "CityCodeName", "AreaCodeName"}) {
            v.add(k, area.get(k));
            full.append(str(area, k));
        }
        v.addProperty("FullAddress", full + str(a, "Address"));
        return v;
    }

    /** The full address of an EAP address by id, as its list shows it (null when unknown). */
    static String fullAddress(String id) {
        List<JsonObject> a = mine("EapAddresses", "Id", id);
        return a.isEmpty() ? null : str(address(a.get(0)), "FullAddress");
    }

    /** A report with the names the app shows: company, client and client id from its order. */
    private static JsonObject report(Req r, JsonObject s) {
        JsonObject v = s.deepCopy(), o = order(me(r), str(s, "OrderId"));
        v.addProperty("CompanyName", companyName(str(s, "CompanyId")));
        v.addProperty("ConsultName", client(o));
        v.add("UserId", o.get("UserId"));
        return v;
    }

    /** The caller's record with this id in state[key], or null. */
    private static JsonObject own(Req r, String key, String id) {
        for (JsonObject o : mine(key, "ExpertId", me(r))) if (str(o, "Id").equals(id)) return o;
        return null;
    }

    /** The caller's record to save: a new one for an empty id, else the stored one (null when it is not the caller's). */
    private static JsonObject upsert(Req r, String key, String id) {
        if (id != null && !id.isEmpty()) return own(r, key, id);
        JsonObject o = new JsonObject();
        o.addProperty("Id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        o.addProperty("ExpertId", me(r));
        state.getAsJsonArray(key).add(o);
        return o;
    }

    private static Object remove(Req r, String key, String id) {
        JsonObject o = own(r, key, id);
        if (o == null) return fail(FAIL, "记录不存在");
        state.getAsJsonArray(key).remove(o);
        return ok(true, "删除成功");
    }
}
