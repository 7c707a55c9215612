/*
 * Adds a daily reminder to the system calendar through the calendar content provider. It reuses
 * the first calendar row it finds, or creates a local calendar account when none exists. It then
 * inserts a repeating three-hour event and attaches an alert reminder to it. addEventToCalendar is
 * the entry point: it picks the time and shows a toast with the result. deleteCalendarEvent
 * removes events by exact title. Failures show up as -1 or false.
 */
package com.dranero.mcn.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日历提醒辅助类
 */
public class CalendarReminderUtils {

    /**
     * Raw content URIs for the calendar provider's calendars, events and reminders tables; they
     * are used for every query and insert below.
     */
    public static String CALENDER_URL = "content://com.android.calendar/calendars";
    public static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    public static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * These describe the account that addCalendarAccount creates; the account name and type are
     * also sent as URI query parameters when it is inserted.
     */
    public static String CALENDARS_NAME = "二头条";
    public static String CALENDARS_ACCOUNT_NAME = "calendar@mail.example";
    public static String CALENDARS_ACCOUNT_TYPE = "ertoutiao";
    public static String CALENDARS_DISPLAY_NAME = "手机";

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     * 获取账户成功返回账户id，否则返回-1
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int checkAndAddCalendarAccount(Context context) {
        // Any calendar already on the device is reused, whatever account it belongs to.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The table is queried again instead of using addId. When there were no rows
                // before the insert, the first row is the one just added.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在日历账户
     */
    public static int checkCalendarAccount(Context context) {
        Cursor cursor = null;
        try {
            // 查询日历表 共有哪些账户
            cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                    null, null, null);

            // 判断是否为空
            if (cursor == null) {
                // A null cursor is treated the same as having no account.
                return -1;
            }
            // 判断是否有记录存在
            int count = cursor.getCount();
            if (count > 0) {

                //说明当前存在日历账户
                cursor.moveToFirst();

                //获取相应的索引
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            // The cursor is closed on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加一个日历账户
     */
    public static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        // 设置账户名
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        // 添加账户名称
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        // 添加账户类型
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        // 添加日历的显示名称
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);

        // 设置可见
        value.put(CalendarContract.Calendars.VISIBLE, 1);

        // 设置日历的颜色
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);

        // 设置日历的访问级别为OWNER
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);

        // 设置同步
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        // 设置日历的时区
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

        // 设置所有者账户
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);

        // 组织者不可响应
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Inserting a calendar needs sync-adapter rights, so the URI carries CALLER_IS_SYNCADAPTER
        // along with the account name and type.
        Uri calendarUri = Uri.parse(CALENDER_URL);

        //这个地方要注意，必须要调用android的系统api去吧对应的账号名和账号类型一所要插入到系统日历里面去
        calendarUri = calendarUri
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        // parseId reads the id from the last path segment of the returned row URI; a null insert
        // result gives -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean addCalendarEvent(Context context, String title, String description,
                                           long startTime, int remindMinutes) {
        if (context == null) {
            return false;
        }

        // 获取日历账户ID
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return false;
        }

        // beginTime comes back equal to startTime. endTime adds 60*3*60*1000 = 10,800,000 ms,
        // which is three hours.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(startTime);
        long beginTime = calendar.getTime().getTime();
        calendar.setTimeInMillis(beginTime + (60 * 3 * 60 * 1000));
        long endTime = calendar.getTime().getTime();

        //添加日历事件
        ContentValues event = new ContentValues();
        // Raw column names are used here; deleteCalendarEvent later matches on this same "title"
        // column.
        event.put("title", title);
        event.put("description", description);
        //插入账户的id
        event.put("calendar_id", calId);
        event.put(CalendarContract.Events.DTSTART, beginTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        //设置有闹钟提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 设置事件的时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        //每天重复
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");

        //冲入新建的事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);

        //失败了直接返回false
        if (newEvent == null) {
            // If the event insert fails, no reminder row is written.
            return false;
        }

        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is linked to the new event through the id parsed from its URI. The method's
        // return value depends only on the event insert, since the result of this insert is not
        // read.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前remindMinutes分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        return true;
    }

    /**
     * 添加日历提醒事件，注意添加的日历事件时长为3小时，时长可修改addCalendarEvent()方法中的 beginTime与endTime
     * 需要申请的权限：
     *      <uses-permission android:name="android.permission.READ_CALENDAR" />
     *      <uses-permission android:name="android.permission.WRITE_CALENDAR" />
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static synchronized boolean addEventToCalendar(Context context) {

        // The method is synchronized on the class, so concurrent calls run one at a time,
        // including the check-then-add of the account.
        boolean reslut = false;

        // 24 is VERSION_CODES.N, the level given in @RequiresApi. Below that, only a toast is
        // shown and false is returned.
        if (Build.VERSION.SDK_INT >= 24) {

            /*********************** 添加日历事件 ***********************/

            String title = "签到金币别忘了领【贰头条温馨提示】";
            String description = "签到提醒";
            long startTime;                             //事件开始时间
            int remindMinutes = 10;             //事件提前多少分钟提醒

            {
                // Starts from the current time with the China locale; the day is added and the
                // hour set through DateUtils.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);

                //加一天
                Date plusDate = DateUtils.plusDate(calendar.getTime(), 1);

                //第二天的9点
                startTime = DateUtils.getTimeByDateAndHour(plusDate, 9);
            }

            // The toast below reports this result, which is also returned to the caller.
            reslut = CalendarReminderUtils.addCalendarEvent(context, title, description, startTime, remindMinutes);

            /************************************************************/

            if (reslut) {
                ToastUtils.show(context, "添加日历成功");
            } else {
                ToastUtils.show(context, "添加日历失败");
            }
        } else {
            ToastUtils.show(context, "当前系统版本不支持日历");
        }

        return reslut;
    }

    /**
     * 删除日历事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }

        // Every event in every calendar is read with no selection, and the title is filtered in
        // the loop.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }

            return;
        }

        try {
            // 遍历所有事件，找到title跟需要查询的title一样的项
            if (eventCursor.getCount() > 0) {
                // 从进始位置开始遍历查询
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    // A null or empty title deletes nothing; otherwise the match is exact and
                    // case-sensitive.
                    if (TextUtils.isEmpty(title) || !title.equals(eventTitle)){
                        continue;
                    }

                    // Calendars._ID is the shared "_id" column name, so it reads the event's own
                    // id here.
                    int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));// 取得id
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                    // The scan stops on -1; otherwise every event with this title is deleted.
                    if (rows == -1) {
                        // 事件删除失败
                        return;
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
