// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: told of a data change.
package indicator;

import items.DataEvent;

public interface IndicatorHelper {
    void onChange(DataEvent dataEvent);
}
