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

import actions.VariantAction;

import callbacks.TwoArgFunction;

import com.facebook.p_2;
import com.facebook.r_2;
import com.facebook.v_2;
import com.google.android.gms.internal.play_billing.c_2;

import composeutil.ComposeSupport;

import composition.Slots;

import concurrent.ListenerNode;
import concurrent.ResolvableFuture;
import concurrent.WaiterNode;

import effects.Effects;

import fi.seehowyoueat.coach.R;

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

import keys.KeyDispatchComponent;
import keys.UnhandledKeyManager;
import keys.ViewKeyCompat;

import lambdas.ComposableSlot;
import lambdas.NoArgFunction;

import layout.LayoutState;
import layout.NodeFactory;

import meal.MealGroup;

import modifiers.ModifierSupport;

import node.NodeSetters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.PostRequests;

import runtime.LocalValueMap;
import runtime.NodeApplier;
import runtime.ParentContext;
import runtime.RestartScope;
import runtime.UiComposer;
import runtime.UiComposerImpl;

import state.Flag;

import streams.StreamText;

import support.Marker;

import text.StringChecks;
import text.TextCharsets;

import ui.EmptyModifier;
import ui.UiModifier;

import uisupport.CompositeKeyUpdater;
import uisupport.RecomposeBlock;

import updater.NodeUpdater;

public abstract class MealGroupDao {
	public static boolean actionBarMethodLoaded;
	public static Method onMenuKeyEventMethod;
	public static boolean dialogListenerFieldLoaded;
	public static Field dialogOnKeyListenerField;
	public static final Marker marker = new Marker(9);
	public static final Flag flag = new Flag(false);

	public MealGroupDao(int variant) {
	}

	// Emits a reusable layout node for the given state and refreshes it after composition.
	public static final void ShowContent(LayoutState state, UiModifier modifier, ComposableSlot measureBlock, UiComposer composer, int changedFlags, int defaultFlags) {
		// Each of the three parameters takes two bits in dirty: 2/4 for state, 16/32 for modifier,
		// 128/256 for measureBlock. The low value of each pair means unchanged and the high value
		// means changed.
		UiComposerImpl composerImpl = (UiComposerImpl) composer;
		composerImpl.startRestartGroup(-511989831);
		int dirty;
		// When bit 1 of defaultFlags is set, state takes its default and is marked with 6, so it
		// is never compared.
		if ((defaultFlags & 1) != 0) {
			dirty = changedFlags | 6;
		} else if ((changedFlags & 6) == 0) {
			dirty = (composerImpl.changedInstance(state) ? 4 : 2) | changedFlags;
		} else {
			dirty = changedFlags;
		}
		// modifierDefault is kept because it decides below whether modifier is replaced by
		// EmptyModifier.
		int modifierDefault = defaultFlags & 2;
		if (modifierDefault != 0) {
			dirty |= 0x30;
		} else if ((changedFlags & 0x30) == 0) {
			dirty |= composerImpl.changed(modifier) ? 32 : 16;
		}
		if ((defaultFlags & 4) != 0) {
			dirty |= 0x180;
		} else if ((changedFlags & 0x180) == 0) {
			dirty |= composerImpl.changedInstance(measureBlock) ? 256 : 128;
		}
		// 146 is 2 + 16 + 128, meaning all three parameters are unchanged. The mask also includes
		// 0x1, so skipping only happens when that bit is clear and the composer allows it.
		if ((dirty & 0x93) == 146 && composerImpl.getSkipping()) {
			composerImpl.skipToGroupEnd();
		} else {
			if (modifierDefault != 0) {
				modifier = EmptyModifier.INSTANCE;
			}
			int keyHash = composerImpl.compoundKeyHash;
			ParentContext context = ComposeSupport.rememberContext(composerImpl);
			UiModifier materialized = ModifierSupport.materialize(composerImpl, modifier);
			LocalValueMap localMap = composerImpl.currentLocalMap();
			NodeFactory factory = NodeFactory.INSTANCE;
			// A node can only be emitted into a NodeApplier. The throw runs only if invalidApplier
			// returns.
			if (!(composerImpl.applier instanceof NodeApplier)) {
				ComposeSupport.invalidApplier();
				throw null;
			}
			// The node is created only while inserting. On recomposition the existing node is
			// reused and only the setters below update it.
			composerImpl.startReusableNode();
			if (composerImpl.inserting) {
				composerImpl.createNode(factory);
			} else {
				composerImpl.useNode();
			}
			NodeUpdater.set(composerImpl, state, state.rootSetter);
			NodeUpdater.set(composerImpl, context, state.contextSetter);
			NodeUpdater.set(composerImpl, measureBlock, state.measureSetter);
			NodeUpdater.set(composerImpl, localMap, NodeSetters.setLocalMap);
			NodeUpdater.set(composerImpl, materialized, NodeSetters.setModifier);
			TwoArgFunction setKeyHash = NodeSetters.setKeyHash;
			// The key hash is pushed only on insert or when it differs from the remembered one,
			// which avoids a redundant update on every pass.
			if (composerImpl.inserting || !c_2.c(composerImpl.rememberedValue(), keyHash)) {
				CompositeKeyUpdater.update(keyHash, composerImpl, keyHash, setKeyHash);
			}
			composerImpl.end(true);
			if (!composerImpl.getSkipping()) {
				composerImpl.startReplaceGroup(-26580342);
				boolean stateChanged = composerImpl.changedInstance(state);
				Object remembered = composerImpl.rememberedValue();
				// The action is rebuilt when a different state instance arrives or nothing is
				// remembered yet, so the side effect always refers to the current state.
				if (stateChanged || remembered == Slots.EMPTY) {
					remembered = new VariantAction(24, state);
					composerImpl.updateRememberedValue(remembered);
				}
				Effects.sideEffect((NoArgFunction) remembered, composerImpl);
				composerImpl.end(false);
			} else {
				composerImpl.startReplaceGroup(-26502501);
				composerImpl.end(false);
			}
		}
		UiModifier finalModifier = modifier;
		RestartScope scope = composerImpl.endRestartGroup();
		if (scope != null) {
			// The restart scope replays the call with the same arguments and the resolved
			// modifier.
			scope.updateBlock = new RecomposeBlock(state, finalModifier, measureBlock, changedFlags, defaultFlags, 4);
		}
	}

	/**
	 * A null stack trace gives false.
	 */
	public static final boolean isFacebookStackCaller(Thread thread) {
		StackTraceElement[] stackTrace = thread.getStackTrace();
		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {
				String className = element.getClassName();
				// Any com.facebook frame counts, except frames from the codeless and
				// suggestedevents packages. Those count only when the method name does not start
				// with onClick, onItemClick or onTouch.
				if (StringChecks.startsWith(className, "com.facebook")) {
					String className2 = element.getClassName();
					if (!StringChecks.startsWith(className2, "com.facebook.appevents.codeless")) {
						String className3 = element.getClassName();
						if (!StringChecks.startsWith(className3, "com.facebook.appevents.suggestedevents")) {
							return true;
						}
					}
					String methodName = element.getMethodName();
					if (StringChecks.startsWith(methodName, "onClick")) {
						continue;
					}
					String methodName2 = element.getMethodName();
					if (StringChecks.startsWith(methodName2, "onItemClick")) {
						continue;
					}
					String methodName3 = element.getMethodName();
					if (StringChecks.startsWith(methodName3, "onTouch")) {
						continue;
					}
					return true;
				}
			}
		}
		return false;
	}

	public static boolean handleUnhandledKeyEvent(View view, KeyEvent keyEvent) {
		WeakHashMap viewMap = ViewKeyCompat.viewMap;
		// The manual lookup runs only below API 28; newer versions always return false here.
		if (Build.VERSION.SDK_INT < 28) {
			ArrayList listenerViews = UnhandledKeyManager.listenerViews;
			// One manager is stored per view as a tag and created on first use.
			UnhandledKeyManager manager = (UnhandledKeyManager) view.getTag(R.id.tag_unhandled_key_event_manager);
			if (manager == null) {
				manager = new UnhandledKeyManager();
				view.setTag(R.id.tag_unhandled_key_event_manager, manager);
			}
			Reference lastEvent = manager.lastEvent;
			// A weak reference to the last event makes a repeated call with the same event fall
			// through to false, without holding the event in memory.
			if (lastEvent == null || lastEvent.get() != keyEvent) {
				manager.lastEvent = new WeakReference<>(keyEvent);
				if (manager.capturedKeys == null) {
					manager.capturedKeys = new SparseArray<>();
				}
				SparseArray capturedKeys = manager.capturedKeys;
				int action = keyEvent.getAction();
				boolean handled = true;
				int indexOfKey;
				Reference reference;
				// Action 1 is KeyEvent.ACTION_UP. On key-up the captured entry is removed, so
				// later events for that key code no longer find it.
				if (action == 1 && (indexOfKey = capturedKeys.indexOfKey(keyEvent.getKeyCode())) >= 0) {
					reference = (WeakReference) capturedKeys.valueAt(indexOfKey);
					capturedKeys.removeAt(indexOfKey);
				} else {
					reference = null;
				}
				if (reference == null) {
					reference = (WeakReference) capturedKeys.get(keyEvent.getKeyCode());
				}
				// Once a captured reference exists the result is true, even when the target view
				// is gone or detached and no listeners are notified.
				if (reference != null) {
					View target = (View) reference.get();
					if (target != null && target.isAttachedToWindow()) {
						UnhandledKeyManager.notifyListeners(target);
					}
					return handled;
				}
			}
		}
		return false;
	}

	public static boolean dispatchKeyEventCompat(KeyDispatchComponent component, View view, Window.Callback window, KeyEvent keyEvent) {
		if (component == null) {
			return false;
		}
		// From API 28 the component's own dispatch is used directly.
		if (Build.VERSION.SDK_INT >= 28) {
			return component.superDispatchKeyEvent(keyEvent);
		}
		if (window instanceof Activity) {
			Activity activity = (Activity) window;
			activity.onUserInteraction();
			Window window2 = activity.getWindow();
			// Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU. The menu key
			// goes to the action bar before the window.
			if (window2.hasFeature(8)) {
				ActionBar actionBar = activity.getActionBar();
				if (keyEvent.getKeyCode() == 82 && actionBar != null) {
					// The reflective lookup is attempted once. The flag is set even when the
					// method is missing, so the lookup is not retried on every key.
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
							// A null result or a reflection failure counts as not handled.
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
			return ViewKeyCompat.dispatchBeforeHierarchy(decorView, keyEvent) ? true : keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
		} else if (window instanceof Dialog) {
			Dialog dialog = (Dialog) window;
			// The private listener field is looked up once. If it is missing, the dialog path
			// continues without it.
			if (!dialogListenerFieldLoaded) {
				try {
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
			// The dialog's key listener gets the event before the window does.
			if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
				return true;
			}
			Window window3 = dialog.getWindow();
			if (window3.superDispatchKeyEvent(keyEvent)) {
				return true;
			}
			View decorView2 = window3.getDecorView();
			return ViewKeyCompat.dispatchBeforeHierarchy(decorView2, keyEvent) ? true : keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
		} else if ((view != null && ViewKeyCompat.dispatchBeforeHierarchy(view, keyEvent)) || component.superDispatchKeyEvent(keyEvent)) {
			return true;
		} else {
			return false;
		}
	}

	// Base64 SHA-1 digests of the app's signatures, joined with ':'.
	public static final String getAppSignatureHash(Context context) {
		try {
			// Flag 64 is PackageManager.GET_SIGNATURES.
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
			StringBuilder builder = new StringBuilder();
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			for (Signature signature : signatures) {
				// digest() resets the digest, so each signature is hashed on its own.
				digest.update(signature.toByteArray());
				// Flag 0 is Base64.DEFAULT, which ends each encoded digest with a newline before
				// the ':'.
				builder.append(Base64.encodeToString(digest.digest(), 0));
				builder.append(":");
			}
			// The trailing ':' is dropped. With no signatures, or on either caught error, the
			// result is "".
			if (builder.length() > 0) {
				builder.setLength(builder.length() - 1);
			}
			return builder.toString();
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * Returns null when the cache directory is unavailable. Any read or parse failure deletes the
	 * file and returns null.
	 */
	public static final JSONObject readCachedJson(String fileName) {
		File cacheDir = getInstrumentCacheDir();
		if (cacheDir != null) {
			File file = new File(cacheDir, fileName);
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				String text = StreamText.readAll(fileInputStream);
				return new JSONObject(text);
			} catch (Exception e) {
				deleteCacheFile(fileName);
				return null;
			}
		}
		return null;
	}

	public static final void postInstrumentData(String args, JSONArray tmp, r_2 GraphRequest) {
		// An empty array sends nothing.
		if (tmp.length() == 0) {
			return;
		}
		JSONObject jSONObject = new JSONObject();
		try {
			// The array is sent as one string value under the key args.
			jSONObject.put(args, tmp.toString());
		} catch (JSONException unused) {
			return;
		}
		String facebookValue = v_2.k;
		// The path is the value of p_2.c() followed by "/instruments".
		String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{p_2.c()}, 1));
		PostRequests.create(null, format, jSONObject, GraphRequest).send();
	}

	public static final void deleteCacheFile(String str) {
		File instrumentCacheDir = getInstrumentCacheDir();
		// A null name or an unavailable directory makes this a no-op.
		if (!(instrumentCacheDir == null || str == null)) {
			new File(instrumentCacheDir, str).delete();
		}
	}

	/**
	 * Replaces any existing file with that name. Write failures are ignored.
	 */
	public static final void writeCacheFile(String filename, String str) {
		File instrumentCacheDir = getInstrumentCacheDir();
		if (!(instrumentCacheDir == null || filename == null || str == null)) {
			File file = new File(instrumentCacheDir, filename);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				byte[] bytes = str.getBytes(TextCharsets.DEFAULT);
				fileOutputStream.write(bytes);
				fileOutputStream.close();
			} catch (Exception unused) {
			}
		}
	}

	/**
	 * Creates "instrument" under the cache dir when needed, and returns null if it can neither be
	 * found nor created.
	 */
	public static final File getInstrumentCacheDir() {
		File file = new File(p_2.b().getCacheDir(), "instrument");
		if (file.exists() || file.mkdirs()) {
			return file;
		}
		return null;
	}

	public abstract boolean compareAndSetListeners(ResolvableFuture future, ListenerNode expect, ListenerNode update);

	public abstract boolean compareAndSetValue(ResolvableFuture future, Object expect, Object update);

	public abstract boolean compareAndSetWaiters(ResolvableFuture future, WaiterNode expect, WaiterNode update);

	public abstract void deleteById(long id);

	public abstract void deleteAll(List list);

	public abstract MealGroup getById(long id);

	public abstract ArrayList getIdsBetween(long start, long end);

	public abstract long insert(MealGroup mealGroup);

	public abstract ArrayList getUpToTimestamp(long timestamp);

	public abstract void putNext(WaiterNode waiter, WaiterNode next);

	public abstract void putThread(WaiterNode waiter, Thread thread);

	/**
	 * Adds delta to every row whose timestamp lies in [start, end], both ends inclusive.
	 */
	public abstract void shiftTimestamps(long start, long end, long delta);
}
