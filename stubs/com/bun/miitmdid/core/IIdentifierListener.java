/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry): the listener the
 * SDK calls with its id supplier.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
