/*
 * Implements ILCuiMsg with empty bodies for all its overrides, so an open subclass can override
 * just the events it cares about, such as onASR or onError.
 */
package lenovo.lip.interfaces

open class ILCuiMsgEmptyWrapper : ILCuiMsg {
    override fun onRuntime(info: String?) {}

    override fun onResult(result: String?) {}

    override fun onVADStop() {}

    override fun onError(info: String?) {}

    override fun onFinished() {}

    override fun onConnected() {}

    override fun onDisConnected() {}

    override fun onASR(text: String?, finished: Boolean) {}

    override fun onTranslateServiceStop(reason: String?) {}

    override fun onMonitorIntent(intent: String?, blocking: Boolean) {}

    override fun onBalanceChanged(balance: String?) {}
}
