// Stand-in for the host server's usage statistics: the events logged are kept in memory.
package jetbrains.youtrack.api.statistics

interface StatisticsProvider

data class StatisticsFeatureDescription(val feature: String, val value: String) : StatisticsProvider

class StatisticsService {
    val events = mutableListOf<StatisticsProvider>()

    fun logServerEvent(provider: StatisticsProvider) {
        events += provider
    }
}

val statisticsService = StatisticsService()
