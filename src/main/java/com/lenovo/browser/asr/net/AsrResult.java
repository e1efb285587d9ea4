/*
 * Plain mutable holder with public fields and no logic.
 */
package com.lenovo.browser.asr.net;

import java.io.Serializable;

/** One recognition message of the ASR socket: the text recognised so far. */
public class AsrResult implements Serializable {
    public String text;
    public boolean isFinal;
}
