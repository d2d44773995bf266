package app.makeup.ui

import app.filter2.MakeupSubOption
import app.filter2.SubOptionHost

/**
 * Told when the user picks a sub-option (a colour or style) of a makeup bean or group.
 */
interface OptionListener {
    fun onSubOptionSelected(host: SubOptionHost, subOption: MakeupSubOption)
}
