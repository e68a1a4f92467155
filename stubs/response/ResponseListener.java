// Stand-in for a library's failure callback that the merged app.network.request.RequestFactory implements:
// told of a failed request.
package response;

import L1.o_2;

public interface ResponseListener {
    void onFailure(o_2 errorCause);
}
