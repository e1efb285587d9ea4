/*
 * Receiver for analytics events that AnalysisImpl forwards with category, action and parameters.
 */
package lenovo.lip.analysis

interface LCUIAnalysis {
    fun trackEvent(category: String, action: String, params: Map<String, Any>)
}
