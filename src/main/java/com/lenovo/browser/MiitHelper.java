/*
 * Fetches an OAID string through MdidSdkHelper and passes it to an AppIdsUpdater. getDeviceIds
 * starts the SDK with this object as its callback. The updater then gets a value either straight
 * from getDeviceIds, when the start code counts as failure, or later from OnSupport. On every
 * failure path the updater receives mUn instead of an id.
 */
package com.lenovo.browser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    /**
     * Placeholder sent to the updater whenever no OAID can be read; it also replaces an OAID that
     * comes back empty.
     */
    private String mUn = "unsupport";
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater _listener) {
        this._listener = _listener;
    }

    /**
     * Passes this object as the listener, so the SDK reports back through OnSupport; the returned
     * int is the start code that getDeviceIds checks.
     */
    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier or an unsupported device ends with mUn, and on this path the supplier is
        // not shut down.
        if (_supplier == null || !isSupport) {
            if (null != _listener) {
                _listener.OnIdsAvalid(mUn);
            }
            return;
        }
        String oaid = _supplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            oaid = mUn;
        }
        // The supplier is shut down after the OAID is read and before the updater is called.
        _supplier.shutDown();

        if (null != _listener) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public void getDeviceIds(Context cxt) {
        int errCode = CallFromReflect(cxt);

        // every result except 0 and 1008614 reports the unsupported id right away
        boolean exp = errCode == 1008612;
        exp = exp || errCode == 1008613;
        exp = exp || errCode == 1008611;
        exp = exp || (errCode != 1008614 && errCode != 0);

        Log.i("MiitHelper", "call oaid fun result:" + errCode);
        if (exp) {
            if (null != _listener) {
                _listener.OnIdsAvalid(mUn);
            }
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
