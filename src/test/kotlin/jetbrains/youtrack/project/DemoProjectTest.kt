/*
 * Tests the demo project that the plug-in builds when the host first starts, along with its
 * project template, its statistics, its deletion and its help link. Each test boots a host with
 * startHost, which empties the entity store and the logged statistics events, calls the plug-in's
 * RUNNING listeners and returns a Spring context that use closes at the end. The tests then read
 * entities straight from the store through the entity types' companions, such as
 * XdProject.single(). Settings reach the code through JVM system properties, which withProperty
 * sets only while its block runs.
 */
package jetbrains.youtrack.project

import host.createProject
import host.deleteProject
import host.startHost
import jetbrains.charisma.customfields.complex.common.XdBundleProjectCustomField
import jetbrains.charisma.customfields.predefined.issuePriority
import jetbrains.charisma.customfields.predefined.issueState
import jetbrains.charisma.customfields.predefined.issueSubsystem
import jetbrains.charisma.customfields.predefined.issueType
import jetbrains.charisma.persistent.issueLinkTypeAux
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.charisma.service.userService
import jetbrains.youtrack.agile.persistence.XdAgile
import jetbrains.youtrack.api.statistics.statisticsService
import jetbrains.youtrack.core.configuration.centralManager
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.project.facilities.DemoProjectApplicationStateListener
import jetbrains.youtrack.reports.impl.XdReport
import jetbrains.youtrack.reports.impl.distribution.flat.XdFlatDistributionReport
import jetbrains.youtrack.reports.impl.time.sheet.XdTimeSheetReport
import jetbrains.youtrack.reports.impl.time.simple.XdTimeReport
import jetbrains.youtrack.scripts.persistent.dashboard.XdDashboard
import jetbrains.youtrack.timetracking.persistence.XdIssueWorkItem
import jetbrains.youtrack.timetracking.persistence.XdWorkItemType
import jetbrains.youtrack.timetracking.persistence.timeTrackingSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.context.ApplicationContext

class DemoProjectTest {
    /**
     * Kotlin's first throws NoSuchElementException when the project has no issue with that number,
     * so a missing issue fails the test at the lookup.
     */
    private fun XdProject.issue(number: Int) = issues.first { it.numberInProject == number }

    private fun ApplicationContext.demoIssueCount() = getBean(DemoProjectStatisticsProvider::class.java).intParams["ytsa-IssuesInDemoProject"]

    private fun withProperty(name: String, value: String, block: () -> Unit) {
        System.setProperty(name, value)
        try {
            block()
        } finally {
            // This runs in finally so that a failing block cannot leave the property set for later
            // tests. It clears the property rather than restoring any value the property had
            // before.
            System.clearProperty(name)
        }
    }

    @Test
    fun `first start builds the demo project`() {
        startHost().use {
            val demo = XdProject.single()
            assertEquals("Demo project" to "DEMO", demo.name to demo.shortName)
            assertTrue(demo.isDemo)
            assertEquals(19, demo.issues.count())
        }
    }

    @Test
    fun `startup builds nothing when the setting is false or on a later run`() {
        // Setting the parameter to "false" stops the build even on a first run. The second start
        // keeps the default setting but marks the run as not the first.
        withProperty(DemoProjectApplicationStateListener.PARAM_NAME, "false") {
            startHost().use { assertTrue(XdProject.none()) }
        }
        startHost(firstRun = false).use { assertTrue(XdProject.none()) }
    }

    @Test
    fun `the demo template builds and copies projects with the given names`() {
        startHost().use { context ->
            val template = context.getBean("demoProjectTemplate") as ProjectTemplate
            // Template matching is case-sensitive: "demo" matches and "Demo" does not.
            assertTrue(template.matches("demo"))
            assertFalse(template.matches("Demo"))
            val sample = createProject(context, "Sample", "SMP")
            assertEquals("Sample" to "SMP", sample.name to sample.shortName)
            // Building a project needs a principal, so root is set before buildProject and unset
            // right after, as createProject does.
            principalManager.setTemporaryServerPrincipal(userService.getRoot())
            val copy = template.projectBuilder.withName("Copy").withShortName("CP").createCopy().buildProject()
            principalManager.unsetTemporaryServerPrincipal()
            assertEquals("Copy" to "CP", copy.name to copy.shortName)
        }
    }

    @Test
    fun `the builder fills the demo project`() {
        startHost().use {
            val demo = XdProject.single()
            val issue1 = demo.issue(1)
            assertEquals(listOf("Show-stopper", "Task", "Fixed"),
                    listOf(issuePriority, issueType, issueState).map { it.getProjectField(demo)!!.values[issue1] })
            assertEquals(listOf(60, 60, 30), XdIssueWorkItem.filter { it.issue == issue1 }.map { it.duration })
            // Subtask links are (parent, subtask) pairs, and issue 5 must be the parent of issues
            // 6, 7 and 8, in that order.
            assertEquals(listOf(6, 7, 8), issueLinkTypeAux.subtask!!.links.filter { it.first == demo.issue(5) }.map { it.second.numberInProject })
            // description!! throws on any issue without a description, so this check also requires
            // every demo issue to have one.
            assertTrue(demo.issues.none { it.description!!.contains("$") })
            val description16 = demo.issue(16).description!!
            assertTrue(description16.contains("id=" + XdDashboard.single().xdId))
            assertTrue(description16.contains("timesheet/" + XdTimeSheetReport.single().entityId))

            // The overview board is the only board with a query, and single throws if no board or
            // several boards have one.
            val overview = XdAgile.single { it.query != null }
            assertEquals(2, overview.columns.single { it.values == listOf("In Progress") }.wipLimit)
            assertEquals(listOf("Issues", "Setup", "Migration"), overview.swimlaneSettings!!.stringValues)

            val reports: List<XdReport> = XdFlatDistributionReport + XdTimeReport + XdTimeSheetReport
            assertEquals(3, reports.size)
            assertTrue(reports.all { it.name.contains(demo.name) && it.owner == userService.getRoot() })

            // This fixes the order of the update times the builder gives: issue 15 is the oldest
            // and issue 1 the newest. All 19 issue numbers must appear.
            assertEquals(listOf(15, 14, 13, 12, 2, 9, 7, 6, 8, 5, 10, 19, 18, 11, 3, 16, 17, 4, 1),
                    demo.issues.sortedBy { it.updated }.map { it.numberInProject })
        }
    }

    @Test
    fun `a second demo project reuses the tags and work types and copies the shared subsystem bundle`() {
        startHost().use { context ->
            val sample = createProject(context, "Sample", "SMP")
            assertTrue(XdIssueTag.all { tag -> tag.issues.none { it.project == sample } })
            // Two work item types after both builds means the second build reused the existing
            // types instead of adding more. Sample's time tracking must list both types in store
            // order.
            assertEquals(2, XdWorkItemType.count())
            assertEquals(XdWorkItemType.toList(), sample.timeTrackingSettings.workItemTypes.toList())
            // The Subsystem prototype's default bundle stays empty, so Sample's three subsystems
            // must sit in a bundle of its own. The cast below throws if the field is not
            // bundle-based.
            assertTrue(issueSubsystem.prototype.defaultBundle!!.children.none())
            val bundle = (issueSubsystem.getProjectField(sample) as XdBundleProjectCustomField).bundle
            assertNotEquals(issueSubsystem.prototype.defaultBundle, bundle)
            assertEquals(3, bundle.children.count())
        }
    }

    @Test
    fun `statistics count the non-draft issues of the demo project and log each build`() {
        startHost(firstRun = false).use { assertEquals(0, it.demoIssueCount()) }
        startHost().use { context ->
            assertEquals(19, context.demoIssueCount())
            // An issue added here to the demo project must leave the count at 19.
            XdIssue.new(userService.getRoot(), XdProject.single(), true) {}
            assertEquals(19, context.demoIssueCount())
            createProject(context, "Sample", "SMP")
            // The event is the bean itself. One event is logged for the first-run build and one
            // for Sample, and startHost cleared any events from earlier runs.
            val event = context.getBean("fromDemoProjectTemplate")
            assertEquals(listOf(event, event), statisticsService.events)
        }
    }

    @Test
    fun `deleting the demo project deletes its dashboard and the demo tags that no issue uses`() {
        startHost().use { context ->
            deleteProject(context, "DEMO")
            assertTrue(XdDashboard.none())
            assertTrue(XdIssueTag.none())
        }
        // On a fresh host, the tag "tip" is put on a Sample issue, so it must survive the
        // deletion. Sample's own dashboard must survive too.
        startHost().use { context ->
            val sample = createProject(context, "Sample", "SMP")
            XdIssueTag.single { it.name == "tip" }.tagIssue(sample.issue(1))
            deleteProject(context, "DEMO")
            assertEquals(listOf("tip"), XdIssueTag.map { it.name })
            assertEquals(listOf("SMP dashboard"), XdDashboard.map { it.name })
        }
    }

    @Test
    fun `the help link names the deployment and the version, and issue descriptions carry it`() {
        startHost().use {
            assertEquals("https://docs.example/guide/server/" + centralManager.applicationVersion, HelpUrlProvider.helpUrl)
            assertTrue(XdProject.single().issue(1).description!!.contains(HelpUrlProvider.helpUrl))
        }
        // This reads the link outside a running host. The test expects the link to follow the
        // property at once, switching to the cloud path.
        withProperty("hosted", "true") {
            assertEquals("https://docs.example/guide/cloud/" + centralManager.applicationVersion, HelpUrlProvider.helpUrl)
        }
    }
}
