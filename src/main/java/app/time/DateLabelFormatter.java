/*
 * Builds a message time's chat-list label by comparing it with the device clock in the default
 * time zone.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Short label for a message time in the chat list: the time of day for today, the date for
 * earlier days, and an empty label when there is no date.
 */
public final class DateLabelFormatter {

    public final String format(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Both year and day of year must match: day 40 of last year shares its DAY_OF_YEAR with
        // day 40 of this year but gets the date form.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "dd/MM/yy", Locale.getDefault()).format(date);
    }
}
