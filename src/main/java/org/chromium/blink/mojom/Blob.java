package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;

/** A blob; FileBackedBlobFactory binds requests for it to file-backed data. */
public interface Blob extends Interface {
}
