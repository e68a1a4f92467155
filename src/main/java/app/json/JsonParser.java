/*
 * Defines a parser that turns a JSONObject and a TimeProvider into a ParsedItem, or throws
 * JSONException.
 */
package app.json;

import time.TimeProvider;

import items.ParsedItem;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {

    ParsedItem parse(TimeProvider callback, JSONObject data) throws JSONException;

}
