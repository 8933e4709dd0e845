package app.core2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.p3_2;

import com.facebook.login.DeviceAuthDialog;
import com.facebook.share.internal.DeviceShareDialogFragment;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.internal.NavigationMenuItemView;

import analytics.ViewUtils;
import app.restart.RestartFragment;
import app.screens.CoachFeatureFragment;
import app.screens.TutorialFragment;
import app.screens.VerticalTutorialFragment;
import app.meal.details.MealDetailsFragment2;
import app.water.DayEntryDialog;
import app.water.WaterIntakeFragment;
import coach.settings.CoachPremiumFragment;
import coach.settings.SettingsBaseFragment;
import text.layout.m_2;
import text.layout.u_2;
import fi.telretix.shye.HelpActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import app.core2.i_2;

import java.util.Calendar;
import java.util.HashSet;

/**
 * One listener class serves many screens. The kind selects the action and the payload is cast to
 * the type that action expects, so a mismatched pair throws ClassCastException on click.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object payload;

	public ActionClickListener(final int kind, final Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void onClick(final View view) {
		switch (kind) {
		case 0: {
			final var controller = (i_2) payload;

			final Message msg;

			// Only the first view that matches and has a non-null template is sent. Message.obtain
			// copies the template, so the template can be sent again on the next click.
			if (view == controller.k && controller.m != null)
				msg = Message.obtain(controller.m);
			else if (view == controller.o && controller.q != null)
				msg = Message.obtain(controller.q);
			else if (view == controller.s && controller.u != null)
				msg = Message.obtain(controller.u);
			else
				msg = null;

			if (msg != null)
				msg.sendToTarget();

			// Sent on every click, even when no button message matched.
			controller.K.obtainMessage(1, controller.b).sendToTarget();
		} break;

		case 1: {
			final var toolbar = (Toolbar) payload;

			final p3_2 overflowMenu = toolbar.M;
			// Nothing happens when either the menu or its item is missing.
			final o.q_2 menuItem = overflowMenu != null ? overflowMenu.b : null;

			if (menuItem != null)
				menuItem.collapseActionView();
		} break;

		case 2: {
			// Each block is skipped when g9.a_2.b is true for its object. Any Throwable goes to
			// g9.a_2.a, so a failure here does not leave onClick.
			if (!g9.a_2.b(this)) {
				try {
					final Class<?> clazz = com.facebook.k_2.class;
					final com.facebook.k_2 sendButton = (com.facebook.k_2) payload;
					Context context = ((com.facebook.k_2) payload).getContext();

					if (!g9.a_2.b(clazz)) {
						try {
							sendButton.getClass();
							if (!g9.a_2.b(sendButton)) {
								try {
									final o8.o_2 logger = new o8.o_2(context);
									String eventName = sendButton.b;
									final HashSet registeredSet = com.facebook.p_2.a;
									if (com.facebook.h0_2.c()) {
										logger.a.f(eventName, null);
									}
								} catch (final Throwable th) {
									g9.a_2.a(sendButton, th);
								}
							}
						} catch (final Throwable th) {
							g9.a_2.a(clazz, th);
						}
					}

					Object obj = null;
					if (!g9.a_2.b(clazz)) {
						try {
							obj = ((com.facebook.k_2) payload).d;
						} catch (final Throwable th) {
							g9.a_2.a(clazz, th);
						}
					}

					// Listener d takes precedence and c is the fallback. Nothing runs when both
					// are null.
					if (obj != null) {
						final com.facebook.k_2 sendButton2 = (com.facebook.k_2) payload;

						Object obj2 = null;
						if (!g9.a_2.b(clazz)) {
							try {
								obj2 = sendButton2.d;
							} catch (final Throwable th) {
								g9.a_2.a(clazz, th);
							}
						}

						((View.OnClickListener) obj2).onClick(view);
					} else {
						final com.facebook.k_2 sendButton3 = (com.facebook.k_2) payload;
						Object obj3 = null;

						if (!g9.a_2.b(clazz)) {
							try {
								obj3 = sendButton3.c;
							} catch (final Throwable th) {
								g9.a_2.a(clazz, th);
							}
						}

						if (obj3 != null) {
							final com.facebook.k_2 sendButton4 = (com.facebook.k_2) payload;
							Object obj4 = null;

							if (!g9.a_2.b(clazz)) {
								try {
									obj4 = sendButton4.c;
								} catch (final Throwable th) {
									g9.a_2.a(clazz, th);
								}
							}

							((View.OnClickListener) obj4).onClick(view);
						}
					}
				} catch (final Throwable th) {
					g9.a_2.a(this, th);
				}
			}
		} break;

		case 3: {
			if (!g9.a_2.b(this)) {
				try {
					final var dialog = (DeviceAuthDialog) payload;
					dialog.l0();
				} catch (final Throwable th) {
					g9.a_2.a(this, th);
				}
			}
		} break;

		case 4: {
			if (!g9.a_2.b(this)) {
				try {
					final var deviceRequestDialog = (l9.l_2) payload;
					deviceRequestDialog.b();
				} catch (final Throwable th2) {
					g9.a_2.a(this, th2);
				}
			}
		} break;

		case 5: {
			if (!g9.a_2.b(this)) {
				try {
					final var deviceShareDialogFragment = (DeviceShareDialogFragment) payload;
					deviceShareDialogFragment.r1.dismiss();
				} catch (final Throwable th) {
					g9.a_2.a(this, th);
				}
			}
		} break;

		case 6: {
			if (!g9.a_2.b(this)) {
				try {
					// The payload's own listener c runs before the share content is handed to its
					// dialog.
					final com.facebook.k_2 dialog2 = (r9.b_2) payload;
					dialog2.getClass();
					if (!g9.a_2.b(dialog2)) {
						try {
							final View.OnClickListener onClickListener = dialog2.c;
							if (onClickListener != null) {
								onClickListener.onClick(view);
							}
						} catch (final Throwable th2) {
							g9.a_2.a(dialog2, th2);
						}
					}

					((r9.b_2) payload).getDialog().d(((r9.b_2) payload).getShareContent());
				} catch (final Throwable th3) {
					g9.a_2.a(this, th3);
				}
			}
		} break;

		case 7: {
			final var materialDatePicker = (l_2) payload;

			// Swaps mode 1 and mode 2. Any other d1 value is left unchanged.
			if (materialDatePicker.d1 == 2) {
				materialDatePicker.f0(1);
			} else if (materialDatePicker.d1 == 1) {
				materialDatePicker.f0(2);
			}
		} break;

		case 8: {
			final var itemView = (NavigationMenuItemView) view;
			final var navigationMenuPresenter = (u_2) payload;

			// f is set for the duration of the selection and cleared afterwards.
			final m_2 menu = navigationMenuPresenter.e;

			if (menu != null)
				menu.f = true;

			final o.q_2 navigationMenuItem = itemView.getItemData();
			final var navigationMenu = navigationMenuPresenter.c;

			final boolean treeNeedsUpdate = navigationMenu.q(navigationMenuItem, navigationMenuPresenter, 0);

			final boolean visibleItemChanged;

			// Only a checkable item for which q returned true moves the check mark and triggers a
			// refresh.
			if (navigationMenuItem != null && navigationMenuItem.isCheckable() && treeNeedsUpdate) {
				navigationMenuPresenter.e.n(navigationMenuItem);
				visibleItemChanged = true;
			} else {
				visibleItemChanged = false;
			}

			final m_2 menu2 = navigationMenuPresenter.e;

			if (menu2 != null)
				menu2.f = false;

			// The refresh runs only after f has been cleared.
			if (visibleItemChanged)
				navigationMenuPresenter.d(false);

		} break;

		case 9: {
			final var navigationBarItemView = (hc.d_2) view;

			final o.q_2 data = navigationBarItemView.getItemData();
			final var navigationBarMenuView = (hc.f_2) payload;
			final var navigationBarMenu = navigationBarMenuView.E;

			final boolean treeNeedsUpdate = navigationBarMenu.q(data, navigationBarMenuView.D, 0);

			// When q returns false, the item is checked directly.
			if (!treeNeedsUpdate) {
				data.setChecked(true);
			}

		} break;

		case 10: {
			var helpActivity = (HelpActivity) payload;
			helpActivity.onBackPressed();
		} break;

		case 11: {
			p9.m_2.p0(((RestartFragment) payload).k(), false);
			ViewUtils.restartApp();
		} break;

		case 12: {
			// Uses the static instance, not the view's context, so it must be set before any
			// click.
			var mainActivity = MainActivity.instance;
			mainActivity.onBackPressed();
		} break;

		case 13: {
			var tutorialFragment = (TutorialFragment) payload;
			tutorialFragment.U().onBackPressed();
			// The second back press is posted, so it runs on a later main-loop turn, after the
			// first one has returned.
			ShyeApplication.from(tutorialFragment.i()).mainHandler.post(() -> {
				var mainActivity = MainActivity.instance;
				mainActivity.onBackPressed();
			});
		} break;

		case 14: {
			var tutorialFragment = (VerticalTutorialFragment) payload;
			tutorialFragment.i().onBackPressed();
		} break;

		case 15: {
			// Monday and any other button map to index 0
			int dayIndex = 0;
			switch (view.getId()) {
			case R.id.buttonFri:
				dayIndex = 4;
				break;
			case R.id.buttonSat:
				dayIndex = 5;
				break;
			case R.id.buttonSun:
				dayIndex = 6;
				break;
			case R.id.buttonThu:
				dayIndex = 3;
				break;
			case R.id.buttonTus:
				dayIndex = 1;
				break;
			case R.id.buttonWed:
				dayIndex = 2;
				break;
			}

			var f = (WaterIntakeFragment) payload;
			// The three lists are read in parallel at the same weekday index, with Monday at 0.
			final int dayMonth = f.dayList.get(dayIndex);
			final int month = f.monthList.get(dayIndex);
			final int year = f.yearList.get(dayIndex);

			Calendar instance = Calendar.getInstance();
			final int currentDayMonth = instance.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is 0-based. Adding 1 turns March into 3 before the comparison with
			// monthList.
			final int currentMonth = instance.get(Calendar.MONTH) + 1;
			final int currentYear = instance.get(Calendar.YEAR);

			// Opens the dialog for today, any earlier day this month, or any day in another month
			// or year. Later days of the current month do nothing.
			if (dayMonth <= currentDayMonth || currentMonth != month || currentYear != year) {
				var mainActivity = (MainActivity) f.i();
				final int i = f.selectedIndex;
				var dialog = new DayEntryDialog();
				Bundle args = new Bundle();
				args.putInt("day", dayMonth);
				args.putInt("month", month);
				args.putInt("year", year);
				args.putInt("index", i);
				dialog.Y(args);
				mainActivity.showFragment(dialog);
			}
		} break;

		case 16: {
			var fragment = (MealDetailsFragment2) payload;
			fragment.bubbleLayout.setVisibility(View.GONE);
		} break;

		case 17: {
			((MainActivity) ((CoachPremiumFragment) payload).i()).showFragment(new CoachFeatureFragment());
		} break;

		case 18: {
			var fragment = (SettingsBaseFragment) payload;
			fragment.i().onBackPressed();
		} break;

		// Any unlisted kind falls back to a back press on MainActivity.instance, the same as kind
		// 12.
		default: {
			var mainActivity = MainActivity.instance;
			mainActivity.onBackPressed();
		} break;
		}
	}
}
