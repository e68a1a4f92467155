/*
 * Callback that receives an element's ElementInputStream along with an int argument.
 */
package app.queue;

import java.io.IOException;

public interface ElementReader {
    void read(ElementInputStream in, int i) throws IOException;
}
