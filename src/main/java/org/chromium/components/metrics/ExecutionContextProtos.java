/*
 * Holds the ProcessPhase protobuf-lite enum, which maps each phase to its wire number; forNumber
 * and the verifier reject any other number.
 */
package org.chromium.components.metrics;

import com.google.protobuf.Internal;

/** Execution context of a sampled call stack profile. */
public final class ExecutionContextProtos {
    private ExecutionContextProtos() {
    }

    /** Milestones of a process's life, recorded as they are reached. */
    public enum ProcessPhase implements Internal.EnumLite {
        MAIN_LOOP_START(0),
        MAIN_NAVIGATION_START(1),
        MAIN_NAVIGATION_FINISHED(2),
        FIRST_NONEMPTY_PAINT(3),
        SHUTDOWN_START(4);

        private static final Internal.EnumVerifier VERIFIER = new Internal.EnumVerifier() {
            @Override
            public boolean isInRange(int number) {
                // A number is in range only if forNumber finds it, which here means 0 to 4.
                return forNumber(number) != null;
            }
        };
        private final int value;

        ProcessPhase(int value) {
            this.value = value;
        }

        public static ProcessPhase forNumber(int value) {
            // Linear scan over the fresh array that values() returns; for example, 3 gives
            // FIRST_NONEMPTY_PAINT and 7 gives null.
            for (ProcessPhase phase : values()) {
                if (phase.value == value) {
                    return phase;
                }
            }
            return null;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return VERIFIER;
        }

        @Override
        public final int getNumber() {
            // The number written to the wire, not ordinal(); the two coincide here only because
            // the constants are declared in order from 0.
            return this.value;
        }
    }
}
