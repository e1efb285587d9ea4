/*
 * Wraps one SecurityState value and answers which of four states it holds, each predicate
 * comparing it with a single SecurityState constant using ==.
 */
package com.lenovo.webkit;

import com.lenovo.webkit.utils.SecurityState;

/**
 * States of security of a web site.
 * 
 */
public class LeSecurityState {
    public boolean isBadCertificate() {
        return (mSecurityState == SecurityState.SECURITY_STATE_BAD_CERTIFICATE);
    }

    public boolean isMixed() {
        return (mSecurityState == SecurityState.SECURITY_STATE_MIXED);
    }

    public boolean isNotSecure() {
        return (mSecurityState == SecurityState.SECURITY_STATE_NOT_SECURE);
    }

    public boolean isSecure() {
        return (mSecurityState == SecurityState.SECURITY_STATE_SECURE);
    }

    SecurityState mSecurityState;

    /**
     * Stores the given state unchanged, with no null check.
     */
    public LeSecurityState(SecurityState securityState) {
        mSecurityState = securityState;
    }

    /**
     * Leaves mSecurityState null, so only the public constructor gives it a state.
     */
    private LeSecurityState() {

    }
}
