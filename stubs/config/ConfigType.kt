// Stand-in for an ads request configuration type (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package config

enum class ConfigType { DEFAULT }
