/*
 * Holds the corner specs of the four corners of a shape.
 */
package app.widget;

import shape.CornerSpec;
import shape.FixedCornerSize;

public final class ShapeCorners {

    /**
     * Shared fixed corner size of 0.
     */
    public static final FixedCornerSize ZERO_CORNER_SIZE = new FixedCornerSize(0.0f);

    public final CornerSpec topLeft;
    public final CornerSpec bottomLeft;
    public final CornerSpec bottomRight;
    public final CornerSpec topRight;

    /**
     * Parameter order (top-left, top-right, bottom-left, bottom-right) differs from the field
     * order, so callers must pass top-right second.
     */
    public ShapeCorners(CornerSpec topLeftCorner, CornerSpec topRightCorner, CornerSpec bottomLeftCorner, CornerSpec bottomRightCorner) {
        this.topLeft = topLeftCorner;
        this.bottomLeft = bottomLeftCorner;
        this.bottomRight = bottomRightCorner;
        this.topRight = topRightCorner;
    }

}
