package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;

/** Receives attribution source and trigger registrations; ConversionHost hands out its requests. */
public interface AttributionDataHost extends Interface {
}
