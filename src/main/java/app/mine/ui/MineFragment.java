/*
 * Builds the fragment's page: it inflates its layout once, keeps the root view across view
 * recreations and wires each row to a click listener. Bookmark and history counts come from
 * BrowserStore and are shown with a plural string. They are filled when the view is created and
 * again on each resume once the views exist. Agreement rows open web pages through
 * AgreementClickListener, and the feedback and about rows launch activities through
 * LaunchClickListener. A banner is loaded into the ad frame.
 */
package app.mine.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.mine.FeedBackActivity;
import com.ysjfr.dmfllq.R;

import shared.LaunchClickListener;
import app.browser.history.BrowserStore;
import app.ui.ScreenHelper;

public class MineFragment extends Fragment {
	public Context context;
	public FragmentActivity activity;
	public FrameLayout adLayout;
	public View rootView;
	public LinearLayout protocolLayout;
	public LinearLayout privacyLayout;
	public LinearLayout personalLayout;
	public LinearLayout sdkListLayout;
	public LinearLayout feedbackLayout;
	public LinearLayout aboutLayout;
	public TextView bookmarksCount;
	public TextView historyCount;

	/**
	 * Counts are the sizes of the lists loaded for the browser_bookmarks and browser_visit_history
	 * keys; both TextViews must already be bound, as onCreateView and the guard in onResume
	 * ensure.
	 */
	public final void updateRecordCounts() {
		Object[] formatArgs = new Object[1];
		int bookmarks = BrowserStore.loadEntries(requireContext(), "browser_bookmarks").size();
		int history = BrowserStore.loadEntries(requireContext(), "browser_visit_history").size();
		TextView bookmarksCount = this.bookmarksCount;
		Resources resources = getResources();
		formatArgs[0] = bookmarks;
		// The count both picks the plural form and fills the format argument.
		bookmarksCount.setText(resources.getQuantityString(R.plurals.mine_record_count, bookmarks, formatArgs));
		historyCount.setText(getResources().getQuantityString(R.plurals.mine_record_count, history, Integer.valueOf(history)));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("param1");
			getArguments().getString("param2");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only on the first call and reused afterwards, so the status-bar
		// padding is applied once.
		if (rootView == null) {
			View header = (rootView = inflater.inflate(R.layout.fragment_mine, container, false))
					.findViewById(R.id.layout_mine_header);
			// Keeps the header below the status bar.
			header.setPadding(header.getPaddingLeft(), MyApplication.statusBarHeight, header.getPaddingRight(), header.getPaddingBottom());
		}
		// The context, the activity and every view reference are set again on each call, even when
		// rootView is reused.
		context = getContext();
		activity = getActivity();
		this.protocolLayout = (LinearLayout) rootView.findViewById(R.id.layout_protocol);
		this.privacyLayout = (LinearLayout) rootView.findViewById(R.id.layout_privacy);
		this.personalLayout = (LinearLayout) rootView.findViewById(R.id.layout_personal);
		this.sdkListLayout = (LinearLayout) rootView.findViewById(R.id.layout_sdklist);
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.layout_feedback);
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.layout_about);
		bookmarksCount = (TextView) rootView.findViewById(R.id.tv_bookmarks_count);
		historyCount = (TextView) rootView.findViewById(R.id.tv_history_count);
		rootView.findViewById(R.id.layout_bookmarks_card).setOnClickListener(new RecordCardClickListener(this, 0));
		rootView.findViewById(R.id.layout_history_card).setOnClickListener(new RecordCardClickListener(this, 1));
		// Counts are filled as soon as the TextViews are bound.
		updateRecordCounts();
		View protocolView = this.protocolLayout;
		String protocolUrl = MyApplication.protocolUrl;
		protocolView.setOnClickListener(new AgreementClickListener(this, true, protocolUrl));
		View privacyView = this.privacyLayout;
		String privacyUrl = MyApplication.privacyUrl;
		privacyView.setOnClickListener(new AgreementClickListener(this, false, privacyUrl));
		View personalView = this.personalLayout;
		// The personal and SDK list rows also open privacyUrl, and like the privacy row they set
		// openingPrivacy.
		String personalUrl = MyApplication.privacyUrl;
		personalView.setOnClickListener(new AgreementClickListener(this, false, personalUrl));
		View sdkListView = this.sdkListLayout;
		String sdkListUrl = MyApplication.privacyUrl;
		sdkListView.setOnClickListener(new AgreementClickListener(this, false, sdkListUrl));
		feedbackLayout.setOnClickListener(new LaunchClickListener(2, this, FeedBackActivity.class));
		// The about row launches CustomerRequestActivity.
		aboutLayout.setOnClickListener(new LaunchClickListener(2, this, CustomerRequestActivity.class));
		FrameLayout layout = adLayout = (FrameLayout) rootView.findViewById(R.id.layout_ad);
		// The banner load runs on every onCreateView call, into the same reused frame.
		ScreenHelper.loadBanner(context, activity, layout);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Skips the refresh when the page is resumed before onCreateView has bound the views.
		if (rootView != null && bookmarksCount != null) {
			updateRecordCounts();
		}
	}
}
