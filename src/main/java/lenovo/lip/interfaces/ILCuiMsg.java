/*
 * Callback set for voice service events; in onASR the finished flag marks the final text. LCUI
 * acts only on onASR and leaves the other methods empty.
 */
package lenovo.lip.interfaces;

/** Messages of the voice service: recognised text, results, connection state, errors. */
public interface ILCuiMsg {
    void onASR(String text, boolean finished);

    void onBalanceChanged(String balance);

    void onConnected();

    void onDisConnected();

    void onError(String info);

    void onFinished();

    void onMonitorIntent(String intent, boolean blocking);

    void onResult(String result);

    void onRuntime(String info);

    void onTranslateServiceStop(String reason);

    void onVADStop();
}
