// Stand-in for the host server's search query builder.
package jetbrains.charisma.parser

class QueryBuilder {
    private val terms = mutableListOf<String>()

    /** Adds "field: value"; a value with a space is put in braces. */
    fun appendPositive(field: String, value: String) = apply {
        terms += "$field: " + if (' ' in value) "{$value}" else value
    }

    fun toQuery() = terms.joinToString(" ")
}

class QueryBuilderProvider {
    fun createBuilder() = QueryBuilder()
}

val queryBuilderProvider = QueryBuilderProvider()
