// Stand-in for Chromium's mojo bindings library: nullability flags of array fields.
package org.chromium.mojo.bindings;

final class BindingsFlags {
    static final int ARRAY_NULLABLE = 1;

    private BindingsFlags() {}
}
