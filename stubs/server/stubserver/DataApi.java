// Stand-in backend, reference data: base-api dictionaries by ItemValue and the consult categories.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static stubserver.StubServer.*;

final class DataApi {
    static void register() {
        route("GET", "base-api/api/v1/DataItem/GetDataItemDetailListByItemValue", Auth.ANY, r -> {
            JsonElement list = state.getAsJsonObject("DataItems").get(r.str("ItemValue"));
            return ok(list != null ? list : new JsonArray(), "成功");
        });
        route("GET", "consult-api/api/v1/ConsultCategory/GetAllConsultCategoryAndChildrenList", Auth.ANY,
                r -> ok(state.get("ConsultCategories"), "成功"));
    }
}
