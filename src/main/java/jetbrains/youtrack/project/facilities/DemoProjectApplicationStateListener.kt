/*
 * Builds a project with short name DEMO once, when the application reaches RUNNING on its first
 * run. Inside a transaction it sets the root user as a temporary server principal, and the finally
 * block unsets that principal even if building throws. The full project name comes from
 * localization.
 */
package jetbrains.youtrack.project.facilities

import jetbrains.charisma.main.config.ConfigurationParameter
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.charisma.service.userService
import jetbrains.youtrack.api.application.AppLifecycleListener
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.api.application.OnApplicationState
import jetbrains.youtrack.api.application.applicationStartupStateHolder
import jetbrains.youtrack.core.transactional
import jetbrains.youtrack.core.annotations.LocalScoped
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.security.principalManager
import jetbrains.youtrack.spring.runtime.ServiceLocator
import mu.KLogging
import org.springframework.stereotype.Component

/**
 * Listener for application state. On the first run of the server it creates the special project DEMO,
 * unless this is disabled by the configuration parameter.
 */
@Component("demoProjectApplicationStateListener")
@LocalScoped
class DemoProjectApplicationStateListener : AppLifecycleListener {

    companion object : KLogging() {
        const val NAME_ID = "demo.default_project_name"
        const val PARAM_NAME = "jetbrains.youtrack.createProjectOnStartup"
    }

    /**
     * Read once, when the object is built. Only the exact value "false" turns creation off, so a
     * missing or different value keeps it on.
     */
    var disableDemoProject: Boolean =
        ConfigurationParameter.getParameter(PARAM_NAME) == "false"

    @OnApplicationState(ApplicationState.RUNNING)
    fun changed() {
        if (disableDemoProject) return
        // Later starts return here, so the project is not built again after a restart.
        if (!applicationStartupStateHolder.isApplicationFirstRun()) return
        transactional {
            val user = userService.getRoot()
            try {
                // The template's builder runs with the root user as the current principal.
                principalManager.setTemporaryServerPrincipal(user)
                (ServiceLocator.getBean("demoProjectTemplate") as ProjectTemplate).projectBuilder
                    .withName(name)
                    .withShortName("DEMO")
                    .buildProject()
            } finally {
                principalManager.unsetTemporaryServerPrincipal()
            }
        }
    }

    /**
     * A localized text containing a colon is replaced by the default message. For example, "x:y"
     * falls back to getDefaultMsg.
     */
    private val name: String
        get() = localizer.localizedMsg(NAME_ID).let { name -> if (name.contains(":")) localizer.getDefaultMsg(NAME_ID) else name }
}
