// Stand-in for the host server's API: a bean that reports figures for the usage statistics.
package jetbrains.charisma.statistics

interface StateProvider {
    val featureName: String
    val intParams: Map<String, Int>
}
