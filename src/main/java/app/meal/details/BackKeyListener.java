/*
 * Swallows every Back key event on the meal details screen and calls leaveMeal on the owner only
 * on key release, so one press leaves once.
 */
package app.meal.details;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
  public final MealDetailsFragment2 owner;

  public BackKeyListener(MealDetailsFragment2 owner) {
    this.owner = owner;
  }
	
	@Override
	public boolean onKey(View container, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (event.getAction() == KeyEvent.ACTION_UP) {
		        owner.leaveMeal();
		    }
			return true;
		}
		return false;
	}
}
