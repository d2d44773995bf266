package effect

import app.beauty2.HumanParams

/**
 * A sticker effect to apply: its kind, the bundle (or image) path, and for the outline background
 * its line settings.
 */
class DynamicEffect(val kind: DynamicType, val bundlePath: String, val lineConfig: HumanParams?)
