/*
 * Forwards tracked events to one replaceable callback; events are dropped while none is set.
 */
package lenovo.lip.analysis

object AnalysisImpl {
    private var mAnalysis: LCUIAnalysis? = null

    fun setAnalysisCallback(callback: LCUIAnalysis?) {
        mAnalysis = callback
    }

    fun trackEvent(category: String, action: String, params: Map<String, Any> = mutableMapOf<String,Any>()) {
        mAnalysis?.trackEvent(category, action, params)
    }
}
