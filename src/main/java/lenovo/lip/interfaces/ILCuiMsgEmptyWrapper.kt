package lenovo.lip.interfaces

/**
 * Every callback does nothing, so subclasses override only the events they need.
 */
open class ILCuiMsgEmptyWrapper : ILCuiMsg {
    override fun onRuntime(json: String?) {}

    override fun onResult(str: String?) {}

    override fun onVADStop() {}

    override fun onError(err: String?) {}

    override fun onFinished() {}

    override fun onConnected() {}

    override fun onDisConnected() {}

    override fun onASR(str: String?, finish: Boolean) {}

    override fun onTranslateServiceStop(json: String?) {}

    override fun onMonitorIntent(json: String?, isHappened: Boolean) {}

    override fun onBalanceChanged(json: String?) {}
}
