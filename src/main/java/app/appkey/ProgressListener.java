/*
 * Declares change callbacks that carry either two or three int values.
 */
package app.appkey;

public interface ProgressListener {
    void onChanged(int first, int second);

    void onRangeChanged(int first, int second, int third);
}
