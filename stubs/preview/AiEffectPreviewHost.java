// Stand-in for Firebase's component factory (Firebase is not served); only unreached kinds of
// app.media3.SwitchingCallback implement it.
package preview;

import shared.AiEffectPreviewBinding;

public interface AiEffectPreviewHost {
    Object create(AiEffectPreviewBinding container);
}
