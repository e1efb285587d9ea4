// Stand-in for Chromium's mojo bindings library: thrown when incoming bytes break the wire format.
package org.chromium.mojo.bindings;

public class DeserializationException extends RuntimeException {
    public DeserializationException(String message) {
        super(message);
    }
}
