// Stand-in for a library's list item type.
package items;

public interface DataItem {
}
