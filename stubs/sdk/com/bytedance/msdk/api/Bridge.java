// Stand-in for the mediation SDK's (GroMore / msdk) event bridge: the host side of one ad (or of the
// SDK start), which an adapter feeds with event arrays. An array holds the event code under
// KEY_EVENT, the expected return type under KEY_RETURN_TYPE and the event's values under their own keys.
package com.bytedance.msdk.api;

import android.util.SparseArray;

public interface Bridge {
    int KEY_EVENT = -99999987;
    int KEY_RETURN_TYPE = -99999985;

    Object apply(SparseArray<Object> values);
}
