package listeners

/** Marks a listener that follows option changes of a makeup panel. */
interface OptionChangeListener
