// Stand-in for Chromium's base library (org.chromium.base), which no registry serves: only the members this project calls.
package org.chromium.base;

public interface Callback<T> {
    void onResult(T result);
}
