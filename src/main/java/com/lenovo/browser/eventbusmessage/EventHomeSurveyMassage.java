/*
 * Holds the survey bean set by the constructor; there is no null check, so subscribers get
 * whatever the sender passed.
 */
package com.lenovo.browser.eventbusmessage;

/** A survey is due on the home page. */
public class EventHomeSurveyMassage {
    private final com.lenovo.browser.home.model.LeResponseNPSBean surveyBean;

    public EventHomeSurveyMassage(com.lenovo.browser.home.model.LeResponseNPSBean surveyBean) {
        this.surveyBean = surveyBean;
    }

    public com.lenovo.browser.home.model.LeResponseNPSBean getSurveyBean() {
        return surveyBean;
    }
}
