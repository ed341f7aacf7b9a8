/*
 * An initializer that sets a named time range to the current year.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.persistent.XdNamedRange
import jetbrains.youtrack.reports.impl.XdNamedTimeRange

internal object ThisYearRange : (XdNamedTimeRange) -> Unit {
    override fun invoke(timeRange: XdNamedTimeRange) {
        timeRange.range = XdNamedRange.THIS_YEAR
    }
}
