/*
 * Attaches an optional project link to each persistent dashboard via a Xodus-DNQ extension
 * property.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.scripts.persistent.dashboard.XdDashboard
import kotlinx.dnq.link.OnDeletePolicy
import kotlinx.dnq.xdLink0_1

/**
 * Deleting the linked project also deletes the dashboard, while deleting the dashboard only clears
 * this link.
 */
public var XdDashboard.demoProject: XdProject? by xdLink0_1(XdProject, onDelete = OnDeletePolicy.CLEAR, onTargetDelete = OnDeletePolicy.CASCADE)
