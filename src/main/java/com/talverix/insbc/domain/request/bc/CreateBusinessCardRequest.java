/*
 * Builds the POST body {"business_card":{...}} from the card's own JSON tree. It adds the user's
 * remote id, the remote ids of the obverse and reverse backgrounds when set, and one array of
 * editor objects per side. The public method reads the current user from LocalUserManager, while
 * the package-level overload takes the user directly. UpdateBusinessCardRequest inherits this
 * whole body.
 */
package com.talverix.insbc.domain.request.bc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.request.IRestPostRequest;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.manager.user.LocalUserManager;

import java.util.List;

public class CreateBusinessCardRequest implements IRestPostRequest {
    /**
     * Plain Gson, without the ownership adapter registered in MiniBusinessCard.
     */
    private static Gson gson = new Gson();

    protected BusinessCard businessCard;

    public CreateBusinessCardRequest(BusinessCard businessCard) {
        this.businessCard = businessCard;
    }

    @Override
    public JsonObject toJsonServerForm() {
        User user = LocalUserManager.getCurrentUser();
        return toJsonServerForm(user);
    }

    JsonObject toJsonServerForm(User user) {
        JsonObject rootObject = new JsonObject();
        // The cast requires the card's tree to be a JSON object; the later add calls modify that
        // tree in place.
        JsonObject businessCardJson = (JsonObject) businessCard.toJsonTree();
        businessCardJson.addProperty("user_id", user.getRemoteId());
        // A side without a background omits its key entirely rather than writing null.
        addBackgroundInfo(businessCardJson, "background_obverse", businessCard.getBackgroundObverse());
        addBackgroundInfo(businessCardJson, "background_reverse", businessCard.getBackgroundReverse());
        businessCardJson.add("obverse", prepareBCEditorJsonArray(businessCard.getObverseBcEditorObjects()));
        businessCardJson.add("reverse", prepareBCEditorJsonArray(businessCard.getReverseBcEditorObjects()));
        rootObject.add("business_card", businessCardJson);
        return rootObject;
    }

    private void addBackgroundInfo(JsonObject businessCardJson, String serializedName, BackgroundPhoto bp) {
        if (bp != null) {
            businessCardJson.addProperty(serializedName, bp.getRemoteId());
        }
    }

    private JsonArray prepareBCEditorJsonArray(List<BusinessCardEditorObject> bceoList) {
        JsonArray result = new JsonArray();
        // Each editor object serializes itself with the plain Gson. An empty list gives [], and a
        // null list throws on iteration.
        for (BusinessCardEditorObject businessCardEditorObject : bceoList) {
            result.add(businessCardEditorObject.toJsonForm(gson));
        }
        return result;
    }
}
