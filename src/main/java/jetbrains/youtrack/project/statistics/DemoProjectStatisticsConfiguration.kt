/*
 * Declares a Spring bean: a statistics feature description built with "project-template" and
 * "demo".
 */
package jetbrains.youtrack.project.statistics

import jetbrains.youtrack.api.statistics.StatisticsFeatureDescription
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
class DemoProjectStatisticsConfiguration {
    @Bean
    fun fromDemoProjectTemplate(): StatisticsFeatureDescription =
        StatisticsFeatureDescription("project-template", "demo")
}
