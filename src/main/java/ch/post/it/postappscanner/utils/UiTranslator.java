/*
 * Holds string keys that the UI looks up for translated labels, grouped by screen area. Only
 * constants live here, and StringUtils reads them. It maps Calendar weekdays to the
 * LOCATIONS_DETAILS_* day keys and returns the TODAY or TOMORROW key for relative dates. A key's
 * value is what gets looked up, not its Java name, so changing a value changes which translation
 * is found. In the common group, values drop the "common_" prefix: for example,
 * COMMON_OPEN_GOOGLE_MAPS_QUESTION is "open_google_maps_question". Elsewhere the value is the
 * constant's name in lower case.
 */
package ch.post.it.postappscanner.utils;

/**
 * Offers UI label keys for string translation.
 */
public class UiTranslator {

  @SuppressWarnings("unused")
  private static final String LOG_TAG = "UI_TRANSLATOR";

  /** Meta data field used to specify the localized reference title of an activity. */
  public static final String META_REF_TITLE = "ch.post.it.postapp.activity.TITLE_KEY";

  /* common */
  public static final String COMMON_YES = "yes";
  /**
   * Common keys carry no "common_" prefix in their values, so COMMON_NO looks up "no".
   */
  public static final String COMMON_NO = "no";
  public static final String COMMON_OPEN_GOOGLE_MAPS_QUESTION = "open_google_maps_question";
  public static final String COMMON_CANCEL = "cancel";
  public static final String COMMON_SEND_EMAIL_QUESTION = "send_email_question";
  public static final String COMMON_PULL_TO_REFRESH = "pull_to_refresh";
  public static final String COMMON_RELEASE_TO_REFRESH = "release_to_refresh";
  public static final String COMMON_REFRESHING = "refreshing";
  public static final String COMMON_UPDATED = "updated";
  public static final String COMMON_NO_INTERNET_CONNECTION = "no_internet_connection";
  public static final String COMMON_CONNECTION_RETRY = "connection_retry";
  public static final String COMMON_APP_NAME = "app_name";
  public static final String COMMON_APP_NAME_SMALL = "app_name_small";
  public static final String COMMON_LOADING_DATA = "loading_data";
  public static final String COMMON_MAKE_CALL_QUESTION = "make_call_question";
  public static final String COMMON_OK = "ok";

  /**
   * Home and login keys keep their full names as values, so HOME_FORCE_UPDATE_TITLE is
   * "home_force_update_title".
   */
  public static final String HOME_FORCE_UPDATE_TITLE = "home_force_update_title";
  public static final String HOME_ACTION_NO_CONNECTIVITY_TITLE = "home_action_no_connectivity_title";
  public static final String HOME_ACTION_NO_CONNECTIVITY_MSG = "home_action_no_connectivity_msg";
  public static final String SUCCESSFUL_LOGIN_MESSAGE = "successful_login_message";
  public static final String SUCCESSFUL_LOGOUT_MESSAGE = "successful_logout_message";

  /* locations */
  public static final String LOCATIONS_MAIN_NO_LOCATION = "locations_main_no_location";
  public static final String LOCATIONS_MAIN_DROPDOWN_LIST = "locations_main_dropdown_list";
  public static final String LOCATIONS_MAIN_DROPDOWN_MAP = "locations_main_dropdown_map";
  public static final String LOCATIONS_MAIN_DROPDOWN_AR = "locations_main_dropdown_ar";
  public static final String LOCATIONS_MAP_SEARCH_HINT = "locations_map_search_hint";
  public static final String LOCATIONS_MAP_NO_LOCATION = "locations_map_no_location";
  public static final String LOCATIONS_MAP_FILTERS_LIST_TITLE = "locations_map_filters_list_title";
  public static final String LOCATIONS_MAP_CATEGORIES_LIST_TITLE = "locations_map_categories_list_title";
  public static final String LOCATIONS_MAP_FILTER_NOT_YET_EMPTIED = "locations_map_filter_not_yet_emptied";

  /**
   * The declaration spans two lines, but the value still equals the lower-cased constant name.
   */
  public static final String LOCATIONS_LIST_AGGREGATE_DESCRIPTION_FORMAT =
      "locations_list_aggregate_description_format";

  public static final String LOCATIONS_DETAILS_TITLE = "locations_details_title";
  public static final String LOCATIONS_DETAILS_OPEN = "locations_details_open";
  public static final String LOCATIONS_DETAILS_EMPTYING_IN = "locations_details_emptying_in";
  /**
   * This key has no DETAILS in its name, and its value follows the name exactly, so it is
   * "locations_closes_in".
   */
  public static final String LOCATIONS_CLOSES_IN = "locations_closes_in";
  public static final String LOCATIONS_DETAILS_OPENS_IN = "locations_details_opens_in";
  public static final String LOCATIONS_DETAILS_DISTANCE_LABEL = "locations_details_distance_label";
  public static final String LOCATIONS_DETAILS_CONTACT = "locations_details_contact";
  public static final String LOCATIONS_DETAILS_PRODUCTS = "locations_details_products";
  public static final String LOCATIONS_DETAILS_SERVICES = "locations_details_services";

  /**
   * StringUtils maps each Calendar weekday to one of these seven keys. For example,
   * dayIndexToTag(1) goes to Calendar.MONDAY and then to "locations_details_monday", and
   * dateToDayName returns the key for the date's DAY_OF_WEEK.
   */
  public static final String LOCATIONS_DETAILS_MONDAY = "locations_details_monday";
  public static final String LOCATIONS_DETAILS_TUESDAY = "locations_details_tuesday";
  public static final String LOCATIONS_DETAILS_WEDNESDAY = "locations_details_wednesday";
  public static final String LOCATIONS_DETAILS_THURSDAY = "locations_details_thursday";
  public static final String LOCATIONS_DETAILS_FRIDAY = "locations_details_friday";
  public static final String LOCATIONS_DETAILS_SATURDAY = "locations_details_saturday";
  public static final String LOCATIONS_DETAILS_SUNDAY = "locations_details_sunday";

  public static final String LOCATIONS_DETAILS_TWENTYFOURSEVEN = "locations_details_twentyfourseven";
  /**
   * StringUtils.dateToSimpleDayName returns this key when both dates fall on the same day, month
   * and year.
   */
  public static final String LOCATIONS_DETAILS_TODAY = "locations_details_today";
  /**
   * This key is returned when the date is one calendar day after the reference date. Any other
   * date falls back to the weekday key, so a date two days ahead gets its day name instead.
   */
  public static final String LOCATIONS_DETAILS_TOMORROW = "locations_details_tomorrow";

  /**
   * The counters and holiday keys are kept apart from the details keys; each one is its
   * lower-cased name.
   */
  public static final String LOCATIONS_COUNTERS_TITLE = "locations_counters_title";
  public static final String LOCATIONS_COUNTERS_NORMAL_OPENINGS = "locations_counters_normal_openings";
  public static final String LOCATIONS_COUNTERS_HOLIDAYS = "locations_counters_holidays";
  public static final String LOCATIONS_COUNTERS_CLOSED = "locations_counters_closed";
  public static final String LOCATIONS_COUNTERS_OPEN_AT = "locations_counters_open_at";
  public static final String LOCATIONS_COUNTERS_DAY_BEFORE = "locations_counters_day_before";
  public static final String LOCATIONS_DEFAULT_HOLIDAY_NAME = "locations_default_holiday_name";

  /**
   * The short day keys are separate values from the full LOCATIONS_DETAILS_* day keys, so the two
   * sets can be translated independently.
   */
  public static final String LOCATIONS_MONDAY_SHORT = "locations_monday_short";
  public static final String LOCATIONS_TUESDAY_SHORT = "locations_tuesday_short";
  public static final String LOCATIONS_WEDNESDAY_SHORT = "locations_wednesday_short";
  public static final String LOCATIONS_THURSDAY_SHORT = "locations_thursday_short";
  public static final String LOCATIONS_FRIDAY_SHORT = "locations_friday_short";
  public static final String LOCATIONS_SATURDAY_SHORT = "locations_saturday_short";
  public static final String LOCATIONS_SUNDAY_SHORT = "locations_sunday_short";

  /* track & trace */
  public static final String TRACK_AND_TRACE_DETAILS_INACTIVE = "track_and_trace_details_inactive";
  /**
   * The track-and-trace keys keep their full lower-cased names as values.
   */
  public static final String TRACK_AND_TRACE_DETAILS_ALIAS_HINT = "track_and_trace_details_alias_hint";
  public static final String TRACK_AND_TRACE_DETAILS_STATUS = "track_and_trace_details_status";
  /**
   * This two-line declaration follows the same rule: its value is the lower-cased constant name.
   */
  public static final String TRACK_AND_TRACE_DETAILS_SHARE_ACTION_SUBJECT =
      "track_and_trace_details_share_action_subject";
  public static final String TRACK_AND_TRACE_DETAILS_SHARE_ACTION_DOWNLOAD_LINK =
      "track_and_trace_details_share_action_download_link";
  public static final String TRACK_AND_TRACE_MAIN_SEARCH_SHIPMENT_HINT = "track_and_trace_main_search_shipment_hint";
  public static final String TRACK_AND_TRACE_MAIN_SHIPMENT_NOT_FOUND = "track_and_trace_main_shipment_not_found";
  public static final String TRACK_AND_TRACE_MAIN_SELECTED = "track_and_trace_main_selected";

}
