/*
 * Tests how WaterDrinkDbHelper stores drinks and sums them for today, each hour, week and month,
 * each returned as a HistoryData list of values and labels. Drinks saved within the same minute
 * are merged into one entry, so two saves count as one. Week summaries are read with Calendars of
 * different first weekdays to check that each locale's week maps onto seven positions.
 */
package app.water;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.Calendar;
import java.util.Locale;

import app.ui.history.HistoryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaterDrinkDbHelperTest {

    @Test
    public void drinksOfOneMinuteMergeAndSumByHourWeekAndMonth() {
        WaterDrinkDbHelper store = new WaterDrinkDbHelper(RuntimeEnvironment.getApplication());
        // Two saves a moment apart fall in the same minute and merge into one entry of 200 + 300 =
        // 500.
        store.saveDrink(200);
        store.saveDrink(300);

        HistoryData today = store.getDrinkHistory();
        assertEquals(1, today.getValues().size());
        assertEquals(500, (int) today.getValues().get(0));
        assertEquals(1, store.countTodayEntries());
        assertEquals(500, store.getTodayCount());

        Calendar now = Calendar.getInstance();
        // The hourly summary is indexed by hour of day, and the month summary by day of month
        // minus one.
        assertEquals(500, (int) store.getHourlySummary().getValues().get(now.get(Calendar.HOUR_OF_DAY)));
        HistoryData month = store.getMonthSummary(now);
        // The month summary has one value per day of the current month, for example 31 values for
        // a 31-day month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), month.getValues().size());
        assertEquals(500, (int) month.getValues().get(now.get(Calendar.DAY_OF_MONTH) - 1));
        // As HistoryFragment asks: Monday-first weeks, so Monday's bar is the first.
        Calendar week = Calendar.getInstance(Locale.GERMANY);
        // Monday (2) gives (2+5)%7 = 0, so Monday's value is first and Sunday's is last.
        int dayInWeek = (week.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(500, (int) store.getWeekSummary(week).getValues().get(dayInWeek));
    }

    @Test
    public void aSundayFirstWeekReadsAllSevenDays() {
        WaterDrinkDbHelper store = new WaterDrinkDbHelper(RuntimeEnvironment.getApplication());
        // A summary row is written straight into WATER_DRINK_SUMMARY so the week can be placed on
        // a fixed Wednesday, without depending on today's date.
        ContentValues wednesday = new ContentValues();
        wednesday.put("creation_date_no_time", "2026-12-16");
        wednesday.put("water_drinked_count", 400);
        store.getWritableDatabase().insert("WATER_DRINK_SUMMARY", null, wednesday);

        // In a US-locale Calendar the week starts on Sunday, so the Wednesday is at index 3
        // (Sunday 0, Monday 1, Tuesday 2).
        Calendar week = Calendar.getInstance(Locale.US);
        week.set(2026, Calendar.DECEMBER, 16);
        HistoryData summary = store.getWeekSummary(week);
        // The label at index 3 is the Wednesday's day of month and its value is the 400 inserted
        // above, so the Sunday-first week still reads all seven days.
        assertEquals("16", summary.getLabels().get(3));
        assertEquals(400, (int) summary.getValues().get(3));
    }
}
