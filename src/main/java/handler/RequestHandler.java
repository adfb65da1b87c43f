/*
 * Declares the person and group operations of the face web API. Every method returns nothing
 * directly and hands its result to the CallbackBase given as its last argument. Listings come in
 * two forms: a plain call and a Page call that also takes a page number and a page size.
 */
package handler;

import app.records.ItemRecord;
import app.records.ItemSummary;

import callback.CallbackBase;

import org.json.JSONObject;

import request.ImageUpload;
import request.ResultCallback;
import request.SearchRequest;

/**
 * Person and group database of the face web API; each result arrives through the callback.
 */
public interface RequestHandler {
    void getPersonImages(String personId, CallbackBase callback);

    void getPersonGroups(String personId, CallbackBase callback);

    void createPerson(String name, JSONObject metadata, String[] groupIds, CallbackBase callback);

    /**
     * The request bundles group ids and a base64 image, plus a limit and a threshold that are left
     * out of its JSON when null.
     */
    void searchPersons(SearchRequest request, CallbackBase callback);

    /**
     * link is the ResultCallback of the request package, not the io one: it holds the person ids
     * to add to and remove from the group.
     */
    void updateGroupPersons(String groupId, ResultCallback link, CallbackBase callback);

    void getGroupPersons(String groupId, CallbackBase callback);

    void getGroup(String groupId, CallbackBase callback);

    void getGroupsPage(int page, int size, CallbackBase callback);

    void updatePerson(ItemSummary person, CallbackBase callback);

    void addPersonImage(String personId, ImageUpload image, CallbackBase callback);

    void getGroupPersonsPage(String groupId, int page, int size, CallbackBase callback);

    void updateGroup(ItemRecord group, CallbackBase callback);

    void getGroups(CallbackBase callback);

    void createGroup(String name, JSONObject metadata, CallbackBase callback);

    void deleteGroup(String groupId, CallbackBase callback);

    void getPersonGroupsPage(String personId, int page, int size, CallbackBase callback);

    void getPersonImagesPage(String personId, int page, int size, CallbackBase callback);

    void getPerson(String personId, CallbackBase callback);

    void getPersonImage(String personId, String imageId, CallbackBase callback);

    void deletePersonImage(String personId, String imageId, CallbackBase callback);

    void deletePerson(String personId, CallbackBase callback);
}
