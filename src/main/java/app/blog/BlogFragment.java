/*
 * Builds a menu screen of image buttons, each wired to a MenuClickListener or WeekClickListener
 * that holds this fragment as owner plus a fixed case index. The listeners read the public
 * coachLinks array when tapped and call back into showRemainingDialog, showLockedDialog and the
 * base class's connection and error helpers, so this fragment's state is shared with them. The
 * usage count read during view creation is frozen into the week listeners, while
 * showRemainingDialog reads the count again each time it is shown.
 */
package app.blog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.screens.BaseFragment;
import fi.seehowyoueat.coach.R;
import reminder.UsageTracker;

import java.util.Locale;

public class BlogFragment extends BaseFragment {

	public String[] coachLinks;
	public ImageView blogImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is inflated and no listener
		// is wired.
		if (container == null) {
			return null;
		}

		View rootView = inflater.inflate(R.layout.fragment_new_blog, container, false);

		// The listeners read coachLinks at tap time, not at construction. The array must be loaded
		// here and stays valid only until onDestroy() clears it.
		coachLinks = getContext().getResources().getStringArray(R.array.coachLink_array);

		// Read once here and copied into each WeekClickListener, so a week's lock state reflects
		// the count at view creation, not at tap time.
		int usageCount = new UsageTracker(getActivity()).services.g("application_usage_count", 0);

		((ImageView) rootView.findViewById(R.id.imageButton1)).setOnClickListener(new MenuClickListener(this, 0));
		((ImageView) rootView.findViewById(R.id.imageButton2)).setOnClickListener(new MenuClickListener(this, 2));
		((ImageView) rootView.findViewById(R.id.imageButton3)).setOnClickListener(new MenuClickListener(this, 3));
		((ImageView) rootView.findViewById(R.id.imageButton4)).setOnClickListener(new WeekClickListener(this, usageCount, 0));
		((ImageView) rootView.findViewById(R.id.imageButton5)).setOnClickListener(new WeekClickListener(this, usageCount, 1));
		((ImageView) rootView.findViewById(R.id.imageButton6)).setOnClickListener(new WeekClickListener(this, usageCount, 2));
		((ImageView) rootView.findViewById(R.id.imageButton7)).setOnClickListener(new MenuClickListener(this, 4));
		((ImageView) rootView.findViewById(R.id.imageButton8)).setOnClickListener(new MenuClickListener(this, 5));
		((ImageView) rootView.findViewById(R.id.imageButton9)).setOnClickListener(new MenuClickListener(this, 6));
		((ImageView) rootView.findViewById(R.id.imageButton10)).setOnClickListener(new MenuClickListener(this, 7));
		// Unlike the other buttons this one is kept in a field, because its drawable may be
		// swapped by locale before its listener (case 1, the blog page) is set.
		blogImage = ((ImageView) rootView.findViewById(R.id.imageButton11));

		// Locale.toString() gives language_COUNTRY, so only an exact fi_FI matches; a bare fi or
		// fi_SE keeps the layout's default image.
		String lang = Locale.getDefault().toString();
		if (lang.equals("fi_FI"))
			blogImage.setImageResource(R.drawable.blog_rounded_fi);

		blogImage.setOnClickListener(new MenuClickListener(this, 1));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops references after the fragment is destroyed; coachLinks is loaded again by the next
		// onCreateView.
		this.coachLinks = null;
		this.blogImage = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/** Tells how many more days of use are needed before the given day count is reached. */
    public void showRemainingDialog(int remaining) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getResources().getString(
				R.string.blog_alert_title));

		String message1 = getString(R.string.blog_alert_messsage_1);
		String message2 = getString(R.string.blog_alert_messsage_2);

		int usageCount = new UsageTracker(getActivity()).services.g("application_usage_count", 0);
		// remaining is a target day count, not a difference: for a target of 7 and a stored count
		// of 4, the message shows 3. The count is read afresh here, so it can differ from the one
		// the calling listener captured.
		int remainingUsageCount = remaining - usageCount;

		StringBuilder builder = new StringBuilder();

		// The message is message1, a space, the number, a space, then message2, e.g. "<message1> 3
		// <message2>".
		builder.append(message1);
		builder.append(" ");
		builder.append(remainingUsageCount);
		builder.append(" ");
		builder.append(message2);

		alertDialogBuilder.setMessage(builder.toString());
		// AlertOkListener ignores the index, so the button only closes the dialog.
		alertDialogBuilder.setPositiveButton("OK", new AlertOkListener(0));

		AlertDialog alertPlay = alertDialogBuilder.create();

		alertPlay.show();
	}

	/**
	 * MenuClickListener shows this for weeks 1.1 and 1.2 whenever coach access is missing, whether
	 * or not trial access is present.
	 */
	public void showLockedDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getResources().getString(
				R.string.blog_alert_title));
		alertDialogBuilder.setMessage(getString(R.string.blog_alert_message_3));
		alertDialogBuilder.setPositiveButton("OK", new AlertOkListener(1));

		AlertDialog alertPlay = alertDialogBuilder.create();

		alertPlay.show();
	}
}
