/*
 * Base for the SDK's dialogs: subclasses name a layout, and onCreateView inflates it by resource
 * name and then calls initView. Views are found by id name through TwUtils.addRInfo. Strings and
 * toasts come from the global TwBaseInfo.gContext, so they work from static code too.
 */
package com.eltator.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/** The SDK's dialogs: each inflates its layout by name and finds its views by id name. */
public abstract class BaseDialogFragment extends DialogFragment {
	protected View root;

	protected abstract String getLayoutName();

	protected abstract void initView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			// The title feature must be requested before the content is inflated. getDialog is
			// null when the fragment is embedded rather than shown as a dialog.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// root is set before initView runs, so find and bind work inside initView. Before
		// onCreateView, root is null and find would throw.
		root = inflater.inflate(TwUtils.addRInfo("layout", getLayoutName()), container, false);
		initView();
		return root;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T find(String idName) {
		// The cast is unchecked: asking for the wrong view type fails only where the result is
		// used.
		return (T) root.findViewById(TwUtils.addRInfo("id", idName));
	}

	/** Sets the text of the view idName (hidden when text is null) and its click listener. */
	protected TextView bind(String idName, CharSequence text, View.OnClickListener listener) {
		TextView view = find(idName);
		// A null text leaves whatever text the layout already gives the view.
		if (text != null) {
			view.setText(text);
		}
		view.setOnClickListener(listener);
		return view;
	}

	protected static String string(String name) {
		// This uses the global context rather than the fragment's, so it also works in static code
		// and before the dialog is attached.
		return TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", name));
	}

	protected static void toast(String msg) {
		ToastUtils.toastShow(TwBaseInfo.gContext, msg);
	}

	protected String text(String idName) {
		// The result is trimmed, so a field holding only spaces reads as empty.
		return ((TextView) find(idName)).getText().toString().trim();
	}
}
