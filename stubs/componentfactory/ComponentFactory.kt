// Stand-in for Firebase's ComponentFactory (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package componentfactory

import adsconfig.AiEffectPreviewBinding

interface ComponentFactory {
    fun create(container: AiEffectPreviewBinding): Any
}
