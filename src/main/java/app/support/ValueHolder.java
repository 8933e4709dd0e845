/*
 * Holds one value whose type is fixed by an integer kind chosen at construction, and implements
 * many callback and source interfaces. Each method casts that value to the type it expects, so a
 * holder only works for the methods that match its kind. Option lookups go through getConfig. Font
 * creation records native handles in the ConcurrentHashMap of kind 20 and ranks FontResult
 * candidates with pickClosest. The content-provider methods use the client from the Uri
 * constructor, and pointer tracking keeps per-pointer state in the LongMap of kind 17.
 */
package app.support;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.r3_2;
import androidx.appcompat.widget.s_2;
import androidx.camera.core.ProcessingException;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.t_2;

import callbacks.ValueCallback;

import app.camera.MultiCallbackDelegate;

import chain.ChainCallback;
import chain.FutureChain;

import collection.LongMap;

import com.facebook.u_2;

import common.ToolbarMenuListener;

import app.camera.compat.CompatHolder;

import config.ConfigOption;
import config.ConfigReader;
import config.ConfigSource;
import config.ConfigUtils;
import config.EmptyConfigs;
import config.Guard;
import config.OptionConfig;
import config.OptionPriority;

import core.Logger;
import core.PositionHost;

import deviceinfo.DeviceEntry;
import deviceinfo.DeviceProfile;

import dispatch.DispatchCallback;
import app.camera.dispatch.DispatchTask;

import fontprovider.FontResult;
import fontprovider.ProviderClient;

import fontres.FontFamily;
import fontres.FontFileEntry;

import fonts.StyleReader;
import fonts.TypefaceStore;

import futures.FutureCompleter;
import futures.FutureResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import layout.ChildLayoutParams;

import menu.MenuCallback;
import menu.MenuModel;

import node.ProcessorNode;

import output.OutputSurface;

import pointer.InputEvent;
import pointer.PointerChange;
import pointer.PointerData;
import pointer.PointerEvent;
import pointer.PositionMapper;
import pointer.PreviousPointer;

import processing.DefaultSurfaceProcessor;
import processing.OutputSurfaceImpl;
import processing.SurfaceProcessor;

import registry.RegisteredEntry;
import registry.Registry;

import app.ui.StringFormatter;

import util.Helpers;

import viewcompat.ContentInfoSource;
import viewcompat.InsetsControllerApi30;
import viewcompat.InsetsControllerLegacy;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.InsetsWrapper;
import viewcompat.ViewCompatState;

public class ValueHolder implements MenuCallback, s_2, ChainCallback, ConfigReader, ConfigSource, FutureResolver,
        InsetsListener, StyleReader, ProviderClient, ContentInfoSource, ValueCallback {
    public static volatile ValueHolder instance;

    /**
     * kind selects how value is interpreted by getConfig, onSuccess, onFailure and toString; value
     * is set once by a constructor and never reassigned.
     */
    public final int kind;
    public final Object value;

    /**
     * Stores the value as given with no checks, so the caller must pair the kind with a value of
     * the matching type, such as 10 with an OptionConfig.
     */
    public ValueHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Picks the candidate whose weight and italic flag come closest to the requested style.
    public static Object pickClosest(Object[] candidates, int style, StyleReader metric) {
        // Bit 0 of style selects the target weight (700 when set, else 400) and bit 1 requests
        // italic.
        int target = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;

        for (Object candidate : candidates) {
            // Weight distance is doubled so any weight difference outweighs the italic penalty of
            // 1; for style 3, a 700 italic scores 0, a 700 upright 1 and a 400 italic 600. The
            // strict comparison keeps the first of equal scores, and an empty array returns null.
            int score = Math.abs(metric.getWeight(candidate) - target) * 2 + (metric.isItalic(candidate) == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }

        return best;
    }

    @Override
    public final Set listOptions() {
        // Both branches are the same because getConfig() itself chooses between the wrapped
        // OptionConfig (kind 10) and the shared empty config; the other option methods forward the
        // same way.
        switch (kind) {
            case 10:
                return getConfig().listOptions();
            default:
                return getConfig().listOptions();
        }
    }

    @Override
    public final int getFlags() {
        // getFlags, getSource, getClip and getWrapped read straight from the ContentInfo stored by
        // the kind 22 constructor.
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public final boolean containsOption(ConfigOption key) {
        switch (kind) {
            case 10:
                return getConfig().containsOption(key);
            default:
                return getConfig().containsOption(key);
        }
    }

    @Override
    public final OptionPriority getOptionPriority(ConfigOption key) {
        switch (kind) {
            case 10:
                return getConfig().getOptionPriority(key);
            default:
                return getConfig().getOptionPriority(key);
        }
    }

    @Override
    public final boolean onItemSelected(MenuModel menu, MenuItem item) {
        Object target;
        Object menuView = target = value;
        s_2 actionMenu  = ((ActionMenuView) target).A;

        // The result stays false when A is null. Otherwise A is read as a ValueHolder holding the
        // Toolbar, and true comes from toolbar.G.a(item) or, only when that is false and toolbar.I
        // is set, from the window callback's onMenuItemSelected with feature id 0.
        boolean z = false;
        if (actionMenu != null) {
            Toolbar toolbar = (Toolbar) ((ValueHolder) ((ActionMenuView) menuView).A).value;
            boolean handled;

            if (toolbar.G.a(item)) {
                handled = true;
            } else {
                r3_2 callback = toolbar.I;
                if (callback != null) {
                    handled = ((ToolbarMenuListener) callback).owner.windowCallback.onMenuItemSelected(0, item);
                } else {
                    handled = false;
                }
            }

            if (handled) {
                z = true;
            }
        }

        return z;
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) value;
    }

    @Override
    public final void findOptions(MultiCallbackDelegate delegate) {
        switch (kind) {
            case 10:
                ConfigUtils.findOptions(this, delegate);
                return;
            default:
                ConfigUtils.findOptions(this, delegate);
                return;
        }
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public final void onLifecycleValue(f0_2 lifecycleOwner) {
        ConfigUtils.verify(lifecycleOwner);
        throw null;
    }

    @Override
    public final Object retrieveOptionOrDefault(ConfigOption key, Object defaultValue) {
        switch (kind) {
            case 10:
                return getConfig().retrieveOptionOrDefault(key, defaultValue);
            default:
                return getConfig().retrieveOptionOrDefault(key, defaultValue);
        }
    }

    @Override
    public final Set getPriorities(ConfigOption key) {
        switch (kind) {
            case 10:
                return getConfig().getPriorities(key);
            default:
                return getConfig().getPriorities(key);
        }
    }

    @Override
    public final void onLifecycleOwner(t_2 owner) {
    }

    @Override
    public final void onModeChange(MenuModel menu) {
        // The mode change is forwarded only when the menu view has a v presenter and is dropped
        // otherwise.
        MenuCallback presenter = ((ActionMenuView) value).v;
        if (presenter != null) {
            presenter.onModeChange(menu);
        }
    }

    @Override
    public final Object retrieveOptionWithPriority(ConfigOption key, OptionPriority extra) {
        switch (kind) {
            case 10:
                return getConfig().retrieveOptionWithPriority(key, extra);
            default:
                return getConfig().retrieveOptionWithPriority(key, extra);
        }
    }

    @Override
    public final InsetsWrapper onApplyInsets(View view, InsetsWrapper insets) {
        CoordinatorLayout layout = (CoordinatorLayout) value;
        // All work is skipped when the insets equal the stored ones; Objects.equals also copes
        // with a null stored value.
        if (!Objects.equals(layout.n, insets)) {
            layout.n = insets;
            boolean hasInsets = insets.getTopInset() > 0;
            layout.o = hasInsets;

            boolean noDraw = true;
            // The layout is told to skip drawing only when there is neither a positive top inset
            // nor a background; a top inset of 0 with no background gives setWillNotDraw(true).
            if (hasInsets || layout.getBackground() != null) {
                noDraw = false;
            }
            layout.setWillNotDraw(noDraw);

            InsetsImpl childInsets = insets.impl;

            if (!childInsets.isConsumed()) {
                int childCount = layout.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View childAt = layout.getChildAt(i);
                    WeakHashMap viewMap = ViewCompatState.viewMap;
                    if (childAt.getFitsSystemWindows()) {
                        if (((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && childInsets.isConsumed()) {
                            break;
                        }
                    }
                }
            }

            // A relayout is requested after every change, and in both paths the insets object is
            // returned as received.
            layout.requestLayout();
        }

        return insets;
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    public Typeface createFromFontFamily(Context context, FontFamily family, Resources resources, int style) {
        // This holder, wrapped, is passed to pickClosest as the style reader for the family's
        // entries; a null pick means no typeface.
        CompatHolder holder = new CompatHolder(23, this);
        FontFileEntry entry = (FontFileEntry) pickClosest(family.entries, style, holder);
        if (entry == null) {
            return null;
        } else {
            int index = entry.resourceId;
            String path = entry.fileName;
            Typeface typeface = TypefaceStore.impl.createFromResources(context, resources, index, path, style);

            if (typeface != null) {
                String cacheKey = TypefaceStore.createKey(resources, index, path, 0, style);
                TypefaceStore.cache.put(cacheKey, typeface);
            }

            long longValue;
            if (typeface != null) {
                try {
                    // The native handle is read by reflection from Typeface's native_instance
                    // field; if the field is missing or inaccessible, the error is logged and the
                    // handle is treated as 0.
                    Field declaredField = Typeface.class.getDeclaredField("native_instance");
                    declaredField.setAccessible(true);
                    longValue = ((Number) declaredField.get(typeface)).longValue();
                } catch (NoSuchFieldException e) {
                    Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                    longValue = 0L;
                } catch (IllegalAccessException e) {
                    Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                    longValue = 0L;
                }
            } else {
                longValue = 0L;
            }

            // Only a non-zero handle is mapped back to its family in the ConcurrentHashMap value,
            // as built by ValueHolder(20); the typeface is returned either way.
            if (longValue != 0L) {
                ((ConcurrentHashMap) this.value).put(longValue, family);
            }

            return typeface;
        }
    }

    public Typeface createFromFontInfo(Context context, FontResult[] fontInfos, int style) {
        int length = fontInfos.length;
        InputStream stream = null;

        // An empty array returns null before any pick is attempted.
        if (length < 1) {
            return null;
        } else {
            FontResult fontInfo = this.findBestFontInfo(style, fontInfos);

            Typeface typeface;
            try {
                // If opening the URI throws, stream is still null when it reaches closeQuietly; an
                // IOException gives null, while other exceptions propagate after the finally
                // block.
                stream = context.getContentResolver().openInputStream(fontInfo.uri);
                typeface = this.createFromStream(context, stream);
            } catch (IOException e) {
                return null;
            } finally {
                Helpers.closeQuietly(stream);
            }

            return typeface;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 4:
                // Kind 4 has nothing to do on success, so the Void result is ignored.
                Void unused = (Void) result;
                break;
            default:
                OutputSurface output = (OutputSurface) result;
                output.getClass();
                try {
                    if (false) {
                        throw (ProcessingException) null;
                    }
                    DefaultSurfaceProcessor processor =
                            (DefaultSurfaceProcessor) (SurfaceProcessor) ((ProcessorNode) this.value).processor;
                    // When the processor reports itself released, the output is closed here
                    // instead of being posted.
                    if (processor.released.get()) {
                        ((OutputSurfaceImpl) output).close();
                        return;
                    }

                    // Otherwise the output is posted to the processor with a task and a callback
                    // both built around it; a ProcessingException is logged, not rethrown.
                    processor.post(new DispatchTask(processor, 25, output), new DispatchCallback(13, output));
                } catch (ProcessingException e) {
                    Logger.error("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e);
                }
        }
    }

    public Typeface createFromStream(Context context, InputStream stream) {

        // A temp file is the staging area: the stream is copied into it and the typeface is built
        // from its path; a null file, a failed copy or a RuntimeException each give null.
        File cacheFile = Helpers.getTempFile(context);

        if (cacheFile == null) {
            return null;
        }

        Typeface typeface;
        try {
            if (Helpers.copyStreamToFile(cacheFile, stream)) {
                typeface = Typeface.createFromFile(cacheFile.getPath());
                return typeface;
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Once created, the file is deleted in every path, including after a successful
            // createFromFile.
            cacheFile.delete();
        }
    }

    @Override
    public final void close() {
        Object provider;
        Object client = provider = this.value;
        // The unstable client from the Uri constructor is null when no provider matched, so
        // release runs only for a real client.
        if ((ContentProviderClient)provider != null) {
            ((ContentProviderClient)client).release();
        }

    }

    public Typeface createFromResources(Context context, Resources resources, int id, String cacheKey, int style) {

        // Uses the same temp-file flow as createFromStream, with the bytes copied from resource
        // id; the file is deleted in every path after it is created.
        File cacheFile = Helpers.getTempFile(context);
        if (cacheFile == null) {
            return null;
        }

        Typeface typeface;
        try {
            if (Helpers.copyResourceToFile(cacheFile, resources, id)) {
                 typeface = Typeface.createFromFile(cacheFile.getPath());
                return typeface;
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            cacheFile.delete();
        }
    }

    public FontResult findBestFontInfo(int weight, FontResult[] fontInfos) {
        // A fresh kind-19 holder acts as the style reader, so weights and italic flags come from
        // the FontResult fields; pickClosest reads the int as style bits.
        return (FontResult) pickClosest(fontInfos, weight, new ValueHolder(19, this));
    }

    public final Set snapshotSet() {
        synchronized ((Set) value) {
            // The lock guards only the creation of the view: Collections.unmodifiableSet returns a
            // read-only view backed by the same set, so later additions show through.
            return Collections.unmodifiableSet((Set) value);
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        Object provider;
        Object client = provider = this.value;

        if ((ContentProviderClient)provider == null) {
            return null;
        } else {
            try {
                // Runs a query with the selection "query = ?" bound to selectionArgs and no sort
                // order or cancellation signal; a RemoteException is logged and yields null, as
                // does a missing client.
                return ((ContentProviderClient)client).query(uri, projection, "query = ?", selectionArgs, null, null);
            } catch (RemoteException e) {
                Log.w("FontsProvider", "Unable to query the content provider", e);
                return null;
            }
        }
    }

    public final PointerEvent buildResult(InputEvent input, PositionMapper fetcher) {
        List list;
        // value is the LongMap from kind 17, holding the last state of each pointer that is still
        // down, keyed by pointer id.
        LongMap map = new LongMap((list = input.pointers).size());

        for (int i = 0, size = list.size(); i < size; ++i) {
            PointerData s = (PointerData) list.get(i);
            LongMap cache = (LongMap) this.value;
            PreviousPointer old = (PreviousPointer) cache.get(s.id);
            long start;
            long length;
            boolean flag;

            // A pointer with no stored state is new: its previous time and position equal the
            // current ones and its previous down flag is false. Otherwise the stored screen
            // position is mapped to local coordinates through the fetcher, which must be a
            // PositionHost.
            if (old == null) {
                start = s.time;
                length = s.position;
                flag = false;
            } else {
                length = ((PositionHost) fetcher).toLocal(old.screenPosition);
                start = old.time;
                flag = old.down;
            }

            long key;
            map.put(key = s.id, new PointerChange(key, s.time, s.position, s.down, s.pressure, start, length, flag,
                    s.type, s.historical, s.scrollDelta, s.originalPosition));
            boolean e = s.down;
            long keyCopy = s.id;

            // Only pointers still down are remembered, and lifting one removes its entry. For
            // example, id 5 pressed at t=100 and moved at t=116 yields a change with previous time
            // 100 and previous down true; after it lifts, its next press reports previous down
            // false.
            if (e) {
                cache.put(keyCopy, new PreviousPointer(s.time, s.screenPosition, e));
            } else {
                cache.remove(keyCopy);
            }
        }

        return new PointerEvent(map, input);
    }

    public final int size2() {
        return ((androidx.datastore.preferences.protobuf.h_2)this.value).size();
    }

    @Override
    public final String attachCompleter(FutureCompleter input) {
        FutureChain future = (FutureChain)this.value;
        // The check requires completer to be null, so a second attach fails it; the first attach
        // stores the completer and returns a label built from the chain's toString.
        Helpers.check("The result can only set once!", future.completer == null);
        future.completer = input;
        return "FutureChain[" + future + "]";
    }

    @Override
    public final Object retrieveOption(ConfigOption key) {
        switch (kind) {
            case 10:
                return getConfig().retrieveOption(key);
            default:
                return getConfig().retrieveOption(key);
        }
    }

    @Override
    public final OptionConfig getConfig() {
        // Only kind 10 exposes its value as options; every other kind returns the shared
        // EmptyConfigs.empty.
        switch (kind) {
            case 10:
                return (OptionConfig) value;
            default:
                return EmptyConfigs.empty;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 22:
                // Kind 22 labels the wrapped ContentInfo; other kinds fall back to Object's
                // identity string.
                return "ContentInfoCompat{" + this.value + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        switch (this.kind) {
            case 4:
                Logger.error("ProcessingCaptureSession", "open session failed ", e);
                StringFormatter.fail(this.value);
                throw null;
            default:
                // For kinds other than 4, a failure from downstream is only logged as a warning.
                Logger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e);
        }
    }

    @Override
    public final int getWeight(Object fontInfo) {
        // getWeight and isItalic read FontResult fields, which lets a holder serve as the
        // StyleReader that pickClosest uses in findBestFontInfo.
        return ((FontResult)fontInfo).weight;
    }

    @Override
    public final void receive(Object item) {
        StringFormatter.fail(item);
        throw null;
    }

    @Override
    public final boolean isItalic(Object fontInfo) {
        return ((FontResult)fontInfo).italic;
    }

    public ValueHolder() {
        this.kind = 16;
        // Kind 16 holds an empty LinkedHashMap in access order (third argument true), so iteration
        // runs from least to most recently accessed.
        this.value = new LinkedHashMap(0, 0.75F, true);
    }

    public ValueHolder(int kind) {
        this.kind = kind;
        // Kinds 12, 14, 17 and 20 get, in turn, a Guard over a new lock object, the registered
        // RegisteredEntry, a LongMap and a ConcurrentHashMap; any other kind gets a HashSet, the
        // Set that snapshotSet and LibraryVersionList.describe lock on.
        if (kind != 12) {
            if (kind != 14) {
                if (kind != 17) {
                    if (kind != 20) {
                        this.value = new HashSet();
                    } else {
                        this.value = new ConcurrentHashMap();
                    }
                } else {
                    this.value = new LongMap(null);
                }
            } else {
                this.value = (RegisteredEntry) Registry.get(RegisteredEntry.class);
            }
        } else {
            Object lock = new Object();
            this.value = new Guard(lock);
        }
    }

    public ValueHolder(u_2 container, int kind) {
        this.kind = kind;
        // Kind 7 stores the DeviceProfile obtained from the container; any other kind stores the
        // data of the DeviceEntry obtained from it, or null when there is none.
        if (kind != 7) {
            DeviceEntry provider = (DeviceEntry)container.c(DeviceEntry.class);
            if (provider == null) {
                this.value = null;
            } else {
                this.value = provider.data;
            }
        } else {
            this.value = (DeviceProfile)container.c(DeviceProfile.class);
        }
    }

    public ValueHolder(View view) {
        this.kind = 23;
        int sdk = Build.VERSION.SDK_INT;
        // API 30 and above get InsetsControllerApi30 and older releases InsetsControllerLegacy,
        // both under kind 23.
        if (sdk >= 30) {
            this.value = new InsetsControllerApi30(view);
        } else {
            this.value = new InsetsControllerLegacy(view);
        }
    }

    public ValueHolder(WindowInsetsController controller) {
        this.kind = 23;
        this.value = new InsetsControllerApi30(controller);
    }

    public ValueHolder(Context context, Uri uri) {
        this.kind = 21;
        // Acquires an unstable client, which is null when no provider matches the URI; query and
        // close both handle that null.
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public ValueHolder(ContentInfo info) {
        this.kind = 22;
        // getClass() fails fast with a NullPointerException on a null info, so null is never
        // stored.
        info.getClass();
        this.value = (ContentInfo)info;
    }
}
