/*
 * Turns a request's response into a typed result for a CallbackBase, picking the parser by the
 * request type fixed at construction. execute sends the request through the runner and routes the
 * wrapped response to handleResponse, which calls onSuccess with the parsed object or onError with
 * a message. parseResponse maps type codes 0 to 7 to single records, paged lists, a person list or
 * raw UTF-8 bytes.
 */
package app.face;

import logging.Logger2;

import callback.CallbackBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.records.ItemDetail;
import app.records.ItemRecord;
import app.records.ItemSummary;
import app.records.ListResult;
import app.records.PersonRecord;

public final class ResponseHandler {

    /**
     * Selects the branch in parseResponse; codes outside 0 to 7 make every successful response
     * parse to null.
     */
    final int type;
    /**
     * Must be a LivenessClient for execute, which casts it.
     */
    final LivenessApi requestRunner;

    public ResponseHandler(int requestType, LivenessApi runnerAdapter) {
        this.type = requestType;
        this.requestRunner = runnerAdapter;
    }

    /**
     * A null callback drops the result silently on both paths. On success, a parse failure such as
     * malformed JSON becomes onError with the exception message instead of reaching onSuccess.
     */
    private void handleResponse(CallbackBase callback, ResponseWrapper wrapper) {
        if (wrapper.success) {
            if (callback == null) {
                return;
            }
            try {
                callback.onSuccess(parseResponse(wrapper.body));
            } catch (Exception e) {
                Logger2.error(e);
                callback.onError(e.getMessage());
            }
            return;
        }
        // A failed response with a null body gets a fixed message; otherwise the wrapper supplies
        // its own.
        String errorMessage = null;
        if (wrapper.body == null) {
            errorMessage = "Response json in null";
        } else {
            errorMessage = wrapper.getErrorMessage();
        }
        if (callback == null) {
            return;
        }
        callback.onError(errorMessage);
    }

    /**
     * A null body yields null for every type, and onSuccess then receives null.
     */
    protected final Object parseResponse(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        switch (this.type) {
            case 0:
                return ItemSummary.fromJson(new JSONObject(json));
            // Paged summaries: entries for which fromJson returns null are left out, a missing
            // "items" array gives an empty list, and a missing "totalPages" or "page" becomes 0
            // through optInt. For example {"items":[{..},{..}],"page":2} gives two items, page 2
            // and totalPages 0.
            case 1:
                ListResult listResult = new ListResult();
                ArrayList list = new ArrayList();
                JSONObject jsonObject3 = new JSONObject(json);
                JSONArray jSONArray3 = jsonObject3.optJSONArray("items");
                if (jSONArray3 != null) {
                    for (int i = 0; i < jSONArray3.length(); i++) {
                        ItemSummary itemSummary = ItemSummary.fromJson(jSONArray3.optJSONObject(i));
                        if (itemSummary != null) {
                            list.add(itemSummary);
                        }
                    }
                }
                listResult.setItems(list);
                listResult.setTotalPages(jsonObject3.optInt("totalPages"));
                listResult.setPage(jsonObject3.optInt("page"));
                return listResult;
            // Same paging rules as type 1, with ItemDetail entries.
            case 2:
                ListResult listResult4 = new ListResult();
                ArrayList list4 = new ArrayList();
                JSONObject jsonObject4 = new JSONObject(json);
                JSONArray jSONArray5 = jsonObject4.optJSONArray("items");
                if (jSONArray5 != null) {
                    for (int i = 0; i < jSONArray5.length(); i++) {
                        ItemDetail itemDetail = ItemDetail.fromJson(jSONArray5.optJSONObject(i));
                        if (itemDetail != null) {
                            list4.add(itemDetail);
                        }
                    }
                }
                listResult4.setItems(list4);
                listResult4.setTotalPages(jsonObject4.optInt("totalPages"));
                listResult4.setPage(jsonObject4.optInt("page"));
                return listResult4;
            case 3:
                return ItemDetail.fromJson(new JSONObject(json));
            // Same paging rules as type 1, with ItemRecord entries.
            case 4:
                ListResult listResult3 = new ListResult();
                ArrayList list3 = new ArrayList();
                JSONObject jsonObject5 = new JSONObject(json);
                JSONArray jSONArray4 = jsonObject5.optJSONArray("items");
                if (jSONArray4 != null) {
                    for (int i = 0; i < jSONArray4.length(); i++) {
                        ItemRecord itemRecord = ItemRecord.fromJson(jSONArray4.optJSONObject(i));
                        if (itemRecord != null) {
                            list3.add(itemRecord);
                        }
                    }
                }
                listResult3.setItems(list3);
                listResult3.setTotalPages(jsonObject5.optInt("totalPages"));
                listResult3.setPage(jsonObject5.optInt("page"));
                return listResult3;
            case 5:
                return ItemRecord.fromJson(new JSONObject(json));
            // Reads "persons" into a plain list with no page data; a missing array gives an empty
            // list.
            case 6:
                ArrayList list2 = new ArrayList();
                JSONArray jSONArray = (new JSONObject(json)).optJSONArray("persons");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        PersonRecord personRecord = PersonRecord.fromJson(jSONArray.optJSONObject(i));
                        if (personRecord != null) {
                            list2.add(personRecord);
                        }
                    }
                }
                return list2;
            // Returns the raw body as UTF-8 bytes without parsing it as JSON.
            case 7:
                return Utf8Encoder.toUtf8Bytes(json);
        }
        return null;
    }

    /**
     * handleResponse runs whenever the runner delivers the response, on whatever thread the runner
     * uses.
     */
    public final void execute(ImageOptions parameters, CallbackBase dataCallback) {
        ((LivenessClient) this.requestRunner).requestSession(parameters, response -> {
            handleResponse(dataCallback, response);
        });
    }

}
