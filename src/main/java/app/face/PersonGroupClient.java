/*
 * Exposes person, group, image and search operations as asynchronous calls. Each method fills an
 * ImageOptions with a request code in count, an id in path, a JSON body in name and, for paged
 * calls, a page index in minWidth and a page size in minHeight. Reads, creates, uploads and search
 * go through a new ResponseHandler together with the callback. Updates and deletes go through
 * LivenessClient.requestSession, and a dispatch helper turns that response into onSuccess(null) or
 * onError. setConnection must run before any call.
 */
package app.face;

import handler.RequestHandler;

import callback.CallbackBase;

import logging.Logger2;

import org.json.JSONObject;

import app.records.ItemRecord;
import app.records.ItemSummary;

import request.ImageUpload;
import request.ResultCallback;
import request.SearchRequest;

// Request codes are resolved to HTTP calls in PersonGroupRequest.performRequest
public final class PersonGroupClient implements RequestHandler {
    /**
     * Stored as a LivenessApi, but write calls cast it to LivenessClient. setConnection only
     * accepts a LivenessClient, so the cast holds once it has run. It must run before any request.
     */
    private LivenessApi connection;

    /**
     * Turns a write response into a callback call. Success calls onSuccess(null), so callers never
     * get a body. Failure calls onError with the response error. The five dispatch helpers below
     * behave the same and differ only in test order.
     */
    private static void dispatchResult(CallbackBase callback, ResponseWrapper response) {
      if (response.success) {
        callback.onSuccess(null);
      } else {
        callback.onError(response.getErrorMessage());
      }
    }

    private static void dispatchPersonDeleted(CallbackBase callback, ResponseWrapper response) {
      if (!response.success) {
        callback.onError(response.getErrorMessage());
      } else {
        callback.onSuccess(null);
      }
    }

    private static void dispatchPersonImageDeleted(CallbackBase callback, ResponseWrapper response) {
      if (!response.success) {
        callback.onError(response.getErrorMessage());
      } else {
        callback.onSuccess(null);
      }
    }

    private static void dispatchGroupPersonsUpdated(CallbackBase callback, ResponseWrapper response) {
      if (response.success) {
        callback.onSuccess(null);
      } else {
        callback.onError(response.getErrorMessage());
      }
    }

    private static void dispatchGroupUpdated(CallbackBase callback, ResponseWrapper response) {
      if (response.success) {
        callback.onSuccess(null);
      } else {
        callback.onError(response.getErrorMessage());
      }
    }

    private static void dispatchPersonUpdated(CallbackBase callback, ResponseWrapper response) {
      if (!response.success) {
        callback.onError(response.getErrorMessage());
      } else {
        callback.onSuccess(null);
      }
    }

  public final void setConnection(LivenessClient connection) {
        this.connection = connection;
    }

    @Override
    public void getPersonImages(String groupId, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        // Code 5 maps to GET /api/persons/{groupId}/images; no paging fields are set, so no page
        // query is added.
        options.count = 5;
        options.path = groupId;
        ResponseHandler task = new ResponseHandler(2, connection);
        task.execute(options, callback);
    }

    @Override
    public void getPersonGroups(String proxyId, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        // Code 9 maps to GET /api/persons/{proxyId}/groups, the same code that getPersonGroupsPage
        // uses with paging.
        options.count = 9;
        options.path = proxyId;
        ResponseHandler task = new ResponseHandler(4, connection);
        task.execute(options, callback);
    }

    @Override
    public void createPerson(String groupCode, JSONObject groupPayload, String[] response, CallbackBase paramsCallback) {
        ImageOptions options = new ImageOptions();
        // Code 2 maps to POST /api/persons, sending as the body the ItemSummary built from the
        // code and the payload.
        options.count = 2;
        options.name = new ItemSummary.Builder().setName(groupCode).setMetadata(groupPayload).build();

        ResponseHandler task = new ResponseHandler(0, connection);
        task.execute(options, paramsCallback);
    }

    @Override
    public void searchPersons(SearchRequest data,
                  CallbackBase paramsCallback) {
        // A null request returns at once, so the callback is never called.
        if (data == null) {
            return;
        }

        ImageOptions options = new ImageOptions();
        // Code 17 maps to POST /api/search, with the request's JSON as the body.
        options.count = 17;
        options.name = data.toJson();

        ResponseHandler task = new ResponseHandler(6, connection);
        task.execute(options, paramsCallback);
    }

    @Override
    public void updateGroupPersons(String personId, ResultCallback link, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        options.path = personId;
        // Code 16 maps to PUT /api/groups/{personId}/persons, so the id given here fills the group
        // segment of the path.
        options.count = 16;
        options.name = link.toJson();

        ((LivenessClient) connection).requestSession(options, (response) -> {
            dispatchGroupPersonsUpdated(callback, response);
        });
    }

    @Override
    public void getGroupPersons(String groupId, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        // Code 11 maps to GET /api/groups/{groupId}/persons.
        options.count = 11;
        options.path = groupId;
        ResponseHandler executor = new ResponseHandler(1, connection);
        executor.execute(options, callback);
    }

    @Override
    public void getGroup(String groupCode, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        // Code 15 maps to GET /api/groups/{groupCode}.
        options.count = 15;
        options.path = groupCode;
        ResponseHandler handler = new ResponseHandler(5, connection);
        handler.execute(options, callback);
    }

    @Override
    public void getGroupsPage(int idx, int itemsPerPage, CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        // Shares code 10 with getGroups, and only the paging differs. For example, idx 2 and
        // itemsPerPage 20 give GET /api/groups?page=2&size=20.
        options.count = 10;
        options.minWidth = idx;
        options.minHeight = itemsPerPage;
        ResponseHandler processor = new ResponseHandler(4, connection);
        processor.execute(options, callback);
    }

    @Override
    public void updatePerson(ItemSummary data,
                  CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        options.path = data.getId();
        // Code 3 maps to PUT /api/persons/{id}, taking both the id and the body from the same
        // ItemSummary.
        options.count = 3;
        options.name = data.toJson();

        ((LivenessClient) connection).requestSession(options, (response) -> {
            dispatchPersonUpdated(callback, response);
        } );
    }

    @Override
    public void addPersonImage(String key,
                  ImageUpload options,
                  CallbackBase callback) {
        ImageOptions params = new ImageOptions();
        // Code 6 maps to POST /api/persons/{key}/images. The body is a JSON object with one
        // "image" key; if putting that key fails, the error is logged and the object is sent
        // without it.
        params.count = 6;
        params.path = key;

        if (options != null) {
            JSONObject parent = new JSONObject();
            try {
                parent.put("image", options.getImage());
            } catch (Exception e) {
                Logger2.error(e);
            }
            params.name = parent.toString();
        }

        ResponseHandler handler = new ResponseHandler(3, connection);
        handler.execute(params, callback);
    }

    @Override
    public void getGroupPersonsPage(String userId, int query, int max, CallbackBase callback) {
        ImageOptions params = new ImageOptions();
        // Same route as getGroupPersons with page and size appended: query is the page index and
        // max is the page size.
        params.count = 11;
        params.path = userId;
        params.minWidth = query;
        params.minHeight = max;
        ResponseHandler reqProcessor = new ResponseHandler(1, connection);
        reqProcessor.execute(params, callback);
    }

    @Override
    public void updateGroup(ItemRecord identifier,
                  CallbackBase callback) {
        ImageOptions options = new ImageOptions();
        options.path = identifier.getId();
        // Code 13 maps to PUT /api/groups/{id}, with the id and the body both taken from the same
        // ItemRecord.
        options.count = 13;
        options.name = identifier.toJson();

        ((LivenessClient) connection).requestSession(options, (response) -> {
            dispatchGroupUpdated(callback, response);
        });
    }

    @Override
    public void getGroups(CallbackBase listener) {
        ImageOptions options = new ImageOptions();
        // With paging left unset, code 10 yields a plain GET /api/groups.
        options.count = 10;
        ResponseHandler reqProcessor = new ResponseHandler(4, connection);
        reqProcessor.execute(options, listener);
    }

    @Override
    public void createGroup(String key, JSONObject data,
                  CallbackBase paramsListener) {
        ImageOptions params = new ImageOptions();
        // Code 12 maps to POST /api/groups, with an ItemRecord built from key and data as the
        // body.
        params.count = 12;
        params.name = new ItemRecord.Builder().setName(key).setMetadata(data).build();

        ResponseHandler postProcessor = new ResponseHandler(5, connection);
        postProcessor.execute(params, paramsListener);
    }

    @Override
    public void deleteGroup(String code, CallbackBase listener) {
        ImageOptions request = new ImageOptions();
        request.path = code;
        // Code 14 maps to DELETE /api/groups/{code}.
        request.count = 14;

        ((LivenessClient) connection).requestSession(request, (response) -> {
            dispatchResult(listener, response);
        });
    }

    @Override
    public void getPersonGroupsPage(String userId, int lowerThreshold, int upperThreshold, CallbackBase pairingEntryCallback) {
        ImageOptions params = new ImageOptions();
        // lowerThreshold and upperThreshold become the page index and page size of GET
        // /api/persons/{userId}/groups.
        params.count = 9;
        params.path = userId;
        params.minWidth = lowerThreshold;
        params.minHeight = upperThreshold;
        ResponseHandler handler = new ResponseHandler(4, connection);
        handler.execute(params, pairingEntryCallback);
    }

    @Override
    public void getPersonImagesPage(String groupCode, int startIndex,
                  int maxLength, CallbackBase listener) {
        ImageOptions options = new ImageOptions();
        // startIndex becomes the page and maxLength the size; the order of the two assignments
        // does not matter.
        options.count = 5;
        options.path = groupCode;
        options.minHeight = maxLength;
        options.minWidth = startIndex;
        ResponseHandler reqProcessor = new ResponseHandler(2, connection);
        reqProcessor.execute(options, listener);
    }

    @Override
    public void getPerson(String groupCode, CallbackBase listener) {
        ImageOptions options = new ImageOptions();
        // Code 1 maps to GET /api/persons/{groupCode}.
        options.count = 1;
        options.path = groupCode;
        ResponseHandler processor = new ResponseHandler(0, connection);
        processor.execute(options, listener);
    }

    @Override
    public void getPersonImage(String name, String typeCode,
                  CallbackBase paramsListener) {
        ImageOptions options = new ImageOptions();
        options.count = 7;
        // performRequest splits path on underscores and uses the first two parts. So "p1" and
        // "front" give GET /api/persons/p1/images/front, read as non-JSON, and neither part may
        // contain an underscore.
        options.path = name + "_" + typeCode;
        ResponseHandler myTask = new ResponseHandler(7, connection);
        myTask.execute(options, paramsListener);
    }

    @Override
    public void deletePersonImage(String name, String typeCode,
                  CallbackBase listener) {
        ImageOptions param = new ImageOptions();
        param.count = 8;
        // Built the same way as getPersonImage, but code 8 turns the same route into a DELETE.
        param.path = name + "_" + typeCode;

        ((LivenessClient) connection).requestSession(param, (response) -> {
            dispatchPersonImageDeleted(listener, response);
        });
    }

    @Override
    public void deletePerson(String userId, CallbackBase listener) {
        ImageOptions parameters = new ImageOptions();
        parameters.path = userId;
        // Code 4 maps to DELETE /api/persons/{userId}.
        parameters.count = 4;

        ((LivenessClient) connection).requestSession(parameters, (response) -> {
            dispatchPersonDeleted(listener, response);
        });
    }
}
