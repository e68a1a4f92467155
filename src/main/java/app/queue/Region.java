/*
 * Immutable position and length pair that describes one element's place within a queue file.
 */
package app.queue;

import app.text.StringUtils;

public final class Region {
    /**
     * Shared zero-position, zero-length value.
     */
    public static final Region EMPTY = new Region(0, 0);
    public final int length;
    public final int position;

    public Region(int position, int length) {
        this.position = position;
        this.length = length;
    }

    @Override
    public final String toString() {
        // Built through StringUtils.appendAndBuild, which is given the class name, position, label
        // and length.
        return StringUtils.appendAndBuild(new StringBuilder().append(Region.class.getSimpleName()).append("[position = ").append(this.position)
                .append(", length = "), this.length, "]");
    }
}
