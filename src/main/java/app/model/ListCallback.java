/*
 * Callback interface that receives a raw, untyped List through onLoaded.
 */
package app.model;

import java.util.List;

public interface ListCallback {
    void onLoaded(List items);
}
