/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry): what the SDK hands
 * its listener to read the ids from.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
