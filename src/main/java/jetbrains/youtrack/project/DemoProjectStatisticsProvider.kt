/*
 * Reports usage statistics for the demo project under the feature name "DemoProject". Inside a
 * transaction, it takes the first project flagged as demo and counts its issues that have no draft
 * owner. When no demo project exists, the count is reported as zero.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.statistics.StateProvider
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.transactional
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.query
import kotlinx.dnq.query.size
import org.springframework.stereotype.Service

@Service
open class DemoProjectStatisticsProvider : StateProvider {
    override val featureName: String
        get() = "DemoProject"
    
    override val intParams: Map<String, Int>
        get() = transactional {
            val demoProject = XdProject.query(XdProject::isDemo eq true).firstOrNull()
    
            if(demoProject != null) {
                val issues = demoProject.issues
                // only issues without a draft owner, i.e. not drafts
                mapOf("ytsa-IssuesInDemoProject" to issues.query(XdIssue::draftOwner eq null).size())
            } else {
                // Uses the same key as the found case, so the map always holds exactly one entry.
                mapOf("ytsa-IssuesInDemoProject" to 0)
            }
        }
}
