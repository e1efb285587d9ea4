/*
 * Two-way outcome: one method receives a token with its persistence flag, the other a failure
 * message.
 */
package lenovo.lip.interfaces;

/** Outcome of the voice service sign-in: a token (kept or not), or why it failed. */
public interface LCUICallback {
    void succeed(String token, boolean persistent);

    void failed(String msg);
}
