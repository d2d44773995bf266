// Stand-in for an ads request configuration (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package config

class Config(@JvmField val size: Int, @JvmField val type: ConfigType)
