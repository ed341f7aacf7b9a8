// Stand-in for the host server: starts the plug-in as the server does, carries out the actions given
// in the arguments ("create NAME SHORT", "delete SHORT") and prints what a user would look at.
package host

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.persistent.issueLinkTypeAux
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.charisma.service.userService
import jetbrains.charisma.statistics.StateProvider
import jetbrains.youtrack.agile.persistence.XdAgile
import jetbrains.youtrack.api.application.AppLifecycleListener
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.api.application.OnApplicationState
import jetbrains.youtrack.api.application.applicationStartupStateHolder
import jetbrains.youtrack.api.statistics.statisticsService
import jetbrains.youtrack.api.workflow.WorkflowProvider
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.persistent.XdIssueAttachment
import jetbrains.youtrack.persistent.XdIssueComment
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.persistent.listeners.ProjectDeleteHandler
import jetbrains.youtrack.persistent.recognizedText
import jetbrains.youtrack.project.demoProject
import jetbrains.youtrack.reports.impl.distribution.flat.XdFlatDistributionReport
import jetbrains.youtrack.reports.impl.time.sheet.XdTimeSheetReport
import jetbrains.youtrack.reports.impl.time.simple.XdTimeReport
import jetbrains.youtrack.scripts.persistent.dashboard.XdDashboard
import jetbrains.youtrack.spring.runtime.ServiceLocator
import jetbrains.youtrack.timetracking.persistence.XdIssueWorkItem
import kotlinx.dnq.XdEntityType
import org.joda.time.DateTime
import org.springframework.context.annotation.AnnotationConfigApplicationContext

/** Starts the server on an empty store: its first-run data, the plug-in's beans, then the RUNNING state. */
fun startHost(firstRun: Boolean = true): AnnotationConfigApplicationContext {
    XdEntityType.clearStore()
    statisticsService.events.clear()
    userService.getRoot()
    XdUserGroup.new { name = "All Users"; allUsersGroup = true; addNewUser = true }
    XdUserGroup.new { name = "Registered Users"; addNewUser = true }
    applicationStartupStateHolder.firstRun = firstRun
    val context = AnnotationConfigApplicationContext("jetbrains")
    ServiceLocator.context = context
    context.getBeansOfType(AppLifecycleListener::class.java).values.forEach { listener ->
        listener.javaClass.methods
                .filter { it.getAnnotation(OnApplicationState::class.java)?.value == ApplicationState.RUNNING }
                .forEach { it.invoke(listener) }
    }
    return context
}

/** Creates a project from the template that the user picks as "demo", logged in as root. */
fun createProject(context: AnnotationConfigApplicationContext, name: String, shortName: String): XdProject {
    val template = context.getBeansOfType(ProjectTemplate::class.java).values.first { it.matches("demo") }
    principalManager.setTemporaryServerPrincipal(userService.getRoot())
    try {
        return template.projectBuilder.withName(name).withShortName(shortName).buildProject()
    } finally {
        principalManager.unsetTemporaryServerPrincipal()
    }
}

/** Deletes a project: its issues, then what each ProjectDeleteHandler deletes with it, then the project. */
fun deleteProject(context: AnnotationConfigApplicationContext, shortName: String) {
    val project = XdProject.first { it.shortName == shortName }
    project.issues.forEach { it.delete() }
    context.getBeansOfType(ProjectDeleteHandler::class.java).values.sortedBy { it.priority }.forEach { it.handleDelete(project) }
    project.delete()
}

fun XdIssue.idReadable() = "${project.shortName}-$numberInProject"

private fun printIssue(issue: XdIssue) {
    val fields = XdCustomFieldPrototype.mapNotNull { p -> p.getProjectField(issue.project)?.values?.get(issue)?.let { "${p.name}: $it" } }
    println("  ${issue.idReadable()} ${issue.summary} (updated ${DateTime(issue.updated)})")
    println("    " + issue.description?.replace("\n", "\n    "))
    println("    fields: " + fields.joinToString())
    issueLinkTypeAux.subtask?.links?.filter { it.second == issue }?.forEach { println("    subtask of ${it.first.idReadable()}") }
    XdIssueTag.filter { issue in it.issues }.forEach { println("    tag ${it.name} of ${it.owner?.login}") }
    println("    visible to: " + issue.permittedGroup.joinToString { it.name }.ifEmpty { "everyone" })
    XdIssueWorkItem.filter { it.issue == issue }.forEach {
        println("    work: ${it.duration} min ${it.type?.name} by ${it.author.login}, ${it.description}")
    }
    XdIssueComment.filter { it.issue == issue }.forEach { println("    comment by ${it.author.login} (markdown ${it.usesMarkdown}): ${it.text}") }
    XdIssueAttachment.filter { it.issue == issue }.forEach {
        println("    attachment ${it.name} (${it.mimeType}, ${it.content.size} bytes), text: ${it.recognizedText?.replace("\n", " / ")}")
    }
}

fun printState(context: AnnotationConfigApplicationContext) {
    XdProject.forEach { project ->
        println("Project ${project.name} (${project.shortName}), demo: ${project.isDemo}, " +
                "workflows: ${context.getBean(WorkflowProvider::class.java).attachedWorkflows[project]}")
        project.issues.sortedBy { it.numberInProject }.forEach { printIssue(it) }
        XdAgile.filter { project in it.projects }.forEach { board ->
            println("  board ${board.name}, demo: ${board.demo}, query: ${board.query}, swimlanes: ${board.swimlaneSettings?.field?.name} " +
                    "${board.swimlaneSettings?.stringValues}, colors: ${board.colorCoding?.prototype?.name}")
            println("    columns: " + board.columns.joinToString { it.values.joinToString("/") + (it.wipLimit?.let { l -> " (WIP $l)" } ?: "") })
            board.sprints.forEach { println("    sprint ${it.name}: ${it.issues.joinToString { i -> i.idReadable() }}") }
        }
        (XdFlatDistributionReport + XdTimeReport + XdTimeSheetReport).filter { project in it.projects }.forEach {
            println("  report ${it.name} (${it.javaClass.simpleName}) of ${it.owner?.login}")
        }
        XdDashboard.filter { it.demoProject == project }.forEach { println("  dashboard ${it.xdId} ${it.name}: ${it.widgets}") }
    }
    println("Tags: " + XdIssueTag.joinToString { it.name })
    println("Dashboards: " + XdDashboard.joinToString { it.name })
    context.getBeansOfType(StateProvider::class.java).values.forEach { println("Statistics ${it.featureName}: ${it.intParams}") }
    println("Events logged: ${statisticsService.events}")
}

fun main(args: Array<String>) {
    val context = startHost()
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "create" -> createProject(context, args[i + 1], args[i + 2]).also { i += 3 }
            "delete" -> deleteProject(context, args[i + 1]).also { i += 2 }
            else -> throw IllegalArgumentException("Unknown action ${args[i]}: use create NAME SHORT or delete SHORT")
        }
    }
    printState(context)
    context.close()
}
