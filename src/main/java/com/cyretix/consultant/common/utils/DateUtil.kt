/*
 * Date helpers built on SimpleDateFormat and Calendar: they format a Date, an epoch value or the
 * current moment by pattern, parse text back into epoch seconds, and read current calendar fields.
 * Each call makes a new formatter, so no formatter state is shared between calls. Epoch values are
 * 10-digit seconds in the String overloads and in parseDate, but milliseconds in the Long
 * overloads of getDateTime. Parse failures are caught and printed rather than thrown.
 */
package com.cyretix.consultant.common.utils

import android.text.TextUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Desc: 时间工具类
 */
object DateUtil {

    val PATTERN_A = "yyyy年MM月dd日 HH时mm分"
    val PATTERN_B = "yyyy年MM月dd日"
    val PATTERN_C = "yyyy年MM月dd日 HH:mm:ss"
    val PATTERN_D = "yyyy年MM月dd日 HH:mm"
    val PATTERN_E = "yyyy-MM-dd"
    val PATTERN_F = "HH:mm"
    val PATTERN_G = "HH时mm分"
    val PATTERN_H = "yyyy-MM-dd HH:mm"
    val PATTERN_I = "MM-dd"
    val PATTERN_J = "MM/dd"


    /**
     * 获取当前时间
     *
     * @return
     */
    fun getCurrentDate(pattern: String): String {
        // Formats with the device default locale, unlike getDateTime, which fixes Locale.CHINA.
        return SimpleDateFormat(pattern).format(Calendar.getInstance().timeInMillis)
    }

    /**
     * 格式化日期
     *
     * @param date 日期
     * @return
     */
    fun getDateFormat(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern).format(date)
    }

    /**
     * 解析日期
     *
     * @param time
     * @return
     */
    fun parseDate(time: String, pattern: String): Long {
        try {
            val mConverter = SimpleDateFormat(pattern)
            // Returns epoch seconds; empty input and unparseable input both fall back to the
            // current time in seconds.
            return if (TextUtils.isEmpty(time)) {
                System.currentTimeMillis() / 1000
            } else {
                mConverter.parse(time).time / 1000
            }
        } catch (pe: ParseException) {
            pe.printStackTrace()
            return System.currentTimeMillis() / 1000
        }
    }

    /**
     * 解析日期2
     *
     * @param time
     * @return
     */
    fun parseDateStr(time: String?, pattern: String): String? {
        var dates = time
        try {
            val mConverter = SimpleDateFormat(pattern)
            if (!TextUtils.isEmpty(time)) {
                // Re-renders the parsed date as PATTERN_I (MM-dd); if time is null, empty or fails
                // to parse, the input is returned unchanged.
                dates = mConverter.parse(time).let { format(PATTERN_I, it) }
            }
        } catch (pe: ParseException) {
            pe.printStackTrace()
        }
        return dates
    }

    /**
     * 和当前日期比较 判断下一个日期是不是比当前时间小
     */
    fun isTrueDate(inputDate: Date): Boolean {
        val currentDate = Calendar.getInstance().time
        // Equal instants count as true, so the result is true for any date not after now.
        return inputDate.time <= currentDate.time
    }

    /**
     * 格式化日期
     *
     * @param regular 正则
     * @param date 日期
     * @return
     */
    fun format(regular: String, date: Date): String {
        return SimpleDateFormat(regular).format(date)
    }

    fun getCurrentDateTime(): String {
        // Cuts the millisecond string to its first 10 digits, which gives seconds; for example,
        // "1700000000123" becomes "1700000000".
        return getDateTime(System.currentTimeMillis().toString().substring(0,10))
    }

    fun getDateTime(timeSeconds: String): String {
        return getDateTime("yyyy-MM-dd HH:mm", timeSeconds)
    }

    fun getDateTime(timeSeconds: Long): String {
        return getDateTime("yyyy-MM-dd HH:mm", timeSeconds)
    }

    fun getDateTime(regular: String, timeSeconds: String): String {
        // Appends "000" to turn a seconds string into milliseconds before formatting.
        return SimpleDateFormat(regular, Locale.CHINA).format(Date((timeSeconds + "000").toLong()))
    }

    fun getDateTime(regular: String, timeSeconds: Long): String {
        // The Long value goes straight into Date, so it is read as milliseconds whatever the
        // parameter name says.
        return SimpleDateFormat(regular, Locale.CHINA).format(Date(timeSeconds))
    }

    /**
     * 获取当前年
     *
     */
    fun getCurrentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * 获取当前月(取值1~12)
     *
     */
    fun getCurrentMonth(): Int {
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    fun getCurrentDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    fun getCurrentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    fun getCurrentMinute(): Int {
        return Calendar.getInstance().get(Calendar.MINUTE)
    }

    /**
     * 将时间字符串转换成10位的时间戳 yyyy-MM-dd HH:mm
     * @param time 时间字符串
     * @return 时间戳 自己根据需要转换为整型或者长整型
     */
    fun changeTimeSeconds(time: String): String? {
       return changeTimeSeconds(time, "yyyy-MM-dd HH:mm")
    }

    /**
     * 将时间字符串转换成10位的时间戳
     * @param time 时间字符串
     * @param regular 转换的格式
     * @return 时间戳 自己根据需要转换为整型或者长整型
     */
    fun changeTimeSeconds(time: String, regular: String): String? {
        val dateFormat = SimpleDateFormat(regular, Locale.CHINA)
        var seconds: String? = null
        try {
            seconds = dateFormat.parse(time).time.toString()
            // Millisecond strings longer than 10 digits are cut to seconds; on any parse exception
            // the method returns null.
            if (seconds.length > 10) {
                seconds = seconds.substring(0,10)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return seconds
    }


    fun getDaysFromToday(startDate: Date): Int {
        val timeZoneOffset = Calendar.getInstance().timeZone.rawOffset
        // Both instants are shifted by the raw zone offset, which excludes daylight saving, before
        // whole-day division, so the result counts local calendar days; for example, today 23:00
        // to tomorrow 01:00 gives 1.
        val day = (startDate.time + timeZoneOffset) / (1000 * 60 * 60 * 24) - (System.currentTimeMillis() + timeZoneOffset) / (1000 * 60 * 60 * 24)
        return day.toInt()
    }
}
