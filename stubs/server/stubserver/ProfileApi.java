// Stand-in backend, the expert's profile: introduction, expertise, categories, address, education, posts, trainings, certificates, identity (with OCR) and a client's consult profile.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.UUID;
import java.util.function.Function;
import javax.imageio.ImageIO;

import static stubserver.AccountApi.str;
import static stubserver.StubServer.*;

/**
 * Registers the expert-profile endpoints on the StubServer route table, and every change lands in
 * the shared in-memory state. Most handlers go through own, which loads the caller's expert record
 * and rejects an ExpertId that is not the caller's own. own then wraps the edit's result: a String
 * becomes ok(true, message), other data becomes ok(data), and null becomes a fail, or an empty ok
 * for GET. Address, education, posts, certificate and identity are kept per expert Id under
 * ExpertProfiles through p, while trainings and the single-field updates sit on the expert object
 * itself. Dictionary values are checked and named from DataItems, and area codes are checked from
 * Areas level by level against their parent. Identity registration creates the expert record on
 * first submission, and OCR picks a seeded IdentityCards side whose stored size equals the
 * uploaded image's width x height.
 */
final class ProfileApi {
    static void register() {
        String c = "consult-api/api/v1/", in = c + "ExpertIntroduce/";
        field(c + "Expert/UpdateExpertHeadImageByToken", "HeadImageUrl");
        field(in + "UpdateExpertPersonalMessage", "PersonalMessage");
        field(in + "UpdateExpertDescription", "Description");
        field(in + "UpdateExpertConsultStyle", "ConsultStyle");
        field(in + "UpdateExpertLanguageType", "LanguageTypeList");
        field(in + "UpdateExpertGroup", "ExpertiseGroupList");
        field(in + "UpdateExpertGoodAtTherapy", "GoodAtTherapyList");
        route("GET", c + "ExpertConsultCategory/GetExpertConsultCategoryListByExpertId", Auth.USER, r -> own(r, e -> list(p(e), "ExpertConsultCategoryList")));
        route("POST", c + "ExpertConsultCategory/SaveExpertConsultCategory", Auth.USER, r -> own(r, e -> {
            p(e).add("ExpertConsultCategoryList", r.json().getAsJsonArray("ExpertConsultCategoryList"));
            return "保存成功";
        }));
        route("GET", "base-api/api/v1/Area/GetAreaShortListByParentCode", Auth.ANY, r -> {
            String parent = r.str("ParentCode") == null ? "" : r.str("ParentCode");
            JsonArray out = new JsonArray();
            for (JsonElement a : state.getAsJsonArray("Areas")) if (parent.equals(str(a.getAsJsonObject(), "ParentCode"))) out.add(a);
            return ok(out, "成功");
        });
        route("GET", c + "ExpertAddress/GetExpertAddressByExpertId", Auth.USER, r -> own(r, e -> p(e).get("ExpertAddress")));
        route("POST", c + "ExpertAddress/SaveExpertAddress", Auth.USER, r -> own(r, e -> {
            JsonObject a = area(r::str);
            String room = name("ConsultRoomType", r.str("ConsultRoomType"));
            if (a == null || room == null || blank(r.str("Address"))) return null;
            a.addProperty("Address", r.str("Address"));
            a.addProperty("ConsultRoomType", r.str("ConsultRoomType"));
            a.addProperty("ConsultRoomTypeName", room);
            p(e).add("ExpertAddress", a);
            return "保存成功";
        }));
        route("PUT", c + "Expert/UpdateExpertAreaInfo", Auth.USER, r -> own(r, e -> {
            JsonObject a = area(r::str);
            if (a == null) return null;
            for (String k : a.keySet()) e.add(k, a.get(k));
            return "保存成功";
        }));
        route("GET", c + "ExpertEducation/GetExpertEducationByExpertId", Auth.USER, r -> own(r, e -> p(e).get("Education")));
        route("POST", c + "ExpertEducation/SaveExpertEducation", Auth.USER, r -> own(r, e -> {
            JsonObject d = r.json().deepCopy();
            String type = name("EducationType", r.str("TopEducationType"));
            for (String k : new String[]{"SchoolName", "Major", "StartDate", "EndDate", "CertificateNumber", "CertificateImg"}) if (blank(r.str(k))) return null;
            if (type == null) return null;
            d.addProperty("TopEducationTypeName", type);
            d.addProperty("StartDateFormat", r.str("StartDate"));
            d.addProperty("EndDateFormat", r.str("EndDate"));
            p(e).add("Education", d);
            e.addProperty("TopEducationTypeName", type);
            return "保存成功";
        }));
        route("GET", c + "ExpertPost/GetExpertPostListByExpertId", Auth.USER, r -> own(r, e -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : list(p(e), "ExpertPostList")) if (blank(r.str("PostCertType")) || r.str("PostCertType").equals(str(p.getAsJsonObject(), "PostCertType"))) out.add(p);
            return out;
        }));
        route("POST", c + "ExpertPost/CreateExpertPost", Auth.USER, r -> own(r, e -> post(e, r, null)));
        route("PUT", c + "ExpertPost/UpdateExpertPost", Auth.USER, r -> own(r, e -> find(list(p(e), "ExpertPostList"), r.str("Id")) == null ? null : post(e, r, find(list(p(e), "ExpertPostList"), r.str("Id")))));
        route("DELETE", c + "ExpertPost/DeleteExpertPost", Auth.USER, r -> own(r, e -> list(p(e), "ExpertPostList").remove(find(list(p(e), "ExpertPostList"), r.str("ExpertPostId"))) ? "删除成功" : null));
        route("GET", c + "ExpertTraining/GetExpertTrainingListByExpertId", Auth.USER, r -> own(r, e -> list(e, "ExpertTrainingList")));
        route("POST", c + "ExpertTraining/CreateExpertTraining", Auth.USER, r -> own(r, e -> training(e, r, null)));
        route("PUT", c + "ExpertTraining/UpdateExpertTraining", Auth.USER, r -> own(r, e -> find(list(e, "ExpertTrainingList"), r.str("Id")) == null ? null : training(e, r, find(list(e, "ExpertTrainingList"), r.str("Id")))));
        route("DELETE", c + "ExpertTraining/DeleteExpertTraining", Auth.USER, r -> own(r, e -> list(e, "ExpertTrainingList").remove(find(list(e, "ExpertTrainingList"), r.str("ExpertTrainingId"))) ? "删除成功" : null));
        route("POST", c + "ExpertCertificate/SaveExpertCertificate", Auth.USER, r -> own(r, e -> {
            String type = name("ExpertCertificateType", r.str("CertType"));
            if (type == null || blank(r.str("CertificateNumber")) || blank(r.str("StartDate")) || blank(r.str("CertificateImg"))) return null;
            JsonObject cert = r.json().deepCopy();
            cert.addProperty("CertTypeName", type);
            p(e).add("Certificate", cert);
            e.addProperty("CertificateName", type);
            e.addProperty("CertificateNumber", r.str("CertificateNumber"));
            review(e, "Certificate", "Reviewing");
            return "提交成功";
        }));
        route("POST", c + "Expert/RegisterExpertAndIdentity", Auth.USER, r -> {
            JsonObject e = AccountApi.expert(r), a = area(r::str);
            if (e != null && !"AuthNotPass".equals(str(e, "IdentityReviewedState"))) return fail(FAIL, "您已提交过认证");
            for (String k : new String[]{"Name", "HeadImageUrl", "Birthday", "IDCardType", "CertificateImg", "OtherCertificateImg", "CertificateNumber", "StartDate"}) {
                if (blank(r.str(k))) return fail(FAIL, "请补全认证信息");
            }
            if (a == null) return fail(FAIL, "请选择工作地点");
            if (e == null) {
                e = new JsonObject();
                e.addProperty("Id", "e" + UUID.randomUUID().toString().substring(0, 8));
                e.addProperty("IsEap", false);
                review(e, "Certificate", "WaitUpload");
                r.account.add("Expert", e);
            }
            for (String k : new String[]{"Name", "HeadImageUrl", "Birthday"}) e.addProperty(k, r.str(k));
            e.addProperty("SexTypeName", r.num("SexType", 0) == 2 ? "男" : "女");
            for (String k : a.keySet()) e.add(k, a.get(k));
            p(e).add("Identity", r.json());
            review(e, "Identity", "Reviewing");
            return ok(true, "提交成功，请等待审核");
        });
        route("POST", "file-api/api/v1/FileOcr/FileRecognizeByUrl", Auth.ANY, r -> {
            String url = r.str("Url");
            byte[] bytes = url == null ? null : FileApi.FILES.get(url.substring(url.lastIndexOf('/') + 1));
            BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) return fail(FAIL, "图片无法识别");
            String size = img.getWidth() + "x" + img.getHeight(), side = r.num("EnumOcrPersonalRecognizeType", 0) == 1 ? "Back" : "Front";
            for (JsonElement card : state.getAsJsonArray("IdentityCards")) {
                JsonObject o = card.getAsJsonObject();
                if (size.equals(str(o, side + "Size"))) return ok(o.get(side), "识别成功");
            }
            return fail(FAIL, "未识别到证件信息");
        });
    }

    private interface Edit { Object apply(JsonObject expert) throws Exception; }

    /** Runs an edit on the caller's own expert record; the edit answers the Data, a message, or null for a refused request. */
    private static Object own(Req r, Edit edit) throws Exception {
        JsonObject e = AccountApi.expert(r);
        if (e == null) return fail(NOT_EXPERT, "您还不是专家，请先完成认证");
        if (!blank(r.str("ExpertId")) && !r.str("ExpertId").equals(str(e, "Id"))) return fail(FAIL, "无权操作");
        Object out = edit.apply(e);
        if (out == null && "GET".equals(r.method)) return ok(null, "暂无数据");
        if (out == null) return fail(FAIL, "请补全信息");
        return out instanceof String ? ok(true, (String) out) : ok(out, "成功");
    }

    private static void field(String path, String key) {
        route("PUT", path, Auth.USER, r -> own(r, e -> {
            JsonElement v = r.json().get(key);
            if (v == null || v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().trim().isEmpty() || v.isJsonArray() && v.getAsJsonArray().size() == 0) return null;
            e.add(key, v);
            return "保存成功";
        }));
    }

    private static Object post(JsonObject e, Req r, JsonObject o) {
        String type = name("PostCertType", r.str("PostCertType"));
        if (type == null || blank(r.str("Name")) || blank(r.str("CertificateImg"))) return null;
        if (o == null) list(p(e), "ExpertPostList").add(o = item(e));
        for (String k : new String[]{"PostCertType", "Name", "CertificateImg"}) o.addProperty(k, r.str(k));
        o.addProperty("PostCertTypeName", type);
        return "保存成功";
    }

    private static Object training(JsonObject e, Req r, JsonObject t) {
        if (blank(r.str("StartDate")) || blank(r.str("EndDate")) || blank(r.str("CourseName"))) return null;
        if (t == null) list(e, "ExpertTrainingList").add(t = item(e));
        for (String k : new String[]{"StartDate", "EndDate", "CourseName", "CertificateImg"}) t.addProperty(k, r.str(k));
        t.addProperty("StartDateFormat", r.str("StartDate"));
        t.addProperty("EndDateFormat", r.str("EndDate"));
        return "保存成功";
    }

    private static JsonObject item(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        o.add("ExpertId", e.get("Id"));
        return o;
    }

    private static void review(JsonObject e, String what, String state) {
        e.addProperty(what + "ReviewedState", state);
        e.addProperty(what + "ReviewedStateName", "Reviewing".equals(state) ? "审核中" : "待上传");
    }

    /** The expert's records other than the profile itself (seed key ExpertProfiles, by expert Id). */
    private static JsonObject p(JsonObject e) {
        JsonObject all = state.getAsJsonObject("ExpertProfiles");
        if (!all.has(str(e, "Id"))) all.add(str(e, "Id"), new JsonObject());
        return all.getAsJsonObject(str(e, "Id"));
    }

    /** The list under key, made when missing. */
    private static JsonArray list(JsonObject e, String key) {
        if (!(e.get(key) instanceof JsonArray)) e.add(key, new JsonArray());
        return e.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement o : list) if (o.getAsJsonObject().get("Id").getAsString().equals(id)) return o.getAsJsonObject();
        return null;
    }

    /** Province, city and (when given) area codes, read by key ("ProvinceCode"...), with their names from Areas; null when a code is unknown or not in its parent. */
    static JsonObject area(Function<String, String> codes) {
        JsonObject out = new JsonObject();
        String parent = "";
        for (String level : new String[]{"Province", "City", "Area"}) {
            String code = codes.apply(level + "Code");
            if (blank(code) && level.equals("Area")) break;
            JsonObject a = null;
            for (JsonElement x : state.getAsJsonArray("Areas")) {
                if (x.getAsJsonObject().get("AreaCode").getAsString().equals(code)) a = x.getAsJsonObject();
            }
            if (a == null || !parent.equals(str(a, "ParentCode"))) return null;
            out.addProperty(level + "Code", code);
            out.add(level + "CodeName", a.get("Name"));
            parent = code;
        }
        return out;
    }

    /** The ItemName of a dictionary value, or null when it is not in the dictionary. */
    private static String name(String dict, String value) {
        JsonArray items = state.getAsJsonObject("DataItems").getAsJsonArray(dict);
        for (JsonElement i : items) if (i.getAsJsonObject().get("ItemValue").getAsString().equals(value)) return str(i.getAsJsonObject(), "ItemName");
        return null;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
}
