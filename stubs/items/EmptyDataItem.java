// Stand-in for a library's item that holds nothing.
package items;

public class EmptyDataItem implements DataItem {
}
