package listeners

import optionhost.OptionHost
import options.SubOption

/** Told when a sub-option of an option host is chosen (choosing the selected one resets it). */
interface SubOptionListener {
    fun onSubOptionChosen(host: OptionHost, subOption: SubOption)
}
