// Stand-in for the mediation SDK's (GroMore / msdk) banner loader: the banner's host side, through
// whose loader the banner adapter reports its result.
package com.bytedance.msdk.api;

public class MediationBannerLoader {
    public final MediationAdLoader loader;

    public MediationBannerLoader(MediationAdLoader loader) {
        this.loader = loader;
    }
}
