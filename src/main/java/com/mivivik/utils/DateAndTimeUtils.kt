package com.mivivik.utils

import com.mivivik.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Class that provides the common code for date and time related functionality
 */
object DateAndTimeUtils {


    //"June 10, 2018 - 06:51 AM"
    const val dateAndTimeFormat = "MMM dd, yyyy - hh:mm a"
    const val dateFormat = "MMM dd, yyyy"
    const val timeFormat = "mm:ss"


    /**
     * Method that will help to get formatted date from timestamp.
     * @param millis
     * @param format
     * @param isUTC
     * @return String
     */
    fun convertMillisToDate(
            millis: Long,
            format: String,
            isUTC: Boolean
    ): String {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        val simpleDateFormat = SimpleDateFormat(format)
        if (isUTC) simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return simpleDateFormat.format(millis)
    }





    /**
     * Returns a relative label ("just now", minutes or hours ago) for recent timestamps,
     * otherwise the formatted date and time.
     */
    fun calculateDifferenceOfTwoDates(createdDateInMS: Long): String {


        val currentDate = Calendar.getInstance()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = createdDateInMS

        val diffForDays = currentDate.timeInMillis - calendar.timeInMillis
        val diff = Math.abs(diffForDays)

        // Thresholds use the absolute gap, so timestamps slightly ahead of the device clock still
        // read as "just now" or minutes ago.
        return if (TimeUnit.MILLISECONDS.toSeconds(diff) < 60) {

            ResourceUtils.getInstance().getString(R.string.just_now).toString()


        } else if (TimeUnit.MILLISECONDS.toMinutes(diff) < 60) {

            TimeUnit.MILLISECONDS.toMinutes(diff).toString() + " " + ResourceUtils.getInstance().getString(R.string.minutes_ago)

        } else {
            // Beyond an hour, a different local day of year or a gap of 24 hours or more falls
            // back to the full date; otherwise the whole hours are shown, e.g. a 150-minute gap
            // gives "2".
            if (currentDate.get(Calendar.DAY_OF_YEAR)!=calendar.get(Calendar.DAY_OF_YEAR) ||  TimeUnit.MILLISECONDS.toHours(diff) >= 24) {
                // This path formats in the device time zone, like the day comparison above.
                convertMillisToDate(createdDateInMS, dateAndTimeFormat, false)
            } else {
                TimeUnit.MILLISECONDS.toHours(diff).toString() + " " + ResourceUtils.getInstance().getString(R.string.hours_ago)
            }
        }

    }


    fun dayDifferenceBetweenTwodays(createdDateInMS: Long): Int {
        val currentDate = Calendar.getInstance().timeInMillis

        val diff = currentDate - createdDateInMS


        // toDays truncates toward zero: 47 hours gives 1, and a future timestamp gives zero or a
        // negative count.
        return TimeUnit.MILLISECONDS.toDays(diff).toInt()

    }

    fun hoursDifferenceBetweenTwodays(createdDateInMS: Long): Int {
        val currentDate = Calendar.getInstance().timeInMillis

        val diff = currentDate - createdDateInMS


        return TimeUnit.MILLISECONDS.toHours(diff).toInt()

    }

    fun calculateMinnutesDiff(createdDateInMS: Long): Long {

        val currentDate = System.currentTimeMillis()

        val diff = currentDate - createdDateInMS

        // Truncates toward zero, so 119 seconds gives 1 minute; future timestamps give zero or
        // negative values.
        return TimeUnit.MILLISECONDS.toMinutes(diff)


    }


    fun checkifDateisToday(createdDateInMS: Long): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = createdDateInMS
        // Year, month and day of month are compared in the device time zone.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))

    }

    fun checkifDateisSame(createdDateInMS1: Long, createdDateInMS2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = createdDateInMS2
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = createdDateInMS1
        // Like checkifDateisToday, year, month and day of month are compared, in the device time zone.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))

    }


    fun calculateMinnutesDiffFutureDate(createdDateInMS: Long): Long {

        val currentDate = System.currentTimeMillis()

        // Reversed subtraction so a future timestamp yields a positive minute count.
        val diff = createdDateInMS - currentDate

        return TimeUnit.MILLISECONDS.toMinutes(diff)


    }

    fun checkIfDateiisRepublicDay(): Boolean {
        val timestamp_ = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp_

        val currentDate = calendar.get(Calendar.DAY_OF_MONTH)

        val month = calendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, so 0 is January; the check is for January 26 in the device
        // time zone.
        return ((currentDate == 26) && (month == 0))
    }
}
