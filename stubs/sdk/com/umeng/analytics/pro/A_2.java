// Stand-in for the analytics SDK's (Umeng) com.umeng.analytics.pro helper A_2 that starts an event
// array for the mediation bridges.
package com.umeng.analytics.pro;

import android.util.SparseArray;

public final class A_2 {
    private A_2() {
    }

    /** Writes the event code under codeKey and the return type under typeKey. */
    public static void h(int code, SparseArray<Object> array, int codeKey, int typeKey, Class<?> returnType) {
        array.put(codeKey, code);
        array.put(typeKey, returnType);
    }
}
