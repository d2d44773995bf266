/*
 * Pairs an Int localRes value with one MelriVanType effect type.
 */
package app.melrivan

import effects.AiEffectType as MelriVanType

data class MelriVanData(
    val localRes: Int,
    val enum: MelriVanType
    ) {
}
