/*
 * Captures the generic type ArrayList<String> as a Gson TypeToken by subclassing it.
 */
package fi.telretix.shye.controllers.database_controller;

import java.util.ArrayList;

class StringListType extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    public StringListType() {}
}
