package com.lenovo.browser.feedback;

/** One page of the phone feedback history: same shape as the pad history page (records of RecordsDTO). */
public class PhoneFeedBackHistoryBean extends LeFeedBackHistoryBean {
}
