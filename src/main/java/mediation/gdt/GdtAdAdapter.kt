/*
 * One class acts as many callbacks at once. It is an OkHttp authenticator that answers Basic
 * challenges through java.net.Authenticator, an OkHttp EventListener.Factory, and a listener for
 * banner, interstitial, reward video, splash and app-dialog events from the ad SDK. The integer
 * kind picks the branch when ad types share a callback name, and target is cast inside each
 * callback to the ad object, Dns or listener it acts on, so the creator must pair them correctly.
 * Most ad callbacks build a SparseArray, pass it to A_2.h with a numeric code and hand it to the
 * target's bridge, while load callbacks record price data and notify the loader.
 */
package mediation.gdt

import android.os.SystemClock
import android.util.SparseArray

import com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy
import java.net.UnknownHostException

import okhttp3.Authenticator
import okhttp3.Call
import okhttp3.Credentials
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Shared implementation of several listeners and callbacks; [kind] selects which role an instance plays
 * and [target] holds the object it works on.
 */
class GdtAdAdapter : Authenticator, GDTAppDialogClickListener, UnifiedBannerADListener,
    UnifiedInterstitialADListener, RewardVideoADListener, EventListener.Factory, SplashADListener {

    companion object {

        @JvmField
        var instance: GdtAdAdapter? = null

        /**
         * For a DIRECT proxy this resolves the request host through the given Dns and returns the
         * first address, so an empty lookup result throws NoSuchElementException. For any other
         * proxy type it returns the proxy's own address and does no lookup.
         */
        @JvmStatic
        @Throws(UnknownHostException::class)
        fun resolveProxyAddress(proxy: Proxy, url: HttpUrl, dns: Dns): InetAddress {
            when (proxy.type()) {
                Proxy.Type.DIRECT -> return dns.lookup(url.host()).first()
                else -> {}
            }
            // A non-direct proxy is assumed to carry an InetSocketAddress; any other SocketAddress
            // type makes this cast throw ClassCastException.
            val proxyAddress = proxy.address() as InetSocketAddress
            return proxyAddress.address
        }

    }

    /**
     * Chooses the branch in callbacks shared by several ad types: 0 is banner, 2 is interstitial,
     * and other values go to splash or interstitial depending on the callback.
     */
    @JvmField
    val kind: Int

    /**
     * Each callback casts this to the type it expects, so a target that does not match the kind
     * throws ClassCastException when that callback fires.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * When no target is passed, a default is chosen from kind: 16 gets a nested adapter of kind
     * 13, 20 gets Dns.SYSTEM, 21 gets a plain object, and every other kind gets null.
     */
    constructor(kind: Int) {
        this.kind = kind
        target =
            when (kind) {
                16 -> GdtAdAdapter(13)
                20 -> Dns.SYSTEM
                21 -> Any()
                else -> null
            }
    }

    /**
     * A 407 response is treated as a proxy challenge and any other code as a server challenge.
     * Non-Basic challenges are skipped, and the first Basic challenge that the JVM authenticator
     * answers with credentials returns a copy of the request carrying the matching header. If no
     * challenge yields credentials, null is returned and OkHttp stops retrying. For example, a 407
     * from a proxy at port 8080 asks for PROXY credentials with that proxy's host and port, then
     * sets Proxy-Authorization.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        val challenges = response.challenges()
        val request = response.request()
        val url = request.url()
        val proxyAuthorization = response.code() == 407
        // A null route means no proxy is known, so the request is treated as direct.
        val proxy = route?.proxy() ?: Proxy.NO_PROXY
        for (challenge in challenges) {
            if (!"Basic".equals(challenge.scheme(), ignoreCase = true)) {
                continue
            }

            // Without a route, target must be a Dns. The one-argument constructor supplies
            // Dns.SYSTEM for kind 20.
            val dns = route?.address()?.dns() ?: target as Dns
            val auth: PasswordAuthentication?
            if (proxyAuthorization) {
                val proxyAddress = proxy.address() as InetSocketAddress
                auth = java.net.Authenticator.requestPasswordAuthentication(
                    proxyAddress.hostName,
                    GdtAdAdapter.resolveProxyAddress(proxy, url, dns),
                    proxyAddress.port, url.scheme(), challenge.realm(), challenge.scheme(), url.url(),
                    java.net.Authenticator.RequestorType.PROXY
                )
            } else {
                auth = java.net.Authenticator.requestPasswordAuthentication(
                    url.host(),
                    GdtAdAdapter.resolveProxyAddress(proxy, url, dns),
                    url.port(), url.scheme(), challenge.realm(), challenge.scheme(), url.url(),
                    java.net.Authenticator.RequestorType.SERVER
                )
            }

            // A null result means the JVM authenticator has nothing for this challenge, so the
            // loop moves on to the next one.
            if (auth != null) {
                // Builds the value "Basic " plus base64 of user:password, encoded in the charset
                // the challenge names.
                val credential = Credentials.basic(
                    auth.getUserName(),
                    String(auth.getPassword()),
                    challenge.charset()
                )
                val fieldName =
                    if (proxyAuthorization) {
                        "Proxy-Authorization"
                    } else {
                        "Authorization"
                    }
                return request.newBuilder().header(fieldName, credential).build()
            }
        }
        return null
    }

    /**
     * Every call gets the same target object, cast to EventListener, so its state is shared across
     * calls.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * Reward video click, forwarded with code 8115. Nothing happens when adBridge is null.
     */
    override fun onADClick() {
        with((target as GdtRewardVideoAd)) {
            if (adBridge != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8115, array, -99999987, -99999985, Void::class.java)
                adBridge.apply(array)
            }
        }
    }

    /**
     * Dispatch: kind 0 goes to the banner and 2 to the interstitial, and every other kind goes to
     * splash. Each branch forwards code 1009 only when mGMAd is non-null.
     */
    override fun onADClicked() {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1009, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            2 -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onADClicked")
                with(target as GdtInterstitialAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1009, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            else -> {
                MediationApiLog.i("TMe", "GdtSplashLoader onADClicked")
                with(target as GdtSplashAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1009, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
        }
    }

    /**
     * Reward video close, forwarded with code 8116 only when adBridge exists.
     */
    override fun onADClose() {
        with((target as GdtRewardVideoAd)) {
            if (adBridge != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8116, array, -99999987, -99999985, Void::class.java)
                adBridge.apply(array)
            }
        }
    }

    /**
     * Two-way dispatch: kind 0 is banner and every other kind is handled as interstitial, never
     * splash. Code 1014 is forwarded in both branches.
     */
    override fun onADClosed() {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1014, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            else -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onADClosed")
                with(target as GdtInterstitialAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1014, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
        }
    }

    /**
     * Splash dismissal, forwarded with code 1011 when mGMAd exists.
     */
    override fun onADDismissed() {
        MediationApiLog.i("TMe", "GdtSplashLoader onADDismissed")
        with(target as GdtSplashAd) {
            if (mGMAd != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(1011, array, -99999987, -99999985, Void::class.java)
                mGMAd.apply(array)
            }
        }
    }

    /**
     * Reward video exposure sends no bridge event; visibility is reported from onADShow instead.
     */
    override fun onADExpose() {

    }

    /**
     * Uses the same three-way dispatch as onADClicked, with code 1008.
     */
    override fun onADExposure() {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1008, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            2 -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onADExposure")
                with(target as GdtInterstitialAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1008, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            else -> {
                MediationApiLog.i("TMe", "GdtSplashLoader onADExposure")
                with(target as GdtSplashAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1008, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
        }
    }

    /**
     * Uses the same two-way dispatch as onADClosed, with code 1016.
     */
    override fun onADLeftApplication() {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1016, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
            else -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onADLeftApplication")
                with(target as GdtInterstitialAd) {
                    if (mGMAd != null) {
                        val array = SparseArray<Any?>()
                        com.umeng.analytics.pro.A_2.h(1016, array, -99999987, -99999985, Void::class.java)
                        mGMAd.apply(array)
                    }
                }
            }
        }
    }

    /**
     * Reward video load result. With client bidding, an eCPM of 350 gives setCpm(350.0) and an
     * eCPM of -1 gives 0.0. With multi bidding only the level tag is stored, and server bidding
     * adds nothing. A null rewardVideoAd becomes a failure with code 80001.
     */
    override fun onADLoad() {
        with(target as GdtRewardVideoAd) {
            if (rewardVideoAd != null) {
                if (loader.isClientBidding) {
                    val cmpPrice = if (rewardVideoAd.eCPM != -1) rewardVideoAd.eCPM.toDouble() else 0.0
                    setCpm(cmpPrice)
                } else if (loader.isMultiBidding) {
                    setLevelTag(rewardVideoAd.eCPMLevel)
                } else if (loader.isServerBidding) {

                }
                loader.notifyAdSuccess(this, adBridge)
            } else {
                loader.notifyAdFailed(80001, "load成功但广告为空")
            }
        }
    }

    /**
     * expireTimestamp is compared against elapsedRealtime, so it is read in that clock. The ad
     * needs more than 1000 ms of life left. For example, expiry 5000 at elapsed 4500 leaves 500,
     * which takes the failure branch.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        MediationApiLog.i("TMe", "GdtSplashLoader onADLoaded")
        val remaining = expireTimestamp - SystemClock.elapsedRealtime()
        with(target as GdtSplashAd) {
            if (splashAd != null && remaining > 1000L) {
                if (loader.isClientBidding) {
                    // An eCPM of -1 becomes a price of 0.0; any other value is used as given.
                    val cmpPrice = (if (splashAd.eCPM != -1) splashAd.eCPM else 0).toDouble()
                    setCpm(cmpPrice)
                    MediationApiLog.i("TMe", "GdtSplashLoader GDT_clientBidding splash 返回的 cpm价格：" + splashAd.eCPM)
                } else if (loader.isMultiBidding) {
                    setLevelTag(splashAd.eCPMLevel)
                    MediationApiLog.i("TMe", "GdtSplashLoader GDT_多阶底价 splash 返回的 价格标签：" + splashAd.eCPMLevel)
                }
                loader.notifyAdSuccess(this, mGMAd)
            } else {
                loader.notifyAdFailed(80001, "暂无广告")
            }
        }
    }

    /**
     * Interstitial only, forwarded with code 1015 when mGMAd exists.
     */
    override fun onADOpened() {
        MediationApiLog.i("TMe", "GdtInterstitialLoader onADOpened")
        with(target as GdtInterstitialAd) {
            if (mGMAd != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(1015, array, -99999987, -99999985, Void::class.java)
                mGMAd.apply(array)
            }
        }
    }

    /**
     * Splash presentation is not forwarded; exposure goes through onADExposure.
     */
    override fun onADPresent() {

    }

    /**
     * Kind 0 handles a banner and any other kind an interstitial.
     */
    override fun onADReceive() {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    // Only the first load result is reported.
                    if (!callbackSent) {
                        // The flag is set before any work, and onNoAD checks the same flag. A late
                        // failure after a success, or the reverse, is therefore dropped.
                        callbackSent = true
                        val banner = bannerView
                        val tmeBannerAdLoader = bannerLoader
                        // A null bannerView still reports success, but no price or level is
                        // recorded.
                        if (banner != null) {
                            if (tmeBannerAdLoader.loader.isClientBidding) {
                                var mECPM = banner.getECPM()
                                // Banner prices of zero or below are stored as 0. For example, -1
                                // becomes 0.0.
                                if (mECPM <= 0) mECPM = 0
                                setCpm(mECPM.toDouble())
                            } else if (tmeBannerAdLoader.loader.isMultiBidding) {
                                // Banners store the level with setCpmLevel, while the other ad
                                // types use setLevelTag.
                                setCpmLevel(banner.getECPMLevel())
                            }
                        }
                        tmeBannerAdLoader.loader.notifyAdSuccess(this, mGMAd)
                    }
                }
            }
            else -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onADReceive")
                with(target as GdtInterstitialAd) {
                    if (loader.isClientBidding) {
                        val cmpPrice = if (interstitialAd.eCPM != -1) interstitialAd.eCPM.toDouble() else 0.0
                        setCpm(cmpPrice)
                        MediationApiLog.i("TMe", "GdtInterstitialLoader GDT_clientBidding 插屏 返回的 cpm价格：" + interstitialAd.eCPM)
                    } else if (loader.isMultiBidding) {
                        setLevelTag(interstitialAd.eCPMLevel)
                        MediationApiLog.i("TMe", "GdtInterstitialLoader GDT_多阶底价 插屏 返回的价格标签：" + interstitialAd.eCPMLevel)
                    }
                    // Pattern type 2 maps to image mode 5, and any other pattern maps to 3.
                    setImageMode(
                        if (interstitialAd.adPatternType == 2)
                            5
                        else
                            3
                    )
                    loader.notifyAdSuccess(this, mGMAd)
                }
            }
        }
    }

    /**
     * Reward video show, forwarded with code 8230.
     */
    override fun onADShow() {
        with((target as GdtRewardVideoAd)) {
            if (adBridge != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8230, array, -99999987, -99999985, Void::class.java)
                adBridge.apply(array)
            }
        }
    }

    /**
     * Countdown ticks are only logged and never forwarded.
     */
    override fun onADTick(millisUntilFinished: Long) {
        MediationApiLog.i("TMe", "GdtSplashLoader onADTick")
    }

    /**
     * App-dialog button press. Target is the initializer, and the button position goes under key
     * 8095 next to code 8212. Nothing is sent unless both initConfig and its initCallback are
     * non-null.
     */
    override fun onButtonClick(position: Int) {
        with(target as GdtInitializer) {
            if (initConfig != null && initConfig.initCallback != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8212, array, -99999987, -99999985, Void::class.java)
                array.put(8095, position)
                initConfig.initCallback.apply(array)
            }
        }
    }

    /**
     * Reward video failure. A null error is reported as code 80001 with a fixed message.
     */
    override fun onError(error: AdError?) {
        with(target as GdtRewardVideoAd) {
            if (error != null) {
                loader.notifyAdFailed(error.getErrorCode(), error.getErrorMsg())
            } else {
                loader.notifyAdFailed(80001, "error is null")
            }
        }
    }

    /**
     * Failure to load, with the same kind dispatch as onADClicked.
     */
    override fun onNoAD(error: AdError?) {
        when (kind) {
            0 -> {
                with(target as GdtBannerAd) {
                    // This check shares the one-shot flag with onADReceive. A null error is
                    // reported as code -1.
                    if (!callbackSent) {
                        callbackSent = true
                        bannerLoader.loader.notifyAdFailed(
                            if (error != null) error.getErrorCode() else -1,
                            if (error != null) error.getErrorMsg() else "位置错误"
                        )
                    }
                }
            }
            2 -> {
                MediationApiLog.i("TMe", "GdtInterstitialLoader onNoAD")
                with(target as GdtInterstitialAd) {
                    if (error != null) {
                        loader.notifyAdFailed(error.getErrorCode(), error.getErrorMsg())
                    } else {
                        loader.notifyAdFailed(80001, "暂无广告")
                    }
                }
            }
            else -> {
                with(target as GdtSplashAd) {
                    if (error != null) {
                        MediationApiLog.i("TMe", "GdtSplashLoader onNoAD err_code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg())
                        // Error codes 4004 and 4005 are passed to the ad bridge instead of failing the load.
                        if (error.getErrorCode() == 4004 || error.getErrorCode() == 4005) {
                            val array = SparseArray<Any?>()
                            com.umeng.analytics.pro.A_2.h(1017, array, -99999987, -99999985, Void::class.java)
                            array.put(8014, error.getErrorCode())
                            array.put(8015, error.getErrorMsg())
                            mGMAd.apply(array)
                        } else {
                            loader.notifyAdFailed(error.getErrorCode(), error.getErrorMsg())
                        }
                    } else {
                        MediationApiLog.i("TMe", "GdtSplashLoader onNoAD ")
                        loader.notifyAdFailed(80001, "暂无广告")
                    }
                }
            }
        }
    }

    /**
     * Render results are not forwarded for any kind.
     */
    override fun onRenderFail() {

    }

    override fun onRenderSuccess() {

    }

    /**
     * Reward grant. The value true goes under key 8017, the slot's reward amount and name under
     * 8018 and 8019, and the SDK's map, possibly null, under 8020.
     */
    override fun onReward(map: Map<String, Any>?) {
        with((target as GdtRewardVideoAd)) {
            if (adBridge != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8231, array, -99999987, -99999985, Void::class.java)
                array.put(8017, true)
                array.put(8018, adSlot.getRewardAmount())
                array.put(8019, adSlot.getRewardName())
                array.put(8020, map)
                adBridge.apply(array)
            }
        }
    }

    /**
     * Interstitials (kind 2) ignore caching. Every other kind treats target as a reward video and
     * reports the cache with code -1 and an empty message.
     */
    override fun onVideoCached() {
        when (kind) {
            2 -> {
            }
            else -> {
                with(target as GdtRewardVideoAd) {
                    loader.notifyAdCache(adBridge, -1, "")
                }
            }
        }
    }

    /**
     * Reward video completion, forwarded with code 8118 when adBridge exists.
     */
    override fun onVideoComplete() {
        with((target as GdtRewardVideoAd)) {
            if (adBridge != null) {
                val array = SparseArray<Any?>()
                com.umeng.analytics.pro.A_2.h(8118, array, -99999987, -99999985, Void::class.java)
                adBridge.apply(array)
            }
        }
    }

}
