package optionhost

import options.SubOption

/** An option that carries a chosen sub-option. */
interface OptionHost {
    var subOption: SubOption?
}
