/*
 * Tests the history screen by storing drinks through WaterDrinkDbHelper, opening the screen and
 * reading its labels and chart data. Averages, percentages and chart values are worked out from
 * the stored drinks and the `target` preference. The previous and next buttons move the shown week
 * and month, and averages for a period without drinks are empty. Weeks are Monday-first, so day
 * positions and expected labels come from a German-locale Calendar.
 */
package app.ui.history;

import static com.jaldarel.waterdrink.AppScreens.open;
import static com.jaldarel.waterdrink.AppScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldarel.waterdrink.R;
import com.jaldarel.waterdrink.main_screen.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.water.WaterDrinkDbHelper;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Both helpers cast without checks, so `id` must name a TextView, or a
     * ComboLineColumnChartView for `chart`.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ComboLineColumnChartData chart(MainActivity activity, int id) {
        return ((ComboLineColumnChartView) activity.findViewById(id)).getComboLineColumnChartData();
    }

    @Test
    public void chartsAndAveragesShowTodaysDrinksAgainstTheTarget() {
        // Target 1000 with drinks of 300 and 900 gives 1200 ml today, which is 120 % of the
        // target.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("target", 1000).commit();
        // Drinks are saved before the screen opens, so the fragment reads them when it builds its
        // views.
        WaterDrinkDbHelper store = new WaterDrinkDbHelper(RuntimeEnvironment.getApplication());
        store.saveDrink(300);
        store.saveDrink(900);

        MainActivity activity = open(R.id.navigation_history);

        // One day has drinks, so the average frequency is 1 and both the week and month averages
        // equal that day's 1200 ml.
        assertEquals("1", text(activity, R.id.text_view_average_frequency));
        assertEquals("1200 ml", text(activity, R.id.text_view_average_week));
        assertEquals("1200 ml", text(activity, R.id.text_view_average_month));
        assertEquals("120 %", text(activity, R.id.text_view_average_percent));

        ComboLineColumnChartData day = chart(activity, R.id.chart_day);
        // The day chart has one column per hour, and today's whole 1200 ml falls in the column for
        // the current hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(24, day.getAxisXBottom().getValues().size());
        assertEquals(1200f, day.getColumnChartData().getColumns().get(hour).getValues().get(0).getValue(), 0f);
        // The day chart's line has no segments drawn, while the week chart's line is drawn at the
        // 1000 ml target.
        assertFalse(day.getLineChartData().getLines().get(0).hasLines());

        ComboLineColumnChartData week = chart(activity, R.id.chart_week);
        assertEquals(7, week.getColumnChartData().getColumns().size());
        assertTrue(week.getLineChartData().getLines().get(0).hasLines());
        assertEquals(1000f, week.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
        // With a 1200 ml day and a 1000 ml target, the week chart's maximum viewport top is
        // expected at 1700.
        assertEquals(1700f, ((ComboLineColumnChartView) activity.findViewById(R.id.chart_week)).getMaximumViewport().top, 0f);
    }

    @Test
    public void weekAndMonthButtonsMoveThroughTheCalendar() {
        MainActivity activity = open(R.id.navigation_history);
        // In a German-locale Calendar the week starts on Monday, so setting MONDAY always moves
        // back to this week's Monday, even on a Sunday. Sunday is then Monday plus 6 days, giving
        // the shown label "dd.MM - dd.MM".
        Calendar monday = Calendar.getInstance(Locale.GERMANY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM");
        String thisWeek = dayFormat.format(monday.getTime()) + " - " + dayFormat.format(sunday.getTime());

        // Going forward and then back one week must restore exactly the current week's label.
        activity.findViewById(R.id.button_next_week).performClick();
        assertNotEquals(thisWeek, text(activity, R.id.text_view_week));
        activity.findViewById(R.id.button_previous_week).performClick();
        assertEquals(thisWeek, text(activity, R.id.text_view_week));

        activity.findViewById(R.id.button_previous_month).performClick();
        Calendar lastMonth = Calendar.getInstance();
        // The month label is expected as "MM.yyyy" for the month before the current one.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MM.yyyy").format(lastMonth.getTime()), text(activity, R.id.text_view_month));
    }

    @Test
    public void marksAveragesAndLabelsFollowTheShownPeriodAndView() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("target", 1000).commit();
        // A single 1200 ml drink today marks today's weekday label with a background.
        new WaterDrinkDbHelper(RuntimeEnvironment.getApplication()).saveDrink(1200);
        MainActivity activity = open(R.id.navigation_history);
        int[] days = {R.id.text_view_monday, R.id.text_view_tuesday, R.id.text_view_wednesday,
                R.id.text_view_thursday, R.id.text_view_friday, R.id.text_view_saturday, R.id.text_view_sunday};
        Calendar monday = Calendar.getInstance(Locale.GERMANY);
        // Maps DAY_OF_WEEK to a Monday-first index: Monday (2) gives (2+5)%7 = 0 and Sunday (1)
        // gives 6, matching the order of `days`.
        int today = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertNotNull(activity.findViewById(days[today]).getBackground());

        // The next week and month hold no drinks.
        activity.findViewById(R.id.button_next_week).performClick();
        // In the next week no day is marked, and the week average text is empty rather than "0
        // ml".
        assertNull(activity.findViewById(days[today]).getBackground());
        assertEquals("", text(activity, R.id.text_view_average_week));
        activity.findViewById(R.id.button_next_month).performClick();
        assertEquals("", text(activity, R.id.text_view_average_month));
        assertEquals("", text(activity, R.id.text_view_average_percent));

        // A recreated view gets the days of month of this Monday-first week.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment history = screen(activity);
        // Detaching and attaching the fragment destroys and rebuilds its view, so the labels come
        // from a fresh view.
        fragments.beginTransaction().detach(history).commitNow();
        fragments.beginTransaction().attach(history).commitNow();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // After the rebuild, the Monday label holds the day of month of this week's Monday, not a
        // day from the week or month shown before.
        assertEquals(new SimpleDateFormat("dd").format(monday.getTime()), text(activity, R.id.text_view_monday));
    }
}
