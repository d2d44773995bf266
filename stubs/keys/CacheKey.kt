// Stand-in for Glide's internal cache Key; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package keys

interface CacheKey
