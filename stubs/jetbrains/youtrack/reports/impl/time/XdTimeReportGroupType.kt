// Stand-in for the host server's grouping of time reports.
package jetbrains.youtrack.reports.impl.time

enum class XdTimeReportGroupType { WORK_TYPE }
