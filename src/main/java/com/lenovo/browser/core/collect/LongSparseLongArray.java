/*
 * A map from long keys to long values stored in two parallel arrays. The keys are kept sorted, so
 * lookups use binary search over the first mSize slots. put and delete shift the tail of both
 * arrays to keep that order. Capacity doubles when full and never shrinks.
 */
package com.lenovo.browser.core.collect;

import java.util.Arrays;

/** long -> long map kept as two sorted arrays (keys ascending), like the platform's sparse arrays. */
public class LongSparseLongArray {
    private long[] mKeys = new long[8];
    private long[] mValues = new long[8];
    private int mSize;

    public void put(long key, long value) {
        // A non-negative index means the key already exists, and only its value is replaced.
        int i = Arrays.binarySearch(mKeys, 0, mSize, key);
        if (i >= 0) {
            mValues[i] = value;
            return;
        }
        // binarySearch returns -(insertion point)-1, so ~i is the insertion point; e.g. keys [2,5]
        // and key 3 give -2, and ~(-2) = 1.
        i = ~i;
        if (mSize == mKeys.length) {
            mKeys = Arrays.copyOf(mKeys, mSize * 2);
            mValues = Arrays.copyOf(mValues, mSize * 2);
        }
        System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
        System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
        mKeys[i] = key;
        mValues[i] = value;
        mSize++;
    }

    public long get(long key) {
        return get(key, 0);
    }

    public long get(long key, long valueIfMissing) {
        int i = Arrays.binarySearch(mKeys, 0, mSize, key);
        return i >= 0 ? mValues[i] : valueIfMissing;
    }

    public void delete(long key) {
        int i = Arrays.binarySearch(mKeys, 0, mSize, key);
        if (i < 0) return;
        System.arraycopy(mKeys, i + 1, mKeys, i, mSize - i - 1);
        System.arraycopy(mValues, i + 1, mValues, i, mSize - i - 1);
        mSize--;
    }

    public int size() {
        return mSize;
    }

    /**
     * index must be below size(); indexes follow ascending key order.
     */
    public long keyAt(int index) {
        return mKeys[index];
    }

    public long valueAt(int index) {
        return mValues[index];
    }

    public void clear() {
        // Only the count is reset; the arrays keep their capacity and old contents, which later
        // puts overwrite.
        mSize = 0;
    }
}
