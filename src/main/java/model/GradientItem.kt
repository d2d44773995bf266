package model

/** A gradient swatch a CircleColorView can show. */
class GradientItem
