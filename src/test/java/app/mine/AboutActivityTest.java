package app.mine;

import static org.junit.Assert.assertEquals;

import com.example.framework.mine.AboutActivity;
import com.ysjfr.dmfllq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void longPressOnVersionToastsVersionCode() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.tv_about_version).performLongClick();
		assertEquals("oppo1", ShadowToast.getTextOfLatestToast());
	}
}
