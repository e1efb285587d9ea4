/*
 * Declares a single-method callback that receives a changed boolean miss flag.
 */
package lenovo.lip.interfaces;

public interface IRecorderMiss {
    void onMissChanged(boolean miss);
}
