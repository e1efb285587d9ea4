package com.lenovo.browser.feedback;

/** One message of a phone feedback conversation: same fields as the pad detail (note, time, type, attachments). */
public class PhoneFeedBackDetailBean extends LeFeedBackDetailBean {
}
