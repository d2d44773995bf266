// Stand-in for Firebase's ComponentContainer (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package adsconfig

interface AiEffectPreviewBinding
