// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account.
package com.lenovo.lsf.lenovoid;

/** Account of a token: user id and real-name state, or an error message. */
public class AccountInfo {
    private final String userId;
    private final boolean verified;
    private final String errorMessage;

    public AccountInfo(String userId, boolean verified, String errorMessage) {
        this.userId = userId;
        this.verified = verified;
        this.errorMessage = errorMessage;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
