// Stand-in for Firebase Remote Config's fetched values (not served here), reached only from kind 22 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package configdata

import org.json.JSONObject

class ConfigValues(@JvmField val configs: JSONObject, @JvmField val personalizationMetadata: JSONObject)
