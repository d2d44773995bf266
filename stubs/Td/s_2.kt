// Stand-in for one item of the video editor's export (b: its source index); reached only from app.dispatch4.TaskDispatcher kinds 5 and 6, which nothing in the app constructs.
package Td

class s_2(@JvmField val b: Int)
