package tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from places that hold no context, through the application context that
 * MyApplication hands over when the app starts.
 */
public final class Notifier {
	public static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void show(String text) {
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}
}
