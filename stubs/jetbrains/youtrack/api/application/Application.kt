// Stand-in for the host server's API: the application's states and the settings that code runs with.
package jetbrains.youtrack.api.application

enum class ApplicationState { RUNNING }

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class OnApplicationState(val value: ApplicationState)

/** A bean whose methods marked with OnApplicationState the host calls when it reaches that state. */
interface AppLifecycleListener

class ApplicationStartupStateHolder {
    var firstRun = true

    fun isApplicationFirstRun() = firstRun
}

val applicationStartupStateHolder = ApplicationStartupStateHolder()

class ExecutionSetting(val name: String)

val ruleEngineDisabled = ExecutionSetting("ruleEngineDisabled")

/** The settings in force now; the host's rule engine does not run while ruleEngineDisabled is among them. */
val executionSettings = mutableSetOf<ExecutionSetting>()

fun runWith(setting: ExecutionSetting, block: () -> Any?): Any? {
    val added = executionSettings.add(setting)
    try {
        return block()
    } finally {
        if (added) executionSettings.remove(setting)
    }
}
