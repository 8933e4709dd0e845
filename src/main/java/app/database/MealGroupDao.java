/*
 * Declares the abstract meal-group data access methods next to static helpers that do other work.
 * The helpers check a thread's stack for frames under com.facebook, route a key event to an
 * activity, dialog or component using reflection below API 28, join digests of the app's signing
 * certificates, and read, write and delete files in an "instrument" folder under the app cache.
 * Reflection lookups are cached in static fields after the first attempt. Each cache helper
 * resolves its folder through getInstrumentCacheDir and does nothing or returns null when that
 * folder is unavailable.
 */
package app.database;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import androidx.core.view.KeyEventDispatcher;
import fi.telretix.shye.ShyeApplication;

import meal.MealGroup;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MealGroupDao {
	/**
	 * Set after the first lookup attempt even if that attempt failed, so the method is never
	 * searched for again and then stays null.
	 */
	public static boolean actionBarMethodLoaded;
	public static Method onMenuKeyEventMethod;
	public static boolean dialogListenerFieldLoaded;
	public static Field dialogOnKeyListenerField;

	/**
	 * The variant argument is ignored.
	 */
	public MealGroupDao(int variant) {
	}

	/**
	 * Returns true at the first com.facebook frame, except that frames in the codeless or
	 * suggestedevents sub-packages are skipped when their method name starts with onClick,
	 * onItemClick or onTouch; all other frames are ignored. Example: a frame
	 * com.facebook.appevents.codeless.X.onClick is skipped, while
	 * com.facebook.appevents.codeless.X.run returns true.
	 */
	public static final boolean isFacebookStackCaller(Thread thread) {
		StackTraceElement[] stackTrace = thread.getStackTrace();
		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {
				String className = element.getClassName();
				if (className.startsWith("com.facebook")) {
					String className2 = element.getClassName();
					if (!className2.startsWith("com.facebook.appevents.codeless")) {
						String className3 = element.getClassName();
						if (!className3.startsWith("com.facebook.appevents.suggestedevents")) {
							return true;
						}
					}
					String methodName = element.getMethodName();
					if (methodName.startsWith("onClick")) {
						continue;
					}
					String methodName2 = element.getMethodName();
					if (methodName2.startsWith("onItemClick")) {
						continue;
					}
					String methodName3 = element.getMethodName();
					if (methodName3.startsWith("onTouch")) {
						continue;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null component gives false. From API 28 the component handles the event. Below that, an
	 * Activity gets onUserInteraction, then its action bar may take key code 82 through
	 * reflection, then the window, dispatchBeforeHierarchy on the decor view and finally
	 * KeyEvent.dispatch; a Dialog gets its private key listener first and then the same window
	 * path; anything else tries the view, then the component.
	 */
	public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component component, View view, Window.Callback window, KeyEvent keyEvent) {
		if (component == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 28) {
			return component.superDispatchKeyEvent(keyEvent);
		}
		if (window instanceof Activity) {
			Activity activity = (Activity) window;
			activity.onUserInteraction();
			Window window2 = activity.getWindow();
			if (window2.hasFeature(8)) {
				ActionBar actionBar = activity.getActionBar();
				if (keyEvent.getKeyCode() == 82 && actionBar != null) {
					if (!actionBarMethodLoaded) {
						try {
							onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
						} catch (NoSuchMethodException unused) {
						}
						actionBarMethodLoaded = true;
					}
					Method method2 = onMenuKeyEventMethod;
					boolean z = false;
					if (method2 != null) {
						try {
							// A null result or a reflection failure counts as not handled, so
							// dispatch falls through to the window.
							Object invoke = method2.invoke(actionBar, keyEvent);
							if (invoke != null) {
								z = ((Boolean) invoke).booleanValue();
							}
						} catch (IllegalAccessException unused2) {
						} catch (InvocationTargetException unused3) {
						}
					}
					if (z) {
						return true;
					}
				}
			}
			if (window2.superDispatchKeyEvent(keyEvent)) {
				return true;
			}
			View decorView = window2.getDecorView();
			return KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent) ? true : keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
		} else if (window instanceof Dialog) {
			Dialog dialog = (Dialog) window;
			if (!dialogListenerFieldLoaded) {
				try {
					// The field is private, so setAccessible is needed before field.get can read
					// it.
					Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
					dialogOnKeyListenerField = declaredField;
					declaredField.setAccessible(true);
				} catch (NoSuchFieldException unused4) {
				}
				dialogListenerFieldLoaded = true;
			}
			Field field = dialogOnKeyListenerField;
			DialogInterface.OnKeyListener onKeyListener = null;
			if (field != null) {
				try {
					onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
				} catch (IllegalAccessException unused5) {
				}
			}
			if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
				return true;
			}
			Window window3 = dialog.getWindow();
			if (window3.superDispatchKeyEvent(keyEvent)) {
				return true;
			}
			View decorView2 = window3.getDecorView();
			return KeyEventDispatcher.dispatchBeforeHierarchy(decorView2, keyEvent) ? true : keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
		} else if ((view != null && KeyEventDispatcher.dispatchBeforeHierarchy(view, keyEvent)) || component.superDispatchKeyEvent(keyEvent)) {
			return true;
		} else {
			return false;
		}
	}

	// Base64 SHA-1 digests of the app's signatures, joined with ':'.
	public static final String getAppSignatureHash(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
			StringBuilder builder = new StringBuilder();
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			for (Signature signature : signatures) {
				digest.update(signature.toByteArray());
				// digest() also resets the MessageDigest, so each signature is hashed on its own
				// and not chained with the one before.
				builder.append(Base64.encodeToString(digest.digest(), 0));
				builder.append(":");
			}
			// Drops the trailing ':'; no signatures, or a failed lookup caught below, yields an
			// empty string.
			if (builder.length() > 0) {
				builder.setLength(builder.length() - 1);
			}
			return builder.toString();
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * Any failure to open, read or parse the file, a missing file included, deletes it and returns
	 * null, so a corrupt entry does not linger.
	 */
	public static final JSONObject readCachedJson(String fileName) {
		File cacheDir = getInstrumentCacheDir();
		if (cacheDir != null) {
			File file = new File(cacheDir, fileName);
			try {
				try (FileInputStream fileInputStream = new FileInputStream(file)) {
					// InputStreamReader without a charset uses the platform default, while
					// writeCacheFile writes UTF-8.
					String text = kotlin.io.TextStreamsKt.readText(new java.io.InputStreamReader(fileInputStream));
					return new JSONObject(text);
				}
			} catch (Exception e) {
				deleteCacheFile(fileName);
				return null;
			}
		}
		return null;
	}

	public static final void deleteCacheFile(String str) {
		File instrumentCacheDir = getInstrumentCacheDir();
		if (!(instrumentCacheDir == null || str == null)) {
			new File(instrumentCacheDir, str).delete();
		}
	}

	/**
	 * Replaces any existing file. Write errors are swallowed, so callers cannot tell whether the
	 * write took place.
	 */
	public static final void writeCacheFile(String filename, String str) {
		File instrumentCacheDir = getInstrumentCacheDir();
		if (!(instrumentCacheDir == null || filename == null || str == null)) {
			File file = new File(instrumentCacheDir, filename);
			try {
				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
					byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
					fileOutputStream.write(bytes);
				}
			} catch (Exception unused) {
			}
		}
	}

	/**
	 * Created on first use; null only when it neither exists nor can be made. Needs
	 * ShyeApplication.instance to be set.
	 */
	public static final File getInstrumentCacheDir() {
		File file = new File(ShyeApplication.instance.getCacheDir(), "instrument");
		if (file.exists() || file.mkdirs()) {
			return file;
		}
		return null;
	}

	public abstract void deleteById(long id);

	public abstract void deleteAll(List list);

	/**
	 * Returns null when no row has this id.
	 */
	public abstract MealGroup getById(long id);

	/**
	 * Both bounds are inclusive.
	 */
	public abstract ArrayList getIdsBetween(long start, long end);

	public abstract long insert(MealGroup mealGroup);

	public abstract ArrayList getUpToTimestamp(long timestamp);

	/**
	 * Adds delta to each timestamp in the inclusive range from start to end.
	 */
	public abstract void shiftTimestamps(long start, long end, long delta);
}
