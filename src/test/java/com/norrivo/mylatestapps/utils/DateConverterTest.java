/*
 * Pins how DateConverter.convertTimeElapsedFrom describes a past moment. Under an hour it gives
 * whole minutes rounded down, so 30 seconds gives "0 minutes ago". Under a day it gives whole
 * hours. From two days back it gives the date, with the year added only when that year differs
 * from the current one.
 */
package com.norrivo.mylatestapps.utils;

import static com.norrivo.mylatestapps.AppTestSupport.HOUR;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {

    /**
     * The converter reads the clock a few milliseconds after this, so the measured gap can only
     * grow. The cases therefore sit 30 seconds or a minute below a boundary, as for 59 minutes and
     * 23 hours.
     */
    private static String elapsed(long millisAgo) {
        Context context = RuntimeEnvironment.getApplication();
        return DateConverter.convertTimeElapsedFrom(context, new Date(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void minutesThenHoursThenTheDate() {
        assertEquals("0 minutes ago", elapsed(30000));
        assertEquals("1 minute ago", elapsed(90000));
        assertEquals("59 minutes ago", elapsed(HOUR - 30000));
        assertEquals("1 hour ago", elapsed(HOUR));
        assertEquals("23 hours ago", elapsed(24 * HOUR - 60000));

        Date twoDaysAgo = new Date(System.currentTimeMillis() - 48 * HOUR);
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(twoDaysAgo);
        // Two days back can fall in the previous year, for example on the first of January, and
        // then the expected text carries the year.
        String pattern = calendar.get(Calendar.YEAR) == thisYear ? "MMM dd" : "MMM dd, yyyy";
        assertEquals(new SimpleDateFormat(pattern).format(twoDaysAgo), elapsed(48 * HOUR));

        // 400 days is longer than any year, so this expected text always includes the year.
        Date longAgo = new Date(System.currentTimeMillis() - 400 * 24 * HOUR);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(longAgo), elapsed(400 * 24 * HOUR));
    }
}
