package mapping

/**
 * Maps a query result (usually a list) to one value.
 */
interface ListMapper {
    fun apply(input: Any?): Any?
}
