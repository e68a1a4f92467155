/*
 * Holds a single HomeFragment reference; it has no methods.
 */
package app.home;

public final class HostHolder {
    public final HomeFragment host;

    public HostHolder(HomeFragment host2) {
        this.host = host2;
    }
}
