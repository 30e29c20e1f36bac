package com.bumptech.glide;

import app.launch.holder.HostActivityHolder;

/**
 * Keeps the holder of the SDK host's start (the last welcome screen), which MainActivity tells of
 * its permission results.
 */
public final class d_2 {
    public static HostActivityHolder a;

    private d_2() {}
}
