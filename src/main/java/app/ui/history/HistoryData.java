/*
 * Carries the data for one history chart: values holds one amount per entry of labels, and
 * HistoryFragment reads values.get(i) for each label index i, so both lists must be the same
 * length and values must not be empty.
 */
package app.ui.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class HistoryData {
    SharedPreferences preferences;
    private ArrayList<Integer> values = new ArrayList<>();
    private ArrayList<String> labels;

    public HistoryData(Context context, ArrayList<Integer> values, ArrayList<String> labels) {
        this.labels = labels;
        this.values = values;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<Integer> getValues() {
        return values;
    }
}
