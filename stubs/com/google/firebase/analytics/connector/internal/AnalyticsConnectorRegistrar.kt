// Stand-in for Firebase Analytics' connector registrar (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it. No connector.
package com.google.firebase.analytics.connector.internal

import adsconfig.AiEffectPreviewBinding

object AnalyticsConnectorRegistrar {
    @JvmStatic fun zza(container: AiEffectPreviewBinding): Any = Any()
}
