/*
 * Converts a calendar response into the legacy CalendarList model by building a Gson JSON tree
 * with legacy key names and deserializing it. The response holds a list of activity items and a
 * list of days. Items reuse ActivityMapListData.Item's legacy mapping; days get a shortened week
 * name, a day-of-month number and a selection flag. isValid checks the nulls that toLegacy
 * dereferences without checks.
 */
package com.dratatix.sjswene.newapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dratatix.sjswene.model.CalendarList;

import java.util.List;

public class ActivityCalendarData {
    private List<ActivityMapListData.Item> list;
    private List<DayItem> dayList;

    public boolean isValid() {
        // An empty list or day list passes; one null item, day, date or name rejects the whole
        // response.
        if (list == null || dayList == null) return false;
        for (ActivityMapListData.Item item : list) {
            if (item == null) return false;
        }
        for (DayItem day : dayList) {
            if (day == null || day.date == null || day.name == null) return false;
        }
        return true;
    }

    public CalendarList toLegacy(String content, String selectedDay) {
        JsonObject payload = new JsonObject();
        payload.addProperty("Code", 1);
        payload.addProperty("Content", content == null ? "" : content);

        JsonArray items = new JsonArray();
        if (list != null) {
            for (ActivityMapListData.Item item : list) {
                items.add(item.toLegacyJson());
            }
        }
        payload.add("List", items);

        JsonArray days = new JsonArray();
        if (dayList != null) {
            for (DayItem day : dayList) {
                JsonObject dayObj = new JsonObject();
                // Drops a leading 周 character, so a two-character name keeps only its second
                // character; other names pass unchanged.
                dayObj.addProperty("WeekName", day.name.startsWith("周") ? day.name.substring(1) : day.name);
                dayObj.addProperty("Day", parseDay(day.date));
                // Exact string match; a null selectedDay selects no day, so every IsSel is 0.
                boolean selected = day.date.equals(selectedDay);
                dayObj.addProperty("Count", day.count);
                dayObj.addProperty("IsSel", selected ? 1 : 0);
                days.add(dayObj);
            }
        }
        payload.add("DayList", days);
        return new Gson().fromJson(payload, CalendarList.class);
    }

    /**
     * Reads characters 6 and 7 as the day of month, so a digit string with 07 there gives 7. A
     * string shorter than 8 characters, or with non-numeric characters there, gives 0.
     */
    private static int parseDay(String date) {
        if (date == null || date.length() < 8) return 0;
        try {
            return Integer.parseInt(date.substring(6, 8));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class DayItem {
        private String date;
        private String name;
        private int count;
    }
}
