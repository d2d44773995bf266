package pager

/**
 * Told by a vertical pager when the swipe direction flips.
 */
interface PageChangeListener
