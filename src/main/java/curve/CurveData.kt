package curve

/** The default state a new curves history item starts from; the item's own fields carry the edit. */
class CurveData
