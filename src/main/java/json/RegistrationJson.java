package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the two JSON parts of an e-mail list subscription (ApiClient.subscribeToEmailList): the
 * ids of the lists the contact joins and the contact's attributes.
 */
public final class RegistrationJson {

    /**
     * The contact joins the one list of the given phase, e.g. phase 5 gives [5].
     */
    public static JSONArray buildPhases(int phaseId) {
        JSONArray listIds = new JSONArray();
        listIds.put(phaseId);
        return listIds;
    }

    /**
     * The first name and the coach as contact attributes. A null value leaves its key out.
     */
    public static JSONObject buildUser(String firstName, String coach) {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("FIRSTNAME", firstName);
            attributes.put("COACH", coach);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributes;
    }
}
