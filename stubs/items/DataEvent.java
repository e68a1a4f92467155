// Stand-in for a library's data-change event (no member is read).
package items;

public class DataEvent {
}
