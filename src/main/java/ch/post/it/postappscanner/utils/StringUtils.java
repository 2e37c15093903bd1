package ch.post.it.postappscanner.utils;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class which offers string formatting services.
 */
public class StringUtils {

  @SuppressWarnings("unused")
  private static final String LOG_TAG = "STRING_UTILS";

  /**
   * Puts the separator only between items: a, b, c with ", " gives "a, b, c". No items gives "".
   */
  public static String join(Iterable<String> items, String separator) {
    StringBuilder builder = new StringBuilder();

    String sep = "";
    for (String item : items) {
      builder.append(sep).append(item);
      sep = separator;
    }

    return builder.toString();
  }

  /**
   * Maps 1 = Monday through 7 = Sunday onto Calendar constants, which start at Sunday = 1 and
   * Monday = 2.
   */
  @SuppressWarnings("serial")
  private static final Map<Integer, Integer> dayIndexToWeekDays = new HashMap<Integer, Integer>() {
    {
      put(1, Calendar.MONDAY);
      put(2, Calendar.TUESDAY);
      put(3, Calendar.WEDNESDAY);
      put(4, Calendar.THURSDAY);
      put(5, Calendar.FRIDAY);
      put(6, Calendar.SATURDAY);
      put(7, Calendar.SUNDAY);
    }
  };

  @SuppressWarnings("serial")
  private static final Map<Integer, String> weekDaysIdToTag = new HashMap<Integer, String>() {
    {
      put(Calendar.MONDAY,UiTranslator.LOCATIONS_DETAILS_MONDAY);
      put(Calendar.TUESDAY,UiTranslator.LOCATIONS_DETAILS_TUESDAY);
      put(Calendar.WEDNESDAY,UiTranslator.LOCATIONS_DETAILS_WEDNESDAY);
      put(Calendar.THURSDAY,UiTranslator.LOCATIONS_DETAILS_THURSDAY);
      put(Calendar.FRIDAY,UiTranslator.LOCATIONS_DETAILS_FRIDAY);
      put(Calendar.SATURDAY,UiTranslator.LOCATIONS_DETAILS_SATURDAY);
      put(Calendar.SUNDAY,UiTranslator.LOCATIONS_DETAILS_SUNDAY);
    }
  };

  /**
   * Time format used by the backend
   */
  public static final SimpleDateFormat TIME_FORMAT_BACKEND = new SimpleDateFormat("HH:mm:ss");

  /**
   * Time format used by the UI
   */
  public static final SimpleDateFormat TIME_FORMAT_UI = new SimpleDateFormat("HH:mm");

  /**
   * Date format used by the backend
   */
  public static final SimpleDateFormat DATE_FORMAT_BACKEND = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Date format used by the UI
   */
  public static final SimpleDateFormat DATE_FORMAT_UI = new SimpleDateFormat("dd.MM.yyyy");

  /**
   * Rounds to a whole number with grouping by three, so 12345 m gives 12.345 and prints as "12
   * km".
   */
  private static final DecimalFormat DISTANCE_FORMAT_KM = new DecimalFormat("##,##0 km");

  private static final DecimalFormat DISTANCE_FORMAT_M = new DecimalFormat("##,##0 m");

  /**
   * Conversion unit.
   */
  private static final float M_IN_KM = 1000.0f;

  private static final DecimalFormat TWO_DIGITS_FORMAT = new DecimalFormat("00");

  /**
   * Converts a backend-formatted time string into UI time format.
   * 
   * @param time
   *          backend-formatted time
   * @return formatted string, or the empty string if the value cannot be parsed
   */
  public static String formatTime(String time) {
    try {
      // Only ParseException is caught. Seconds are dropped, so "08:30:45" becomes "08:30".
      Date timeDate = TIME_FORMAT_BACKEND.parse(time);
      return TIME_FORMAT_UI.format(timeDate);
    } catch (ParseException e) {
      Log.i(LOG_TAG, "Failed to convert the time " + time);
      return "";
    }
  }

  /**
   * Converts a backend-formatted date string into UI date format.
   * 
   * @param date
   *          backend-formatted date
   * @return formatted string, or the empty string if the value cannot be parsed
   */
  public static String formatDate(String date) {
    try {
      // Reorders a year-first backend date into the day-first UI form with dots; only
      // ParseException is caught.
      Date dateDate = DATE_FORMAT_BACKEND.parse(date);
      return DATE_FORMAT_UI.format(dateDate);
    } catch (ParseException e) {
      Log.i(LOG_TAG, "Failed to convert the date " + date);
      return "";
    }
  }

  /**
   * Converts a date into UI date format.
   * 
   * @param date
   *          date to format
   * @return formatted string, or the empty string if the value cannot be formatted
   */
  public static String formatDate(Date date) {
    try {
      // Every exception is caught, so a null date also returns "".
      return DATE_FORMAT_UI.format(date);
    } catch (Exception e) {
      Log.i(LOG_TAG, "Failed to convert the date " + date);
      return "";
    }
  }

  /**
   * provides translation tag for week day name.
   * 
   * @param dayIndex
   *          index of day of the week
   * @return day name
   */
  public static String dayIndexToTag(int dayIndex) {
    // An index outside 1..7 returns null, because both map lookups then return null.
    return weekDaysIdToTag.get(dayIndexToWeekDays.get(dayIndex));
  }

  /**
   * provides calendar index of week day name.
   * 
   * @param dayIndex
   *          index of day of the week
   * @return calendar index of the corresponding week day
   */
  public static int dayIndexToCalendarWeekday(int dayIndex) {
    // An index outside 1..7 gives a null lookup, and unboxing it to int throws
    // NullPointerException.
    return dayIndexToWeekDays.get(dayIndex);
  }

  /**
   * Formats distance in a (localized) readable string.
   * 
   * @param distanceInM
   *          distance, in meters
   * @return formatted string (e.g. "12 km")
   */
  public static String formatDistance(float distanceInM) {
    // Exactly 1000 m already switches to km: 1000 gives "1 km", 999 gives "999 m".
    if (distanceInM >= M_IN_KM) {
      return DISTANCE_FORMAT_KM.format(distanceInM / M_IN_KM);
    } else {
      return DISTANCE_FORMAT_M.format(distanceInM);
    }
  }

  /**
   * Formats time interval in h, m, s string.
   * 
   * @param timeInterval
   *          timeInterval
   * @return formatted string (e.g. "01:15:30")
   */
  public static String formatTimeInterval(long timeInterval) {
    // 4530000 ms gives 1 h, 15 min, 30 s, printed as "01:15:30"; hours are not capped at 24.
    long hours = timeInterval / (3600 * 1000);
    long minutes = (timeInterval % (3600 * 1000)) / (60 * 1000);
    // Taking the remainder of one minute keeps only the seconds within the current minute.
    long seconds = (timeInterval % (60 * 1000)) / 1000;
    return TWO_DIGITS_FORMAT.format(hours) + ":" + TWO_DIGITS_FORMAT.format(minutes) + ":"
        + TWO_DIGITS_FORMAT.format(seconds);
  }

  /**
   * provides name of week day of the date.
   * 
   * @param date
   *          date
   * @return day name
   */
  public static String dateToDayName(Date date) {
    // Uses the device's default time zone and locale.
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    return weekDaysIdToTag.get(cal.get(Calendar.DAY_OF_WEEK));
  }

  /**
   * provides name of the second date relatively to the first.
   * 
   * @param today
   *          reference date
   * @param date
   *          another date
   * @return today, tomorrow or day of the week name
   */
  public static String dateToSimpleDayName(Date today, Date date) {
    if (isSameDay(today, date)) {
      return UiTranslator.LOCATIONS_DETAILS_TODAY;
    } else if (isSameDay(addDays(today, 1), date)) {
      return UiTranslator.LOCATIONS_DETAILS_TOMORROW;
    }
    return StringUtils.dateToDayName(date);
  }

  /**
   * check if the dates are the same day.
   * 
   * @param a
   *          first date
   * @param b
   *          second date
   * @return true if corresponding to the same day
   */
  public static boolean isSameDay(Date a, Date b) {
    GregorianCalendar cal1 = new GregorianCalendar();
    cal1.setTime(a);
    GregorianCalendar cal2 = new GregorianCalendar();
    cal2.setTime(b);
    // Ignores time of day. Both dates are read in the default time zone.
    return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) &&
        cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
        cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
  }

  /**
   * adds days to a date.
   * 
   * @param date
   *          start date
   * @param days
   *          number of days to add
   * @return date + days
   */
  public static Date addDays(Date date, int days) {
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    // Adds calendar days, so the wall-clock time is kept across daylight-saving changes.
    cal.add(Calendar.DAY_OF_MONTH, days);
    return cal.getTime();
  }

  /**
   * checks if the string contains any characters.
   * 
   * @param s
   *          A string.
   * @return true if the string contains any characters, false otherwise.
   */
  public static boolean isFull(String s) {
    // Whitespace counts as content, so " " returns true.
    return s != null && s.length() > 0;
  }

  public static String className(Object o) {
    // Returns the fully qualified runtime class name, or the text "null" for a null reference.
    return o != null ? o.getClass().getName() : "null";
  }

}
