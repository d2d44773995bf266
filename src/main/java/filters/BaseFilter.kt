package filters

/**
 * Common base of the editor's filter records (colour edits, edit parameters, image transforms and
 * the brush filters), so they can travel in one list.
 */
open class BaseFilter
