/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp string into a short relative label: the time alone for
 * today, a yesterday label, a weekday name within the current week, month and day otherwise, and
 * the full date for another year. The day words come from string resources and are loaded once
 * into static fields when the class is first used.
 */
package com.tool;

import android.content.Context;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    /**
     * These are read at class load from the application context of that moment and are not
     * refreshed afterwards.
     */
    static Context context = MyApplication.getInstance().getApplicationContext();
    static String monday = context.getString(R.string.monday);
    static String tuesday = context.getString(R.string.tuesday);
    static String wednesday = context.getString(R.string.wednesday);
    static String thursday = context.getString(R.string.thursday);
    static String friday = context.getString(R.string.friday);
    static String saturday = context.getString(R.string.saturday);
    static String sunday = context.getString(R.string.sunday);
    static String yesterday = context.getString(R.string.yesterday);

    /**
     * Sunday comes first so that Calendar.DAY_OF_WEEK minus 1 indexes this array, since Sunday is
     * 1 and Saturday is 7.
     */
    static String[] weekdayNames = new String[]{
            sunday, monday, tuesday, wednesday,
            thursday, friday, saturday
    };

    public static String formatRelative(String source){
        utils u = new utils();
        Date time = u.parseDate(source, "yyyy-MM-dd HH:mm:ss");
        // A null parse result falls back to the current time, which then formats as today.
        if(time == null)
            time = new Date();

        long timeStampSec = time.getTime();
        Calendar cal = Calendar.getInstance();
        Calendar subjectCal = Calendar.getInstance();
        subjectCal.setTime(time);
        int hours = subjectCal.get(Calendar.HOUR_OF_DAY);
        // Only the year is compared, so this is true for any date in the current year.
        boolean isToday = cal.get(Calendar.YEAR) == subjectCal.get(Calendar.YEAR);

        if(isToday){
            int result;
            if(cal.get(Calendar.MONTH) == subjectCal.get(Calendar.MONTH)){
                // Gives the day-of-month difference within the same month; a later date gives a
                // negative value, which falls to the default case.
                result = cal.get(Calendar.DAY_OF_MONTH)-subjectCal.get(Calendar.DAY_OF_MONTH);
                switch (result){
                    case 0:
                        return formatTime(timeStampSec);
                    case 1:
                        return yesterday+" "+formatTime(timeStampSec);
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Example: with now Thursday the 15th and the source Tuesday the 13th in
                        // the same week, the difference is 2 and weekdayNames[3-1] is the Tuesday
                        // string, joined to HH:mm with no space. Week boundaries follow the
                        // default locale's first day of week.
                        if(subjectCal.get(Calendar.WEEK_OF_YEAR) == cal.get(Calendar.WEEK_OF_YEAR)){
                            if(subjectCal.get(Calendar.DAY_OF_WEEK) == 1)
                                return formatWithPattern(timeStampSec, "MM-dd HH:mm");
                            else
                                return weekdayNames[subjectCal.get(Calendar.DAY_OF_WEEK)-1] + formatTime(timeStampSec);
                        }else{
                            return formatWithPattern(timeStampSec, "MM-dd HH:mm");
                        }
                    default:
                        return formatWithPattern(timeStampSec, "MM-dd HH:mm");
                }
            }else{
                return formatWithPattern(timeStampSec, "MM-dd HH:mm");
            }
        }else{
            return formatDate(timeStampSec, "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Both formatters use the default locale and time zone.
     */
    private static String formatDate(long milSec, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(milSec);
        return sdf.format(date);
    }

    private static String formatTime(long milSec){
        return formatWithPattern(milSec, "HH:mm");
    }

    private static String formatWithPattern(long milSec, String pattern){
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        Date date = new Date(milSec);
        return sdf.format(date);
    }
}
