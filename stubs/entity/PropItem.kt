// Stand-in for the FaceUnity SDK's prop entity (no FaceUnity SDK here): its control parameters
// (propType and flags) and the parameters pushed to its item.
package entity

class PropItem(
    val controlParam: LinkedHashMap<String, Any> = LinkedHashMap(),
    val param: LinkedHashMap<String, Any> = LinkedHashMap()
)
