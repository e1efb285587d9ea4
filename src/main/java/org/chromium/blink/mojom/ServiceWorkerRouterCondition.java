/*
 * Mojo struct for one router condition with two optional parts, a running-status condition and an
 * or-condition, held as nullable pointers at offsets 8 and 16 of a 24-byte struct. decode and
 * encode use the same offsets and nullability, so a null field round-trips as a null pointer.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** One condition of a service worker static router rule; unset parts are null. */
public final class ServiceWorkerRouterCondition extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public ServiceWorkerRouterRunningStatusCondition runningStatus;
    public ServiceWorkerRouterOrCondition orCondition;

    private ServiceWorkerRouterCondition(int version) {
        super(24, version);
    }

    public ServiceWorkerRouterCondition() {
        this(0);
    }

    public static ServiceWorkerRouterCondition decode(Decoder decoder) {
        if (decoder == null) return null;
        // Nested decodes of the two parts add to the decoder's depth, and the finally restores it
        // even when a part fails to decode.
        decoder.increaseStackDepth();
        try {
            ServiceWorkerRouterCondition result = new ServiceWorkerRouterCondition(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Passing true lets the pointer be null, and in that case the field stays null.
            result.runningStatus = ServiceWorkerRouterRunningStatusCondition.decode(decoder.readPointer(8, true));
            result.orCondition = ServiceWorkerRouterOrCondition.decode(decoder.readPointer(16, true));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(runningStatus, 8, true);
        e.encode(orCondition, 16, true);
    }
}
