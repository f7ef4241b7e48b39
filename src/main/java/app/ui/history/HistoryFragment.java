/*
 * Draws three combined column-and-line charts of drink history, each with a dashed line at the
 * daily target: hourly totals from getHourlySummary, one week and one month. onCreate runs
 * initialize, which reads the target and creates the week and month calendars. onCreateView then
 * binds the views, whose last step is refreshCharts, and fills the weekday captions. The four
 * buttons move weekCalendar or monthCalendar and redraw only that chart through populateChart,
 * which also writes the average texts and the weekday marks. initialize must run before any chart
 * is drawn, since populateChart uses repository and dailyTarget.
 */
package app.ui.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.water.WaterDrinkDbHelper;

import com.jaldarel.waterdrink.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Constant values, so they can serve as case labels in populateChart's switches; any other
     * chartType writes no summary text at all.
     */
    private final int modeDay = 1, modeWeek = 2, modeMonth = 3;

    // Views
    private ComboLineColumnChartView dayChart, weekChart, monthChart;
    private TextView weekText, monthText, averageWeekText, averageMonthText, averagePercentText,
            averageFrequencyText, mondayText, tuesdayText, wednesdayText, thursdayText, fridayText,
            saturdayText, sundayText;
    /**
     * Weekday captions with Monday first; in week mode, position i of a week summary is drawn onto
     * the view at index i of this list.
     */
    private ArrayList<TextView> dayTextViews = new ArrayList<>();
    private Button nextWeekButton, previousWeekButton, nextMonthButton, previousMonthButton;
    private FrameLayout adPlaceholder;

    // Logic
    private SharedPreferences preferences;
    /**
     * Read once in initialize; it is both the height of the target line and the threshold for
     * highlighted columns and weekday marks.
     */
    private int dailyTarget;
    private HistoryListener listener;
    private WaterDrinkDbHelper repository;
    private Calendar weekCalendar;
    private Calendar monthCalendar;

    public HistoryFragment() {
    }

    /**
     * Renders historyData into chartView in two passes over the labels. The first builds the flat
     * target line and the per-mode counts behind the summary texts; the second builds one column
     * and one axis label per entry. It finishes by fixing the viewport so the chart starts at
     * zero.
     */
    private void populateChart(HistoryData historyData, ComboLineColumnChartView chartView, int chartType) {
        float lineValue = dailyTarget;

        SimpleColumnChartValueFormatter wholeNumberFormatter = new SimpleColumnChartValueFormatter();
        // Collections.max throws NoSuchElementException for an empty list, so values needs at
        // least one entry; each values.get(i) below also needs values to be at least as long as
        // labels.
        float maxValue = Collections.max(historyData.getValues());
        wholeNumberFormatter.setDecimalDigitsNumber(0);

        List<Line> lineList = new ArrayList<>();
        List<PointValue> lineValues = new ArrayList<>();

        int sumOfDays = 0, sumOfWeek = 0, daysWithWD_week = 0, sumOfMonth = 0, daysWithWD_month = 0;


        for (int i = 0; i < historyData.getLabels().size(); i++) {
            // Every point has the same y, so the target line is horizontal across all label
            // positions.
            lineValues.add(new PointValue(i, lineValue));

            switch (chartType) {
                case modeDay:
                    // Counts slots with a positive value, for example 3 for hourly values 0, 250,
                    // 0, 500, 300.
                    if (historyData.getValues().get(i) > 0) sumOfDays++;
                    break;
                case modeWeek:
                    // The test is strictly above the target, so a day that exactly meets the
                    // target is not marked, and a mark from an earlier week is cleared.
                    if (historyData.getValues().get(i) > dailyTarget)
                        dayTextViews.get(i).setBackgroundResource(R.drawable.week_day_done_shape);
                    else
                        dayTextViews.get(i).setBackgroundResource(0);
                    // Days at zero add to neither the sum nor the count, so the average covers
                    // only days with entries: 1500, 0, 2500 give 4000 / 2 = 2000.
                    if (historyData.getValues().get(i) > 0) {
                        daysWithWD_week++;
                        sumOfWeek += historyData.getValues().get(i);
                    }
                    break;
                case modeMonth:
                    if (historyData.getValues().get(i) > 0) {
                        daysWithWD_month++;
                        sumOfMonth += historyData.getValues().get(i);
                    }
                    break;
            }
        }

        switch (chartType) {
            case modeDay:
                averageFrequencyText.setText(Integer.toString(sumOfDays));
                break;
            case modeWeek:
                // The guard keeps an empty week from dividing by zero and leaves the text blank;
                // the division is integer, so 4001 / 2 shows 2000.
                if (daysWithWD_week > 0)
                    averageWeekText.setText(getString(R.string.unit_volume_ml, sumOfWeek / daysWithWD_week));
                else
                    averageWeekText.setText("");
                break;
            case modeMonth:
                if (daysWithWD_month > 0) {
                    int averageMonth = sumOfMonth / daysWithWD_month;
                    averageMonthText.setText(getString(R.string.unit_volume_ml, averageMonth));
                    // Integer percent of the target: an average of 1500 against a target of 2000
                    // gives 150000 / 2000 = 75. dailyTarget must not be 0 here, or the division
                    // throws ArithmeticException.
                    averagePercentText.setText(getString(R.string.unit_volume_percent, (averageMonth * 100) / dailyTarget));
                } else {
                    averageMonthText.setText("");
                    averagePercentText.setText("");
                }
                break;
        }

        Line targetLine = new Line(lineValues);
        targetLine.setColor(Color.parseColor("#a4f7f7"));
        targetLine.setCubic(false);

        // Lines are off here for the day chart and points are off for every chart, so the day
        // chart draws no target line.
        if (chartView == dayChart)
            targetLine.setHasLines(false);
        else
            targetLine.setHasLines(true);

        targetLine.setHasPoints(false);
        // Dash pattern of 15 pixels drawn and 10 skipped, starting at phase 0.
        targetLine.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0.0f));
        targetLine.setStrokeWidth(1);

        lineList.add(targetLine);
        LineChartData lineData = new LineChartData(lineList);

        List<AxisValue> axisXValues = new ArrayList<>();
        List<Column> columnList = new ArrayList<>();

        for (int i = 0; i < historyData.getLabels().size(); i++) { // Chart Labels
            List<SubcolumnValue> columnValues = new ArrayList<>();
            // Runs once, so each column has a single subcolumn.
            for (int j = 0; j < 1; j++) {
                // Same strict comparison as the weekday marks: a value equal to the target gets
                // the lighter color, which is also the target line's color.
                if (historyData.getValues().get(i) > dailyTarget)
                    columnValues.add(new SubcolumnValue(historyData.getValues().get(i), Color.parseColor("#03dfe7")));
                else
                    columnValues.add(new SubcolumnValue(historyData.getValues().get(i), Color.parseColor("#a4f7f7")));
            }
            axisXValues.add(new AxisValue(i).setLabel(historyData.getLabels().get(i)));
            Column column = new Column(columnValues);
            // Zero values get no value label, so empty slots show no 0 above them.
            if (historyData.getValues().get(i) != 0) {
                column.setHasLabels(true);
                column.setFormatter(wholeNumberFormatter);
            }
            columnList.add(column);
        }
        ColumnChartData columnData = new ColumnChartData(columnList);
        ComboLineColumnChartData comboData = new ComboLineColumnChartData(columnData, lineData);
        Axis axisY = new Axis().setHasLines(false);
        Axis axisX = new Axis(axisXValues).setHasLines(false);
        comboData.setAxisYLeft(axisY);
        comboData.setAxisXBottom(axisX);
        comboData.setValueLabelBackgroundEnabled(true);

        chartView.setComboLineColumnChartData(comboData);
        // Copies the viewport computed from the new data, then pins the bottom to 0 so bars start
        // at the axis.
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.bottom = 0;
        // Sets top 500 above the larger of the peak and the target, which keeps the target line
        // inside the chart. The day chart uses only its peak. With a peak of 1800 and a target of
        // 2000, week and month get 2500 and day gets 2300.
        if (chartView == dayChart || maxValue > lineValue)
            viewport.top = maxValue + 500;
        else
            viewport.top = lineValue + 500;

        chartView.setMaximumViewport(viewport); // add some top margin
        // Setting the maximum and current viewports to the same box starts the chart fully zoomed
        // out; horizontal zoom then narrows only the x range.
        chartView.setCurrentViewport(viewport);
        chartView.setZoomType(ZoomType.HORIZONTAL);
    }


    /**
     * Moves monthCalendar by shift months and redraws the month chart. The field keeps its value
     * between clicks, so two presses of next move two months ahead.
     */
    private void shiftMonth(int shift) {
        // Calendar is lenient by default, so December plus one rolls over to January of the next
        // year. Day 1 keeps the shifted month: a 31st or a week's start could fall in another.
        monthCalendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH) + shift);
        // Title is the two-digit month and the four-digit year, separated by a dot.
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM.yyyy");
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        String dateString = monthYearFormat.format(monthCalendar.getTime());
        populateChart(repository.getMonthSummary(monthCalendar), monthChart, modeMonth);
        monthText.setText("" + dateString);
    }

    /**
     * Moves weekCalendar by shift weeks through WEEK_OF_MONTH; leniency carries the result into
     * the neighbouring month when it leaves the current one.
     */
    private void shiftWeek(int shift) {
        weekCalendar.set(Calendar.WEEK_OF_MONTH, weekCalendar.get(Calendar.WEEK_OF_MONTH) + shift);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
        // With the German locale the first day is Monday. After Sunday is set below, the calendar
        // rests on the Sunday of that same week, and that is the date getWeekSummary receives.
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());
        String dateFormatWeekStart = dateFormat.format(weekCalendar.getTime());
        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String dateFormatWeekEnd = dateFormat.format(weekCalendar.getTime());
        weekChart.invalidate();
        populateChart(repository.getWeekSummary(weekCalendar), weekChart, modeWeek);
        // Caption runs from the week's first day to its Sunday, both shown as day.month.
        weekText.setText(dateFormatWeekStart + " - " + dateFormatWeekEnd);
    }

    /**
     * Called from onCreate, before onCreateView, so repository, dailyTarget and both calendars
     * exist by the time bindViews calls refreshCharts.
     */
    private void initialize() {
        repository = new WaterDrinkDbHelper(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Key target, with 2000 when it is absent. This class reads it only here, so a new target
        // shows only after the fragment is created again.
        dailyTarget = preferences.getInt("target", 2000);

        // Separate instances, so week and month navigation move independently; the German locale
        // makes Monday the first day of the week.
        weekCalendar = Calendar.getInstance(Locale.GERMANY);
        monthCalendar = Calendar.getInstance(Locale.GERMANY);
    }

    private void bindViews(View view) {
        weekText = view.findViewById(R.id.text_view_week);
        monthText = view.findViewById(R.id.text_view_month);
        averageWeekText = view.findViewById(R.id.text_view_average_week);
        averageMonthText = view.findViewById(R.id.text_view_average_month);
        averagePercentText = view.findViewById(R.id.text_view_average_percent);
        averageFrequencyText = view.findViewById(R.id.text_view_average_frequency);

        mondayText = view.findViewById(R.id.text_view_monday);
        tuesdayText = view.findViewById(R.id.text_view_tuesday);
        wednesdayText = view.findViewById(R.id.text_view_wednesday);
        thursdayText = view.findViewById(R.id.text_view_thursday);
        fridayText = view.findViewById(R.id.text_view_friday);
        saturdayText = view.findViewById(R.id.text_view_saturday);
        sundayText = view.findViewById(R.id.text_view_sunday);
        // Index i in week mode maps to these views in this exact order. A recreated view replaces
        // the old ones.
        dayTextViews.clear();
        dayTextViews.add(mondayText);
        dayTextViews.add(tuesdayText);
        dayTextViews.add(wednesdayText);
        dayTextViews.add(thursdayText);
        dayTextViews.add(fridayText);
        dayTextViews.add(saturdayText);
        dayTextViews.add(sundayText);

        nextWeekButton = view.findViewById(R.id.button_next_week);
        previousWeekButton = view.findViewById(R.id.button_previous_week);

        nextMonthButton = view.findViewById(R.id.button_next_month);
        previousMonthButton = view.findViewById(R.id.button_previous_month);
        nextWeekButton.setOnClickListener(this);
        previousWeekButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);

        adPlaceholder = view.findViewById(R.id.fl_adplaceholder);

        // Charts are bound last, just before refreshCharts, which also needs every text view and
        // dayTextViews bound above.
        dayChart = view.findViewById(R.id.chart_day);
        weekChart = view.findViewById(R.id.chart_week);
        monthChart = view.findViewById(R.id.chart_month);

        // Populate history charts with data
        refreshCharts();
    }

    /**
     * Factory that attaches an empty arguments bundle; this class never reads arguments back.
     */
    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void fillWeekdayLabels() {
        // Takes the current week only to get label text. At most seven labels can be shown. The
        // week starts on Monday, as dayTextViews and weekCalendar do.
        ArrayList<String> weekdayLabels = repository.getWeekSummary(Calendar.getInstance(Locale.GERMANY)).getLabels();
        for (int i = 0; i < weekdayLabels.size(); i++) {
            dayTextViews.get(i).setText(weekdayLabels.get(i));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Each button steps one week or month forward or back; clicks on any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.button_next_week:
                shiftWeek(1);
                break;
            case R.id.button_previous_week:
                shiftWeek(-1);
                break;
            case R.id.button_next_month:
                shiftMonth(1);
                break;
            case R.id.button_previous_month:
                shiftMonth(-1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        bindViews(view);
        // Runs after bindViews, which fills the dayTextViews that the captions are written into.
        fillWeekdayLabels();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its host.
        listener = null;
    }

    /**
     * Redraws all three charts at the current calendar positions. The last line replaces the
     * day-mode count of positive slots, which populateChart wrote, with countTodayEntries.
     */
    public void refreshCharts() {
        populateChart(repository.getHourlySummary(), dayChart, modeDay);
        populateChart(repository.getWeekSummary(weekCalendar), weekChart, modeWeek);
        populateChart(repository.getMonthSummary(monthCalendar), monthChart, modeMonth);
        averageFrequencyText.setText(Integer.toString(repository.countTodayEntries()));
    }

    public interface HistoryListener {
    }
}
