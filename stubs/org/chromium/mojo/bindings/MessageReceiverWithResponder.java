// Stand-in for Chromium's mojo bindings library: a receiver that can also be sent requests
// whose reply goes to the given responder.
package org.chromium.mojo.bindings;

public interface MessageReceiverWithResponder extends MessageReceiver {
    boolean acceptWithResponder(Message message, MessageReceiver responder);
}
