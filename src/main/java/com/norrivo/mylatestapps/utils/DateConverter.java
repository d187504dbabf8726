/*
 * Turns a past Date into a short localized "time ago" label: minutes under an hour, hours under a
 * day, and otherwise a month-day date that gains the year when the date falls in another calendar
 * year or is 365 or more days back.
 */
package com.norrivo.mylatestapps.utils;

import android.content.Context;

import com.norrivo.mylatestapps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateConverter {

    private static final long HOUR_IN_MS = 3600000L;
    private static final long DAY_IN_MS = 86400000L;


    /**
     * A date in the future gives a negative elapsed time, which falls into the minutes branch.
     */
    public static String convertTimeElapsedFrom(Context context, Date date) {
        long timeStamp = System.currentTimeMillis();
        long timeMillis = timeStamp - date.getTime();

        if (timeMillis < HOUR_IN_MS) {

            // Truncates, so 119,999 ms gives 1 and the singular string, while anything under 60
            // seconds gives 0 and the plural string.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);

            //Singular case
            if (minutes == 1) {
                return context.getString(R.string.time_elapsed_minute);
            } else {
                //Plural case
                return context.getString(R.string.time_elapsed_minutes, minutes);
            }

        } else if (timeMillis < DAY_IN_MS) {

            // 5,400,000 ms (90 minutes) truncates to 1 hour.
            long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);

            //Singular case
            if (hours == 1) {
                return context.getString(R.string.time_elapsed_hour);
            } else {
                //Plural case
                return context.getString(R.string.time_elapsed_hours, hours);
            }


        } else {

            long days = TimeUnit.MILLISECONDS.toDays(timeMillis);

            // One Calendar in the default time zone is reused to read both years.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int timeYear = cal.get(Calendar.YEAR);

            cal.setTimeInMillis(timeStamp);
            int currentYear = cal.get(Calendar.YEAR);

            // A date 30 days back that fell last December still shows its year.
            if (days < 365 && timeYear == currentYear) {
                return new SimpleDateFormat("MMM dd").format(date);
            } else {

                return new SimpleDateFormat("MMM dd, yyyy").format(date);
            }
        }

    }

}
