// Stand-in for a library action callback implemented by app.bridge.TypedHolder; the app reaches
// only runAction, through kind 24 (the confirm dialog callback).
package actions

interface Action {
    fun runAction()

    fun setEnabled(enabled: Boolean)
}
