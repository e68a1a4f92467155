// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: makes empty lists and default items.
package items;

public interface ItemCallback {
    Object createList();

    DataItem createDefaultItem(int id, int type);
}
