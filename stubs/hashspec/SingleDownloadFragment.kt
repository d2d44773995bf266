// Stand-in for a digest spec of the crypto provider (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package hashspec

class SingleDownloadFragment(@JvmField val algorithm: String)
