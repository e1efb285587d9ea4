/*
 * Mutable holder for one byte of state; a new instance reads 0 until setState is called.
 */
package unnamed;

/** Outcome of an HTTP request as handed to its listeners; state 1 means handled successfully. */
public class RequestResult {
    private byte mState;

    public void setState(byte state) {
        mState = state;
    }

    public byte getState() {
        return mState;
    }
}
