/*
 * Pins StringUtils' formatting and parsing helpers with fixed inputs, including which malformed or
 * null inputs give an empty string or null instead of a value.
 */
package ch.post.it.postappscanner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

  @Test
  public void joinPutsTheSeparatorBetweenItemsOnly() {
    assertEquals("a, b, c", StringUtils.join(Arrays.asList("a", "b", "c"), ", "));
  }

  @Test
  public void backendTimesAndDatesBecomeUiFormsOrEmpty() {
    // Seconds are dropped, and text that does not parse gives "" rather than an exception.
    assertEquals("08:30", StringUtils.formatTime("08:30:45"));
    assertEquals("", StringUtils.formatTime("half past eight"));
    // yyyy-MM-dd becomes dd.MM.yyyy. Other shapes and a null Date give "".
    assertEquals("24.12.2026", StringUtils.formatDate("2026-12-24"));
    assertEquals("", StringUtils.formatDate("24/12/2026"));
    assertEquals("", StringUtils.formatDate((Date) null));
  }

  @Test
  public void dayIndexSevenIsSundayAndOutsideIsNull() {
    // Index 7 is Sunday and 0 is outside the range; only these two indexes are checked.
    assertEquals(UiTranslator.LOCATIONS_DETAILS_SUNDAY, StringUtils.dayIndexToTag(7));
    assertNull(StringUtils.dayIndexToTag(0));
  }

  @Test
  public void distancesSwitchToKilometresAt1000Metres() {
    // 999 m stays in metres, and 1000 m switches to whole kilometres.
    assertEquals("999 m", StringUtils.formatDistance(999f));
    assertEquals("1 km", StringUtils.formatDistance(1000f));
  }

  @Test
  public void timeIntervalIsHoursMinutesSeconds() {
    // 4530000 ms is 4530 s, which is 1 h 15 min 30 s.
    assertEquals("01:15:30", StringUtils.formatTimeInterval(4530000L));
  }

  @Test
  public void dayNamesAreTodayTomorrowOrTheWeekday() {
    // GregorianCalendar months start at 0, so 11 is December. The same day at another hour counts
    // as today, the next day as tomorrow, and the day after that gets its weekday name.
    Date today = new GregorianCalendar(2026, 11, 17, 23, 0).getTime(); // a Thursday
    assertEquals(UiTranslator.LOCATIONS_DETAILS_TODAY,
        StringUtils.dateToSimpleDayName(today, new GregorianCalendar(2026, 11, 17, 1, 0).getTime()));
    assertEquals(UiTranslator.LOCATIONS_DETAILS_TOMORROW,
        StringUtils.dateToSimpleDayName(today, new GregorianCalendar(2026, 11, 18, 7, 0).getTime()));
    assertEquals(UiTranslator.LOCATIONS_DETAILS_SATURDAY,
        StringUtils.dateToSimpleDayName(today, new GregorianCalendar(2026, 11, 19).getTime()));
  }

  @Test
  public void anyCharacterMakesAStringFull() {
    // Whitespace counts as content; only "" and null are not full.
    assertTrue(StringUtils.isFull(" "));
    assertFalse(StringUtils.isFull(""));
    assertFalse(StringUtils.isFull(null));
  }
}
