/*
 * Supplies the renderer's lazy core object by returning j_2.g.b().
 */
package render.face

import com.faceunity.core.faceunity.j_2

object FuCoreFactory : () -> j_2 {
    override fun invoke(): j_2 = j_2.g.b()
}
