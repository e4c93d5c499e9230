package com.lanbetec.util;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Date text for the details dialog, in the device locale: medium date and short time.
 */
public class DateFormatter {

    public static String format(Calendar calendar) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
