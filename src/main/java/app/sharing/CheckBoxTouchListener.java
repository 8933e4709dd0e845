/*
 * Makes a pair of CheckBoxes act as one yes/no choice and writes that choice into a boolean on
 * MainActivity. When a touch is released, the touched box is checked and its partner is unchecked.
 * The option number picks the flag and the value written: 0 and 1 set hasPendingShare to true and
 * false, 2 and 3 do the same for isRatingPending, and 4 sets isTutorialPending while 5 or any
 * other number clears it. The flags stay on the activity after the dialog closes, and
 * CustomShareConfirmListener reads them there.
 */
package app.sharing;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import fi.telretix.shye.MainActivity;

public final class CheckBoxTouchListener implements View.OnTouchListener {

    /**
     * The partner box, which is unchecked whenever this listener handles a release.
     */
    public final CheckBox otherBox;
    /**
     * The box this listener is attached to. It is set checked on release, so tapping a box that is
     * already checked leaves it checked.
     */
    public final CheckBox box;
    /**
     * Expected to be 0 to 5. Any number outside that range falls into the default case and clears
     * isTutorialPending.
     */
    public final int option;
    public final MainActivity activity;

    /**
     * Argument order is the touched box first, then its partner, then the option.
     */
    public CheckBoxTouchListener(MainActivity mainActivity, CheckBox checkBox, CheckBox checkBox2, int i) {
        this.option = i;
        this.activity = mainActivity;
        this.box = checkBox;
        this.otherBox = checkBox2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int option = this.option;
        CheckBox checkBox = this.otherBox;
        CheckBox checkBox2 = this.box;
        MainActivity activity = this.activity;
        switch (option) {
            case 0:
                MainActivity mainActivity = MainActivity.instance;
                activity.getClass();
                // A getAction() result of 1 is MotionEvent.ACTION_UP. Down and move events return
                // false, so the CheckBox still handles them itself. The release is consumed by the
                // return true below, so the CheckBox's own toggle never runs and this listener
                // alone sets both states. For example, with waterYes checked, tapping waterYes
                // again keeps it checked instead of clearing it.
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.hasPendingShare = true;
                    break;
                } else {
                    return false;
                }
            case 1:
                MainActivity mainActivity2 = MainActivity.instance;
                activity.getClass();
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.hasPendingShare = false;
                    break;
                } else {
                    return false;
                }
            case 2:
                MainActivity mainActivity3 = MainActivity.instance;
                activity.getClass();
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.isRatingPending = true;
                    break;
                } else {
                    return false;
                }
            case 3:
                MainActivity mainActivity4 = MainActivity.instance;
                activity.getClass();
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.isRatingPending = false;
                    break;
                } else {
                    return false;
                }
            case 4:
                MainActivity mainActivity5 = MainActivity.instance;
                activity.getClass();
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.isTutorialPending = true;
                    break;
                } else {
                    return false;
                }
            default:
                MainActivity mainActivity6 = MainActivity.instance;
                activity.getClass();
                if (1 == motionEvent.getAction()) {
                    checkBox2.setChecked(true);
                    checkBox.setChecked(false);
                    activity.isTutorialPending = false;
                    break;
                } else {
                    return false;
                }
        }
        // Reached only after an ACTION_UP. Returning true marks the event handled, which stops the
        // view's own click handling for that release.
        return true;
    }
}
