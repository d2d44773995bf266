// Stand-in: reached only from modes 1 and 3 of the merged app.collage.MakeupOptionAdapter, which nothing in the app constructs.
package style

class StyleConfig {
    @JvmField var textColor = 0
    @JvmField var background: Any? = null
    @JvmField var textSize = 0f
    @JvmField var buttonSize = 0
    @JvmField var showIcon = false
    @JvmField var icon: Any? = null
    @JvmField var iconSize = 0
}
