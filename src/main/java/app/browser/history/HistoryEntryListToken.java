/*
 * Gives Gson the list type for parsing stored history records.
 */
package app.browser.history;

import java.util.ArrayList;

import json.TypeReference;

class HistoryEntryListToken extends TypeReference<ArrayList<BrowserRecord>> {
    public HistoryEntryListToken() {}
}
