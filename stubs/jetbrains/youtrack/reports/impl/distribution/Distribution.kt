// Stand-in for the host server's distribution reports: an axis and its order.
package jetbrains.youtrack.reports.impl.distribution

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype

class XdReportAxis {
    var customFieldPrototype: XdCustomFieldPrototype? = null
}

enum class XdIssueReportSortOrder { DISPLAY_NAME_ASC }
