// Stand-in for the video editor's export-progress poller (a: keep polling, b: the editor/item
// pair, c: the Handler it reposts on); reached only from app.dispatch4.TaskDispatcher kinds 5 and 6, which nothing in the app constructs.
package E2

class c_2(@JvmField var a: Boolean, @JvmField val b: Any?, @JvmField val c: Any?)
