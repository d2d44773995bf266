// Stand-in for Firebase's transport component registrar (Firebase is not served: no transport);
// only unreached kinds of app.media3.SwitchingCallback use it.
package com.google.firebase.datatransport;

import shared.AiEffectPreviewBinding;

public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    public static Object a(AiEffectPreviewBinding container) {
        return null;
    }

    public static Object b(AiEffectPreviewBinding container) {
        return null;
    }

    public static Object c(AiEffectPreviewBinding container) {
        return null;
    }
}
