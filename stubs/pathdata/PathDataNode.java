// Stand-in for androidx.core's PathParser.PathDataNode, whose constructor and fields the served
// androidx.core keeps package-private: one SVG path command with its numbers. nodesToPath replays
// the commands through the public PathParser.
package pathdata;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

public class PathDataNode {
    public char type;
    public float[] params;

    public static void nodesToPath(PathDataNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathDataNode node : nodes) {
            data.append(node.type);
            for (int i = 0; i < node.params.length; i++) {
                if (i > 0) {
                    data.append(',');
                }
                data.append(node.params[i]);
            }
        }
        path.addPath(PathParser.createPathFromPathData(data.toString()));
    }
}
