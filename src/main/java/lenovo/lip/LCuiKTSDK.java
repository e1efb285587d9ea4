/*
 * mOnPausedHandler is public, static and replaceable; the default does nothing and returns
 * Unit.INSTANCE, as a Kotlin () -> Unit function must.
 */
package lenovo.lip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Hooks the Kotlin side of the voice SDK sets: mOnPausedHandler runs when a recording stops. */
public final class LCuiKTSDK {
    public static Function0<Unit> mOnPausedHandler = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    };

    private LCuiKTSDK() {
    }
}
