/*
 * Gives Gson the list type for parsing the stored tabs.
 */
package app.browser.history;

import java.util.ArrayList;

import json.TypeReference;

class TabListToken extends TypeReference<ArrayList<BrowserTab>> {
    public TabListToken() {}
}
