package menu

/** An entry of a tool menu: its title string and icon. */
data class MenuEntry(val title: Int, val iconRes: Int)
