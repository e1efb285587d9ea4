/*
 * Stand-in for the voice service SDK (VSISDK, a native library of the voice vendor, not served):
 * there is no recognition service here, so nothing is ever recognised and no message comes back;
 * the voice activity detector never reports the end of speech.
 */
package lenovo.lip;

public abstract class VSISDK {
    private boolean mInited;

    public int VSIInit(String url, String version, String deviceId, String auth, int logLevel, String path) {
        mInited = true;
        return 0;
    }

    public int VSIConnect() {
        return mInited ? 0 : -1;
    }

    public int VSIDisconnect() {
        return 0;
    }

    public int VSIUnInit() {
        mInited = false;
        return 0;
    }

    public int VSIPost(int msgId, int param1, int param2) {
        return mInited ? 0 : -1;
    }

    public int VSIPostBinary(int msgId, int length, byte[] data) {
        return mInited ? 0 : -1;
    }

    public int LIBVADInit(int mode) {
        return 0;
    }

    public int LIBVADSetParam(int sampleRate, int frameMs, int a, int b, int c, int d, int e, int f, int g) {
        return 0;
    }

    /** 0: no end of speech detected. */
    public int LIBVADProcess(byte[] data, int samples) {
        return 0;
    }

    public int LIBVADReset() {
        return 0;
    }
}
