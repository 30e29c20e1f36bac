package com.example.framework.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageView;

import app.launch.guard.BaseActivity;

import com.example.framework.MainActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.mine.FeedBackActivity;
import com.ysjfr.dmfllq.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void setUp() {
        resetStatics();
        // HomeFragment's requests go to a closed local port instead of the internet.
        System.setProperty("api.base", "http://127.0.0.1:1/");
    }

    @After
    public void resetStatics() {
        System.clearProperty("api.base");
        BaseActivity.activeDialogs.set(0);
        BaseActivity.suppressUntil = 0;
        MyApplication.errorStatus = -2;
        MyApplication.initialStatus = 0;
        MyApplication.cleanInProgress = false;
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        return CustomerServiceTest.<T>start(intent).get();
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static CustomerRequestActivity request() {
        return Robolectric.buildActivity(CustomerRequestActivity.class).setup().get();
    }

    /** Shows a counted dialog by clicking the view and returns it. */
    private static Dialog dialogOf(Activity activity, int id) {
        assertNull(click(activity, id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, BaseActivity.activeDialogs.get());
        return dialog;
    }

    private static void assertClosed(Dialog dialog) {
        assertFalse(dialog.isShowing());
        assertEquals(0, BaseActivity.activeDialogs.get());
    }

    @Test
    public void aboutRowOpensRequestScreenWhoseTopicsAndRefundDialogLeadOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.tabViews[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = click(main, main.findViewById(R.id.layout_about));
        assertOpens(CustomerRequestActivity.class, intent);
        CustomerRequestActivity request = open(intent);

        assertOpens(AdCloseActivity.class, click(request, R.id.layout_ad_close));
        assertOpens(ProductHelpActivity.class, click(request, R.id.layout_product));

        Dialog dialog = dialogOf(request, R.id.layout_refund);
        long t = System.currentTimeMillis();
        assertOpens(SelfRefundActivity.class, click(request, dialog.findViewById(R.id.tv_refund_self)));
        assertClosed(dialog);
        assertTrue(BaseActivity.suppressUntil >= t + 1500);

        dialog = dialogOf(request, R.id.layout_refund);
        assertOpens(ManualServiceActivity.class, click(request, dialog.findViewById(R.id.tv_refund_customer)));
        assertClosed(dialog);

        dialog = dialogOf(request, R.id.layout_refund);
        assertNull(click(request, dialog.findViewById(R.id.tv_refund_close)));
        assertClosed(dialog);
    }

    @Test
    public void exitAndBackApplyPendingErrorStatus() {
        MyApplication.errorStatus = -1;
        CustomerRequestActivity request = request();
        click(request, R.id.exit);
        assertTrue(request.isFinishing());
        assertEquals(2, MyApplication.initialStatus);
        assertEquals(-2, MyApplication.errorStatus);

        MyApplication.errorStatus = 1;
        request = request();
        request.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(request.isFinishing());
        assertEquals(1, MyApplication.initialStatus);
        assertEquals(-2, MyApplication.errorStatus);

        // Nothing pending: the status stays.
        request().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, MyApplication.initialStatus);
    }

    @Test
    public void adCloseSwitchAnimatesLeaveMessageAndExit() throws Exception {
        AdCloseActivity adClose = open(click(request(), R.id.layout_ad_close));
        View track = adClose.findViewById(R.id.layout_ad_switch);
        View thumb = adClose.findViewById(R.id.view_ad_switch_thumb);
        float on = adClose.getResources().getDisplayMetrics().density * 20f;
        assertTrue(track.isSelected());
        assertEquals(on, thumb.getTranslationX(), 0.01f);

        track.performClick();
        assertFalse(track.isSelected());
        assertEquals(on, thumb.getTranslationX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, thumb.getTranslationX(), 0.01f);
        track.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(track.isSelected());
        assertEquals(on, thumb.getTranslationX(), 0.01f);

        assertOpens(FeedBackActivity.class, click(adClose, R.id.tv_leave_message));
        click(adClose, R.id.exit);
        assertTrue(adClose.isFinishing());
    }

    private static void assertGuide(RefundGuideActivity guide, int channel, int image) {
        int[] tabs = {R.id.tv_tab_bank, R.id.tv_tab_wechat, R.id.tv_tab_alipay};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == channel, guide.findViewById(tabs[i]).isSelected());
        }
        ImageView imageView = guide.findViewById(R.id.iv_refund_guide);
        assertEquals(image, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void selfRefundChannelsOpenTheGuideWhoseTabsPickOneImage() throws Exception {
        CustomerRequestActivity request = request();
        Dialog dialog = dialogOf(request, R.id.layout_refund);
        SelfRefundActivity selfRefund = open(click(request, dialog.findViewById(R.id.tv_refund_self)));
        int[] rows = {R.id.layout_bank_refund, R.id.layout_wechat_refund, R.id.layout_alipay_refund};
        Intent[] guides = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            guides[i] = click(selfRefund, rows[i]);
            assertOpens(RefundGuideActivity.class, guides[i]);
            assertEquals(i, guides[i].getIntExtra("refund_channel", -1));
        }
        assertOpens(ManualServiceActivity.class, click(selfRefund, R.id.tv_contact_customer));

        RefundGuideActivity guide = open(guides[1]);
        assertGuide(guide, 1, R.mipmap.refund_guide_wechat);
        guide.findViewById(R.id.tv_tab_alipay).performClick();
        assertGuide(guide, 2, R.mipmap.refund_guide_alipay);
        assertOpens(ManualServiceActivity.class, click(guide, R.id.tv_contact_customer));
        assertGuide(open(guides[2].putExtra("refund_channel", 5)), 0, R.mipmap.refund_guide_bank_card);
    }

    @Test
    public void productHelpAndManualServiceLeadToTheForm() throws Exception {
        ProductHelpActivity help = open(click(request(), R.id.layout_product));
        assertOpens(CustomerFormActivity.class, click(help, R.id.tv_leave_message));
        ManualServiceActivity manual = open(click(help, R.id.tv_contact_customer));
        assertOpens(CustomerFormActivity.class, click(manual, R.id.layout_online_service));

        Dialog phone = dialogOf(manual, R.id.layout_phone_service);
        assertOpens(CustomerFormActivity.class, click(manual, phone.findViewById(R.id.tv_submit)));
        assertClosed(phone);
        phone = dialogOf(manual, R.id.layout_phone_service);
        phone.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertClosed(phone);

        click(manual, R.id.exit);
        click(help, R.id.exit);
        assertTrue(manual.isFinishing() && help.isFinishing());
    }

    private static CustomerFormActivity form() throws Exception {
        return open(click(open(click(request(), R.id.layout_product)), R.id.tv_leave_message));
    }

    /** Fills the form with the refund type and a phone with spaces round it; returns the chat intent. */
    private static Intent chatIntent(CustomerFormActivity form) {
        form.findViewById(R.id.rb_type_refund).performClick();
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText(" 13912345678 ");
        return click(form, R.id.tv_customer_confirm);
    }

    @Test
    public void formNeedsATypeThenAValidPhone() throws Exception {
        CustomerFormActivity form = form();
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText("13912345678");
        assertNull(click(form, R.id.tv_customer_confirm));
        assertEquals(form.getString(R.string.customer_type_required), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.rb_type_refund).performClick();
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText("12912345678");
        assertNull(click(form, R.id.tv_customer_confirm));
        assertEquals(form.getString(R.string.customer_phone_invalid), ShadowToast.getTextOfLatestToast());

        Intent chat = chatIntent(form);
        assertOpens(CustomerActivity.class, chat);
        assertEquals(form.getString(R.string.customer_type_refund), chat.getStringExtra("feedback_type"));
        assertEquals("13912345678", chat.getStringExtra("phone"));
        click(form, R.id.exit);
        assertTrue(form.isFinishing());
    }

    static final class Answer implements ValueCallback<Uri[]> {
        boolean answered;
        Uri[] value;

        @Override
        public void onReceiveValue(Uri[] value) {
            answered = true;
            this.value = value;
        }
    }

    private static ShadowActivity.IntentForResult choose(CustomerActivity chat, Answer answer) {
        WebChromeClient client = shadowOf(chat.webView).getWebChromeClient();
        assertTrue(client.onShowFileChooser(chat.webView, answer, null));
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void chatLoadsItsAddressAnswersTheFileChooserAndRefusesPermissions() throws Exception {
        CustomerFormActivity form = form();
        ActivityController<CustomerActivity> controller = start(chatIntent(form));
        CustomerActivity chat = controller.get();
        Uri url = Uri.parse(shadowOf(chat.webView).getLastLoadedUrl());
        assertEquals("13912345678", url.getQueryParameter("tel"));
        assertEquals(form.getString(R.string.customer_type_refund), url.getQueryParameter("remark"));
        assertEquals(MyApplication.uuid, url.getQueryParameter("partnerid"));
        CustomerActivity bare = open(new Intent(form, CustomerActivity.class).putExtra("phone", ""));
        assertEquals(new HashSet<>(Arrays.asList("sysnum", "partnerid")),
                Uri.parse(shadowOf(bare.webView).getLastLoadedUrl()).getQueryParameterNames());

        Answer first = new Answer();
        ShadowActivity.IntentForResult request = choose(chat, first);
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A second request cancels the first.
        Answer second = new Answer();
        request = choose(chat, second);
        assertTrue(first.answered && first.value == null);
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals(Arrays.asList(a, b), Arrays.asList(second.value));
        Answer single = new Answer();
        shadowOf(chat).receiveResult(choose(chat, single).intent, Activity.RESULT_OK, new Intent().setData(a));
        assertEquals(Arrays.asList(a), Arrays.asList(single.value));
        Answer cancelled = new Answer();
        shadowOf(chat).receiveResult(choose(chat, cancelled).intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.answered && cancelled.value == null);

        boolean[] denied = {false};
        shadowOf(chat.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://ababa.soboten.com"); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { fail(); }
            @Override public void deny() { denied[0] = true; }
        });
        assertTrue(denied[0]);

        Answer open = new Answer();
        choose(chat, open);
        click(chat, R.id.exit);
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(open.answered && open.value == null);
    }

    /** Opens the chat screen and joins the threads started meanwhile (the cleanup, if any). */
    private static void openAndJoin(Intent chat) throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(chat);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
    }

    @Test
    public void chatCleansTheCacheOnItsOwnThreadUnlessACleanupRuns() throws Exception {
        Intent chat = chatIntent(form());
        // A cleanup thread of an earlier test clears the flag when it ends: let it end first.
        for (int i = 0; i < 250 && MyApplication.cleanInProgress; i++) {
            Thread.sleep(20);
        }
        File stale = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stale.tmp");
        assertTrue(stale.createNewFile());
        MyApplication.cleanInProgress = true;
        openAndJoin(chat);
        assertTrue(stale.exists());

        MyApplication.cleanInProgress = false;
        openAndJoin(chat);
        assertFalse(stale.exists());
        assertFalse(MyApplication.cleanInProgress);
    }
}
