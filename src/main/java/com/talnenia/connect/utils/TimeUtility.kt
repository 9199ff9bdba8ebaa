/*
 * Parses and formats timestamp strings in UTC. Every public member except currentDeviceTime goes
 * through parse, so each of them throws ParseException when no pattern fits.
 */
package com.talnenia.connect.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtility {
    private val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

    /**
     * Tries the patterns in order, and the first that succeeds wins. A timestamp without
     * milliseconds fails the first pattern and matches the second. A bare year-month-day string
     * falls through to the last pattern and becomes midnight UTC.
     */
    private fun parse(date: String): Date {
        for (p in patterns) {
            try {
                return SimpleDateFormat(p, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)!!
            } catch (e: ParseException) {
            }
        }
        throw ParseException("Unparseable date: $date", 0)
    }

    /**
     * Formats the current time in UTC with the first pattern, so the result parses back through
     * parse.
     */
    val currentDeviceTime: String
        get() = SimpleDateFormat(patterns[0], Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /**
     * Returns true when the date is now or in the past, and false when it lies in the future.
     */
    fun dateComparison(date: String): Boolean = !parse(date).after(Date())

    /** The whole days from the earlier date up to, not including, the later one. */
    fun getDates(from: String, to: String): List<Date> {
        // Both ends become UTC calendars cut to midnight, and the sort makes the argument order
        // irrelevant.
        val (start, end) = listOf(from, to).map {
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                time = parse(it)
                listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { f -> set(f, 0) }
            }
        }.sortedBy { it.time }
        val dates = ArrayList<Date>()
        // For example, a range from 23:00 on one day to 01:00 two days later gives two midnights.
        // Two times on the same day give an empty list.
        while (start.before(end)) {
            // getTime returns a new Date, so the later add calls on start do not change entries
            // already stored.
            dates.add(start.time)
            start.add(Calendar.DATE, 1)
        }
        return dates
    }

    /**
     * The output uses the device's default time zone and a 12-hour clock with AM or PM.
     */
    fun getDate(date: String): String = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(parse(date))
}
