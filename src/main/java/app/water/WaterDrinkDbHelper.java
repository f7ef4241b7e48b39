/*
 * Stores each logged drink in one SQLite table keyed by text date strings, and reads it back as
 * totals for today, per hour, per day of the week and per day of the month. saveDrink writes at
 * most one row per minute and fills four date columns from the same moment. Every reader matches
 * or range-compares those strings rather than real dates. Each method opens its own database
 * handle and closes it before returning. Failures are printed and swallowed, so readers return
 * zero-filled data and saveDrink returns false.
 */
package app.water;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.ui.history.HistoryData;

public class WaterDrinkDbHelper extends SQLiteOpenHelper {
    /**
     * Kept only to pass into each HistoryData the readers build.
     */
    Context context;
    public WaterDrinkDbHelper(Context context){
        // Version 1 with the default cursor factory; the table is created through onCreate the
        // first time the database is opened.
        super(context, "WATER_DRINK_DB" , null ,1);
        this.context = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {


        // The date columns are text filled by saveDrink: creation_date_full is date-hour-minute,
        // creation_date_hour is date-hour, creation_date_no_time is the date alone, and
        // creation_datetime is the H:mm label shown in history. Hour and minute in the keys carry
        // no leading zero.
        db.execSQL("CREATE TABLE WATER_DRINK_SUMMARY(id INTEGER PRIMARY KEY AUTOINCREMENT,creation_date_full TEXT," +
                "creation_date_hour TEXT," +
                "creation_date_no_time TEXT," +
                "creation_datetime TEXT," +
                "water_drinked_count INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Sums the counts of every row whose date column equals today's yyyy-MM-dd, so the several
     * rows a day can hold (one per minute) add up to the day's total.
     */
    public int getTodayCount(){
        Calendar calendar = Calendar.getInstance();
        int today_drinked_count = 0;
        String sql = "SELECT water_drinked_count FROM WATER_DRINK_SUMMARY WHERE creation_date_no_time ='"+ new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            // moveToFirst is false for an empty result, so the loop is skipped and 0 is returned.
            if (cursor.moveToFirst()){
                do{
                    today_drinked_count = today_drinked_count + cursor.getInt(cursor.getColumnIndex("water_drinked_count"));
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            // Any failure is only printed; the sum gathered so far, possibly 0, is still returned.
            e.printStackTrace();

        }
        return  today_drinked_count;
    }

    /**
     * Returns the number of rows matched, not the amount drunk.
     */
    public int countTodayEntries(){
        Calendar calendar = Calendar.getInstance();
        int today_entries = 0;
        // Text comparison: a full key that starts with today's date, such as D-9-5, sorts after
        // the bare date D because it is longer, so all of today's rows pass; rows with later date
        // strings pass too.
        String sql = "SELECT *  FROM WATER_DRINK_SUMMARY WHERE creation_date_full >='"+ new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                do{
                    today_entries++;
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        return  today_entries;
    }

    public HistoryData getHourlySummary(){
        String sql;
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList<String> fullTimeDate = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        // Builds 24 zeroed buckets labelled 0 to 23 and, in the same positions, the hour keys
        // saveDrink writes, e.g. today-14 at index 14.
        for (int e = 0; e < 24; ++e) {
            values.add(0);
            keys.add(Integer.toString(e));
            fullTimeDate.add(currentDateTime + "-" + Integer.toString(e));
        }
        // The text >= filter returns every hour key of today and of any later date string; the
        // contains check below keeps only today's.
        sql = "SELECT *  FROM WATER_DRINK_SUMMARY WHERE creation_date_hour >='"+currentDateTime+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                do{
                    // A drink at 14:30 has hour key today-14 and adds to bucket 14, while rows
                    // with other dates find no match and are skipped.
                    if(fullTimeDate.contains(cursor.getString(cursor.getColumnIndex("creation_date_hour")))){
                        int position = fullTimeDate.indexOf(cursor.getString(cursor.getColumnIndex("creation_date_hour")));
                        values.set(position, values.get(position) + cursor.getInt(cursor.getColumnIndex("water_drinked_count")));

                    }

                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        return new HistoryData(context , values, keys);
    }
    /**
     * Sums counts for the seven days of the week containing the given calendar, in the locale's
     * week order, labelled by two-digit day of month.
     */
    public HistoryData getWeekSummary(Calendar calendar) {
        String sql;
        ArrayList<Integer> values = new ArrayList<>(Arrays.asList(0,0,0,0,0,0,0));
        ArrayList<String> fullTimeDate = new ArrayList<>();
        ArrayList<String> dayLabels = new ArrayList<>();

        // Works on a clone so the caller's calendar is not moved.
        Calendar temp = (Calendar)calendar.clone();
        temp.set(Calendar.DAY_OF_WEEK, temp.getFirstDayOfWeek());
        DateFormat dateFormat = new SimpleDateFormat("dd");
        // rows store creation_date_no_time as yyyy-MM-dd, so the range and matching use that format
        DateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String _first_day = storedDateFormat.format(temp.getTime());
        // The last day is six days on, whichever weekday the locale starts with.
        temp.add(Calendar.DAY_OF_MONTH, 6);
        String _last_day = storedDateFormat.format(temp.getTime()) ;
        // temp is still within the same week after the six-day step, so this returns it to the
        // first day for the loop below.
        temp.set(Calendar.DAY_OF_WEEK, temp.getFirstDayOfWeek());

        for (int i = 0 ;i< 7 ; i++) {
            fullTimeDate.add(storedDateFormat.format(temp.getTime()));
            dayLabels.add(dateFormat.format(temp.getTime()));
            temp.add(Calendar.DAY_OF_WEEK,1);
        }

        // yyyy-MM-dd strings sort like the dates they hold, so BETWEEN, inclusive at both ends,
        // selects exactly the seven days.
        sql = "SELECT *  FROM WATER_DRINK_SUMMARY WHERE creation_date_no_time BETWEEN '"+ _first_day+"' AND '"+_last_day+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                do{
                    // The row's date is looked up among the seven built dates; its index is that
                    // day's slot in values.
                    if(fullTimeDate.contains(cursor.getString(cursor.getColumnIndex("creation_date_no_time")))){
                        int position = fullTimeDate.indexOf(cursor.getString(cursor.getColumnIndex("creation_date_no_time")));
                        values.set(position, values.get(position) + cursor.getInt(cursor.getColumnIndex("water_drinked_count")));

                    }

                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        return new HistoryData(context , values, dayLabels);

    }

    public HistoryData getMonthSummary(Calendar calendar) {
        String sql;
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList<String> fullTimeDate = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        Calendar temp = (Calendar)calendar.clone();
        // getActualMaximum gives the real length of the calendar's month, e.g. 28 or 29 for
        // February, so values and keys get that many entries labelled 1 to N.
        int days_of_month = temp.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i =0 ; i< days_of_month ; i++){
            values.add(0);
            keys.add( Integer.toString(i+1));
        }
        temp.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        String _first_days = dateFormat.format(temp.getTime());
        temp.set(Calendar.DAY_OF_MONTH, days_of_month);
        String _last_day =  dateFormat.format(temp.getTime());
        // Back to day 1 so the loop lists every date of the month in order, matching the slots in
        // values.
        temp.set(Calendar.DAY_OF_MONTH, 1);

        for (int i = 0 ;i< days_of_month ; i++) {
            fullTimeDate.add(dateFormat.format(temp.getTime()));
            temp.add(Calendar.DAY_OF_MONTH,1);
        }

        sql = "SELECT *  FROM WATER_DRINK_SUMMARY WHERE creation_date_no_time BETWEEN '"+ _first_days+"' AND '"+_last_day+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                do{
                    // A row dated on the 15th matches index 14 and adds to the bucket labelled 15.
                    if(fullTimeDate.contains(cursor.getString(cursor.getColumnIndex("creation_date_no_time")))){
                        int position = fullTimeDate.indexOf(cursor.getString(cursor.getColumnIndex("creation_date_no_time")));
                        values.set(position, values.get(position) + cursor.getInt(cursor.getColumnIndex("water_drinked_count")));

                    }

                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        return new HistoryData(context , values, keys);

    }
    public boolean saveDrink(int drink){
        Calendar calendar = Calendar.getInstance();
        // A drink at 9:05 on day D gives full key D-9-5 and hour key D-9, with no padding,
        // matching the keys getHourlySummary builds.
        String full_time_date= new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + "-" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + "-" + String.valueOf(calendar.get(Calendar.MINUTE));
        String hour_only = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + "-" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String datetime;
        // Only the minute is zero-padded for the display label, so five past nine reads 9:05
        // rather than 9:5.
        if (calendar.get(Calendar.MINUTE) < 10) {
            datetime = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":0" + String.valueOf(calendar.get(Calendar.MINUTE));

        } else {
            datetime = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE));

        }
        String datetimenotime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        // Looks for a row already saved in this same minute; if several matched, drink_count would
        // hold the last one's count.
        String sql = "SELECT water_drinked_count FROM WATER_DRINK_SUMMARY WHERE creation_date_full ='"+ full_time_date+"' ";
        boolean result = false;
        boolean exist = false;
        int drink_count = 0;
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                exist = true;
                do{
                    drink_count = cursor.getInt(cursor.getColumnIndex("water_drinked_count"));
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("creation_date_full", full_time_date);
            contentValues.put("creation_date_hour", hour_only);
            contentValues.put("creation_date_no_time", datetimenotime);
            contentValues.put("creation_datetime", datetime);

            // drinks within the same minute are merged into one row
            if(exist){
                contentValues.put("water_drinked_count", drink+drink_count);
                // Success needs exactly one row updated; the update rewrites the four date columns
                // with the same values and stores the new running total for the minute.
                if (db.update("WATER_DRINK_SUMMARY", contentValues , "creation_date_full = '"+ full_time_date+"'", null) ==1){
                    result = true;
                }
            }else{
                contentValues.put("water_drinked_count", drink);
                // insert returns -1 on failure, so any other row id counts as success.
                if (db.insert("WATER_DRINK_SUMMARY",null,contentValues) != -1){
                    result = true;
                }
            }

            db.close();
        }catch (Exception e){
            e.printStackTrace();

        }

        // False when either step threw or the write did not succeed.
        return result;
    }

    public HistoryData getDrinkHistory(){
        ArrayList<String> full_time = new ArrayList<>();
        ArrayList<Integer> drink_count = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Same >= filter as countTodayEntries; each matched row gives one H:mm label and its
        // count, in the order the cursor returns them, with no merging across rows.
        String sql = "SELECT *  FROM WATER_DRINK_SUMMARY WHERE creation_date_full >='"+ new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())+"' ";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                do{
                    full_time.add(cursor.getString(cursor.getColumnIndex("creation_datetime")));
                    drink_count.add(cursor.getInt(cursor.getColumnIndex("water_drinked_count")));
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            e.printStackTrace();

        }
        // Counts are passed first and labels second, the same order the summary methods use.
        return  new HistoryData(context , drink_count, full_time);
    }
}
