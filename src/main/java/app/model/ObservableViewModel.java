/*
 * View model whose postValue passes each PhotoList to its liveData field.
 */
package app.model;

public class ObservableViewModel extends androidx.lifecycle.P_2 {
    public final androidx.lifecycle.y_2 liveData = new androidx.lifecycle.y_2();

    public final void postValue(PhotoList photoList) {
        this.liveData.i(photoList);
    }
}
