/*
 * Downloads text through AppUtils.downloadText, reads its observations array, and returns
 * date/value maps for the entries whose value is numeric. An empty download or malformed JSON
 * gives back the list built so far, which may be empty.
 */
package app.finance;

import com.android.calculator3.Calculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MortgageRateParser {

    public static final String[] mortgageSeriesIds = new String[]{
            "MORTGAGE15US", "MORTPTS15US",
            "MORTGAGE30US", "MORTPTS30US",
            "MORTGAGE5US", "MORTPTS5US"};

    public static List parseObservations(String json) {
        List data = new ArrayList();
        try {
            // The parameter is handed to downloadText as its source; the JSON that gets parsed is
            // the downloaded text.
            String value = AppUtils.downloadText(json);
            if (value == null || "".equals(value)) {
                return data;
            }
            // A JSONException mid-loop still returns data with the entries added before the
            // failure, since the list is filled in place.
            return parseObservationsToList(new JSONObject(value).getJSONArray("observations"), data);
        } catch (JSONException e) {
            e.printStackTrace();
            return data;
        }
    }

    // Keeps only observations with a numeric value, as date/value maps
    private static List<HashMap<String, String>> parseObservationsToList(
            JSONArray jsonObservations, final List<HashMap<String, String>> returnList) throws JSONException {
        HashMap<String, String> map;

        for (int i = 0; i < jsonObservations.length(); i++) {
            map = new HashMap<String, String>();
            final JSONObject observation = (JSONObject) jsonObservations.get(i);
            final String date = observation.getString("date");
            final String value = observation.getString("value");
            if (Calculator.isNumeric(value)) {
                // The value is cast to float before being turned back into a string, so it keeps
                // only float precision, about seven significant digits.
                map.put("value", "" + (float)AppUtils.parseDoubleLoose(value).doubleValue());
                map.put("date", date);
                returnList.add(map);
            }
        }
        return returnList;
    }
}
