/*
 * Gives Gson the list type for parsing the stored search queries.
 */
package app.browser.history;

import java.util.ArrayList;

import json.TypeReference;

class HistoryStringListToken extends TypeReference<ArrayList<String>> {
    public HistoryStringListToken() {}
}
