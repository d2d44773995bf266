package transform;

import android.view.Gravity;

/**
 * Where an image sits in its viewport: the image and viewport sizes, the gravity that places the
 * image, and an optional area inside the viewport (hasArea) that the image is kept to.
 */
public class DetailFragment {
    public int gravity = Gravity.CENTER;
    public int imageWidth;
    public int imageHeight;
    public int viewportWidth;
    public int viewportHeight;
    public boolean hasArea;
    public int areaWidth;
    public int areaHeight;
}
