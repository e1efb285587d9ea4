// Stand-in for Chromium's mojo bindings library: the reply callbacks of interface methods.
package org.chromium.mojo.bindings;

public interface Callbacks {
    interface Callback0 {
        void call();
    }

    interface Callback1<T1> {
        void call(T1 arg1);
    }

    interface Callback2<T1, T2> {
        void call(T1 arg1, T2 arg2);
    }

    interface Callback3<T1, T2, T3> {
        void call(T1 arg1, T2 arg2, T3 arg3);
    }
}
