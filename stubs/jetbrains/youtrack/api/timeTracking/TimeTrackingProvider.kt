// Stand-in for the host server's time tracking settings of the whole server.
package jetbrains.youtrack.api.timeTracking

import org.joda.time.Period

class TimeTrackingProvider(private val hoursADay: Int = 8, private val daysAWeek: Int = 5) {
    fun getMinutes(period: Period) = ((period.weeks * daysAWeek + period.days) * hoursADay + period.hours) * 60 + period.minutes
}

val timeTrackingProvider = TimeTrackingProvider()
