// Stand-in for the mediation SDK's (GroMore / msdk) network init config: the GDT app id and the
// host's callback for the SDK's download-dialog events (may be null).
package com.bytedance.msdk.api;

public class MediationInitConfig {
    public final String appId;
    public final Bridge initCallback;

    public MediationInitConfig(String appId, Bridge initCallback) {
        this.appId = appId;
        this.initCallback = initCallback;
    }
}
