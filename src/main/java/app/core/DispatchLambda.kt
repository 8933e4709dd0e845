/*
 * Implements one single-argument callback whose behaviour is picked by `kind`, with `target` and
 * `extra` as the objects that behaviour works on. `invoke` routes each kind either to a shared
 * helper or to inline code. Kinds 0, 12 and any kind outside 0–12 go to `onCompletion`, which
 * removes a callback or releases a lock. Kinds 5, 7 and 8 go to `createResult`, which builds a
 * dispose result, and kinds 9 and 10 go to `onDatabase`. Kind 3 updates a typeface result cache.
 * The remaining kinds do their work inline: font resolution, edit-command formatting, navigation
 * options and shrinking text until it fits.
 */
package app.core

import android.graphics.Typeface
import android.view.Choreographer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.db.SqlDatabase
import app.dispatch.HandlerDispatcher
import app.launch.Launcher
import app.locking.OwnedLock
import app.navigation.AnimSpec
import app.navigation.Destination
import app.navigation.DestinationGraph
import app.navigation.HostNavigator
import app.navigation.NavOptionsDsl
import app.navigation.Navigator
import app.navigation.PopUpToSpec
import app.navigation.state.StateEntry
import app.navigation.tree.DestinationTree
import app.runtime.DisposeResult
import app.runtime.MutableValue
import app.runtime.SnapshotHolder
import app.runtime.lambda.TrackedComposable
import app.storage.DatabaseOwner
import app.text.font.CachedTypeface
import app.text.font.DefaultFamily
import app.text.font.FontCacheKey
import app.text.font.FontListFamily
import app.text.font.FontListLoadTask
import app.text.font.FontListLoader
import app.text.font.FontResolver
import app.text.font.FontSource
import app.text.font.GenericFamily
import app.text.font.PendingTypeface
import app.text.font.ReadyTypeface
import app.text.font.ResourceFontLoader
import app.text.font.ResourceFontSource
import app.text.font.TypefaceLoadCache
import app.text.font.TypefaceRequest
import app.text.font.TypefaceRequestCache
import app.text.font.TypefaceResult
import app.text.font.WeightLevel
import app.text.input.CommitTextEdit
import app.text.input.ComposingRegionEdit
import app.text.input.ComposingTextEdit
import app.text.input.DeleteAllEdit
import app.text.input.DeleteCodePointsEdit
import app.text.input.DeleteSurroundingEdit
import app.text.input.FinishComposingEdit
import app.text.input.SelectionEdit
import app.text.input.SharedLambdas
import app.text.input.TextEdit
import app.text.layout.TextAppearance
import app.text.layout.TextLayoutOutput
import app.text.style.TypefaceStyles
import app.text.typeface.TypefaceFactory
import app.text.variation.TypefaceVariations
import app.ui.effect.DisposeAction
import app.ui.effect.DisposeDispatch
import app.ui.measure.UnitPacking
import app.ui.popup.PopupLayout
import app.ui.popup.PositionProvider
import app.ui.unit.IntSizes
import app.ui.unit.TextUnits

/**
 * One-argument function whose behaviour is selected by [kind]; [target] and [extra]
 * are the values the selected behaviour works on.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Used by kind 3. Under the cache's lock, a cacheable result is stored for its request and any
     * other result removes that request's entry, so no earlier result stays cached for it. Holding
     * `cache.lock` makes the check and the write one step for other users of the same cache.
     */
    private fun updateCache(value: Any?) {
        val result = value as TypefaceResult
        val cache = target as TypefaceRequestCache
        val lock = cache.lock
        val request = extra as TypefaceRequest
        synchronized(lock) {
            if (result.isCacheable()) {
                cache.results.put(request, result)
            } else {
                cache.results.remove(request)
            }
        }
    }

    /**
     * Reached from kinds 9 and 10. Kind 9 runs the SQL text held in `target` with `extra` as its
     * bind arguments against the database passed in, and returns null.
     */
    fun onDatabase(db: SqlDatabase): Any? {
        when (kind) {
            9 -> {
                db.execSql(target as String, extra as Array<Any?>)
                return null
            }
            else -> {
                val owner = target as DatabaseOwner
                db.configure(null)
                throw NullPointerException()
            }
        }
    }

    /**
     * Shared by kinds 5, 7 and 8. Each branch does its setup work right away and returns a
     * `DisposeResult` that `invoke` passes back to its caller.
     */
    fun createResult(): DisposeResult {
        when (kind) {
            5 -> {
                val popup = target as PopupLayout
                // The provider is set before `updatePosition`, so the popup is positioned with the
                // new provider at once and does not wait for a later update.
                popup.setPositionProvider(extra as PositionProvider)
                popup.updatePosition()
                return DisposeAction(2)
            }
            7 -> {
                val navigator = target as HostNavigator
                val owner = extra as LifecycleOwner
                // The observer is moved only when the owner really changes. It is first removed
                // from the previous owner, if there is one, so it is never registered on two
                // lifecycles. Skipping the same owner also avoids adding the observer twice.
                if (owner != navigator.lifecycleOwner) {
                    val previousOwner = navigator.lifecycleOwner
                    val observer = navigator.lifecycleObserver
                    previousOwner?.lifecycle?.removeObserver(observer)
                    navigator.lifecycleOwner = owner
                    owner.lifecycle.addObserver(observer)
                }
                return DisposeAction(3)
            }
            else -> {
                val holder = target as SnapshotHolder
                val entry = extra as StateEntry
                // Kind 8 returns a dispatching dispose result that carries the holder and the
                // state entry; kind 9 is the dispatch kind it is given.
                return DisposeDispatch(holder, 9, entry)
            }
        }
    }

    /**
     * Called for completion. The `cause` is not examined: kind 0 removes the frame callback from
     * the clock's choreographer, kind 12 removes the runnable from the dispatcher's handler, and
     * every other kind releases the lock held in `target` for the owner held in `extra`.
     */
    fun onCompletion(cause: Throwable?) {
        when (kind) {
            0 -> (target as ChoreographerClock).choreographer.removeFrameCallback(extra as Choreographer.FrameCallback)
            12 -> (target as HandlerDispatcher).handler.removeCallbacks(extra as Runnable)
            else -> (target as OwnedLock).release(extra)
        }
    }

    /**
     * The single entry point. It casts `p1`, `target` and `extra` to the types the chosen kind
     * expects, so a wrong object for a kind fails with a cast exception. Kinds that have no
     * meaningful result return `Unit`.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                onCompletion(p1 as Throwable?)
                return Unit
            }
            1 -> {
                val owners = p1 as ViewTreeOwners
                val host = target as CompositionHost
                // Nothing happens once the host is disposed. On the first call the host only
                // records the lifecycle and observes it. On later calls the content is set
                // directly, but only while the new owners' lifecycle is at least CREATED.
                if (!host.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    val content = extra as Function2<Any?, Any?, Any?>
                    host.content = content
                    if (host.lifecycle == null) {
                        host.lifecycle = lifecycle
                        lifecycle.addObserver(host)
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        val composition = host.composition
                        val block = CompositionContentLambda(host, content, 1)
                        composition.setContent(TrackedComposable(block, true, -2000640158))
                    }
                }
                return Unit
            }
            2 -> {
                // Kind 2 resolves a typeface for a request. `p1` is the callback handed to the
                // async loader, to be called when pending fonts finish loading. Only a
                // `FontListFamily` goes through the font-list matching below. Every other family
                // is handled by the platform resolver further down.
                val onAsyncCompletion = p1 as (Any?) -> Any?
                val resolver = target as FontResolver
                val adapter = resolver.asyncAdapter
                val request = extra as TypefaceRequest
                val loader = resolver.loader
                val fallback = resolver.fallback
                val family = request.family
                var result: Any?
                if (family is FontListFamily) {
                    var fonts: List<Any?> = family.fonts
                    val weight = request.weight
                    val style = request.style
                    var matched: List<Any?> = fonts.filter {
                        val font = it as ResourceFontSource
                        font.weight == weight && font.style == style
                    }
                    // The exact weight-and-style match is used when it exists. Otherwise the list
                    // is narrowed to fonts of the requested style, or left whole if none have that
                    // style, and then a weight is chosen by closeness.
                    if (matched.isEmpty()) {
                        val sameStyle = fonts.filter { (it as ResourceFontSource).style == style }
                        if (sameStyle.isNotEmpty()) {
                            fonts = sameStyle
                        }
                        val wanted = weight.value
                        // Example: with fonts of value 200 and 500 and a requested value of 300,
                        // 200 becomes `lighter` and 500 becomes `heavier`. Because `lighter` is
                        // set, fonts of weight 200 are chosen.
                        if (weight.compareTo(WeightLevel.NORMAL) < 0) {
                            // Lighter than normal: an exact match wins, else the closest lighter weight, else the closest heavier one
                            var lighter: WeightLevel? = null
                            var heavier: WeightLevel? = null
                            for (item in fonts) {
                                val candidate = (item as ResourceFontSource).weight
                                if (candidate.value < wanted) {
                                    if (lighter == null || candidate.value > lighter.value) {
                                        lighter = candidate
                                    }
                                } else {
                                    // This branch only sees candidates at or above the wanted
                                    // value, so this test holds only for an equal value. An exact
                                    // match sets both variables and ends the scan.
                                    if (candidate.value <= wanted) {
                                        lighter = candidate
                                        heavier = lighter
                                        break
                                    }
                                    if (heavier == null || candidate.value < heavier.value) {
                                        heavier = candidate
                                    }
                                }
                            }
                            // Light requests prefer the closest lighter weight and take the
                            // closest heavier one only when nothing lighter exists.
                            if (lighter == null) {
                                lighter = heavier
                            }
                            val best = lighter
                            matched = fonts.filter { (it as ResourceFontSource).weight == best }
                        } else {
                            val medium = WeightLevel.MEDIUM
                            if (weight.compareTo(medium) > 0) {
                                // Heavier than medium: an exact match wins, else the closest heavier weight, else the closest lighter one
                                var lighter: WeightLevel? = null
                                var heavier: WeightLevel? = null
                                for (item in fonts) {
                                    val candidate = (item as ResourceFontSource).weight
                                    if (candidate.value < wanted) {
                                        if (lighter == null || candidate.value > lighter.value) {
                                            lighter = candidate
                                        }
                                    } else {
                                        if (candidate.value <= wanted) {
                                            lighter = candidate
                                            heavier = lighter
                                            break
                                        }
                                        if (heavier == null || candidate.value < heavier.value) {
                                            heavier = candidate
                                        }
                                    }
                                }
                                // Heavy requests do the opposite: any heavier-or-equal weight
                                // found replaces the lighter one.
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                val best = lighter
                                matched = fonts.filter { (it as ResourceFontSource).weight == best }
                            } else {
                                // Between normal and medium: look among weights up to medium first, then among heavier ones
                                var lighter: WeightLevel? = null
                                var heavier: WeightLevel? = null
                                for (item in fonts) {
                                    val candidate = (item as ResourceFontSource).weight
                                    // Candidates above medium are ignored in this first pass. For
                                    // example, with only a 700 font the pass finds nothing and
                                    // `matched` stays empty, which triggers the second pass.
                                    if (candidate.value <= medium.value) {
                                        if (candidate.value < wanted) {
                                            if (lighter == null || candidate.value > lighter.value) {
                                                lighter = candidate
                                            }
                                        } else {
                                            if (candidate.value <= wanted) {
                                                lighter = candidate
                                                heavier = lighter
                                                break
                                            }
                                            if (heavier == null || candidate.value < heavier.value) {
                                                heavier = candidate
                                            }
                                        }
                                    }
                                }
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                val best = lighter
                                matched = fonts.filter { (it as ResourceFontSource).weight == best }
                                // The second pass looks only at weights of at least medium, using
                                // the same rule: heavier-or-equal first, otherwise closest
                                // lighter.
                                if (matched.isEmpty()) {
                                    val lowest = WeightLevel.MEDIUM
                                    var lighterHeavy: WeightLevel? = null
                                    var heavierHeavy: WeightLevel? = null
                                    for (item in fonts) {
                                        val candidate = (item as ResourceFontSource).weight
                                        if (candidate.value >= lowest.value) {
                                            if (candidate.value < wanted) {
                                                if (lighterHeavy == null || candidate.value > lighterHeavy.value) {
                                                    lighterHeavy = candidate
                                                }
                                            } else {
                                                if (candidate.value <= wanted) {
                                                    lighterHeavy = candidate
                                                    heavierHeavy = lighterHeavy
                                                    break
                                                }
                                                if (heavierHeavy == null || candidate.value < heavierHeavy.value) {
                                                    heavierHeavy = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (heavierHeavy != null) {
                                        lighterHeavy = heavierHeavy
                                    }
                                    val bestHeavy = lighterHeavy
                                    matched = fonts.filter { (it as ResourceFontSource).weight == bestHeavy }
                                }
                            }
                        }
                    }
                    val cache = adapter.cache
                    var pending: MutableList<FontSource>? = null
                    var outcome: Pair<MutableList<FontSource>?, Any?>? = null
                    // Fonts are tried in list order and the first one that yields a typeface wins.
                    // Fonts handled by the branch for loading strategy 2 that are not cached yet
                    // and come before the winner are collected in `pending`. That list is paired
                    // with the resolved typeface so they can still be loaded later.
                    for (item in matched) {
                        val font = item as FontSource
                        val strategy = (font as ResourceFontSource).loadingStrategy
                        if (strategy == 0) {
                            // The result cache is checked before the permanent cache, both under
                            // one lock, so a single consistent lookup decides whether loading is
                            // needed.
                            val cached = synchronized(cache.lock) {
                                val key = FontCacheKey(font)
                                (cache.resultCache.get(key) as CachedTypeface?)
                                    ?: (cache.permanentCache.get(key) as CachedTypeface?)
                            }
                            val loaded: Any?
                            if (cached != null) {
                                loaded = cached.value
                            } else {
                                loaded = try {
                                    (loader as ResourceFontLoader).load(font)
                                } catch (e: Exception) {
                                    // With loading strategy 0, a font that throws while loading or
                                    // loads as null stops the whole resolution with an
                                    // `IllegalStateException`, and no later font is tried.
                                    throw IllegalStateException("Unable to load font $font", e)
                                }
                                TypefaceLoadCache.store(cache, font, loader, loaded)
                            }
                            if (loaded == null) {
                                throw IllegalStateException("Unable to load font $font")
                            }
                            outcome = Pair(
                                pending,
                                TypefaceVariations.apply(request.loaderKey, loaded, font, request.weight, request.style)
                            )
                            break
                        } else if (strategy == 1) {
                            val cached = synchronized(cache.lock) {
                                val key = FontCacheKey(font)
                                (cache.resultCache.get(key) as CachedTypeface?)
                                    ?: (cache.permanentCache.get(key) as CachedTypeface?)
                            }
                            val loaded: Any?
                            if (cached != null) {
                                loaded = cached.value
                            } else {
                                // With loading strategy 1, failures are swallowed. Whatever came
                                // back, including null, is stored in the cache, and a null result
                                // moves on to the next matched font.
                                loaded = runCatching { (loader as ResourceFontLoader).load(font) }.getOrNull()
                                TypefaceLoadCache.store(cache, font, loader, loaded)
                            }
                            if (loaded != null) {
                                outcome = Pair(
                                    pending,
                                    TypefaceVariations.apply(request.loaderKey, loaded, font, request.weight, request.style)
                                )
                                break
                            }
                        } else if (strategy == 2) {
                            // With loading strategy 2 nothing is loaded here. A missing cache
                            // entry queues the font as pending, and an entry holding null is
                            // skipped without being queued.
                            val entry = cache.lookup(font, loader)
                            if (entry == null) {
                                if (pending == null) {
                                    pending = mutableListOf(font)
                                } else {
                                    pending.add(font)
                                }
                            } else {
                                val loaded = entry.value
                                if (loaded != null) {
                                    outcome = Pair(
                                        pending,
                                        TypefaceVariations.apply(request.loaderKey, loaded, font, request.weight, request.style)
                                    )
                                    break
                                }
                            }
                        } else {
                            throw IllegalStateException("Unknown font type $font")
                        }
                    }
                    // The request's fallback supplies the initial typeface only when no matched
                    // font produced one.
                    val resolved = outcome ?: Pair(pending, fallback.invoke(request))
                    val pendingFonts = resolved.first
                    val initial = resolved.second
                    // With nothing pending the result is final. Otherwise the pending fonts are
                    // launched on the adapter's scope, and the returned `PendingTypeface` wraps
                    // the same loader, which starts from `initial` and reports through
                    // `onAsyncCompletion`.
                    if (pendingFonts == null) {
                        result = ReadyTypeface(initial, true)
                    } else {
                        val listLoader = FontListLoader(pendingFonts, initial, request, adapter.cache, onAsyncCompletion, loader)
                        Launcher.launch(adapter.scope, null, 4, FontListLoadTask(listLoader, null), 1)
                        result = PendingTypeface(listLoader)
                    }
                } else {
                    result = null
                }
                // Only non-font-list families reach here, because the font-list path always sets
                // `result`. A null family is treated like the default family.
                if (result == null) {
                    val platform = resolver.platformResolver
                    val requestedFamily = request.family
                    val isDefault = requestedFamily == null || requestedFamily is DefaultFamily
                    val typefaces = platform.typefaces
                    val requestedStyle = request.style
                    val requestedWeight = request.weight
                    if (isDefault) {
                        // Platform mode 0 uses the legacy factory call. Any other mode uses the
                        // newer one; for generic families this means a weight-specific sans-serif
                        // family name is tried.
                        val typeface = when (typefaces.mode) {
                            0 -> TypefaceFactory.createLegacy(null, requestedWeight, requestedStyle)
                            else -> TypefaceFactory.create(null, requestedWeight, requestedStyle)
                        }
                        result = ReadyTypeface(typeface, true)
                    } else if (requestedFamily is GenericFamily) {
                        val typeface = when (typefaces.mode) {
                            0 -> TypefaceFactory.createLegacy("sans-serif", requestedWeight, requestedStyle)
                            else -> {
                                // Integer division groups the weight value by hundreds. For
                                // example, 300 gives bucket 3 and "sans-serif-light", and 650
                                // gives bucket 6. Buckets 6, 7 and anything above 10 fall through
                                // to plain "sans-serif".
                                val bucket = requestedWeight.value / 100
                                val familyName = when {
                                    bucket in 0..1 -> "sans-serif-thin"
                                    bucket in 2..3 -> "sans-serif-light"
                                    bucket == 4 -> "sans-serif"
                                    bucket == 5 -> "sans-serif-medium"
                                    bucket !in 6..7 && bucket in 8..10 -> "sans-serif-black"
                                    else -> "sans-serif"
                                }
                                var named: Typeface?
                                if (familyName.isEmpty()) {
                                    named = null
                                } else {
                                    named = TypefaceFactory.create(familyName, requestedWeight, requestedStyle)
                                    // A result equal to a default typeface means the named family is not available
                                    if (named == Typeface.create(Typeface.DEFAULT, TypefaceStyles.resolve(requestedWeight, requestedStyle))
                                        || named == TypefaceFactory.create(null, requestedWeight, requestedStyle)
                                    ) {
                                        named = null
                                    }
                                }
                                if (named == null) {
                                    // When the weight-named family was rejected as equal to a
                                    // default typeface, plain "sans-serif" with the requested
                                    // weight and style is used instead.
                                    named = TypefaceFactory.create("sans-serif", requestedWeight, requestedStyle)
                                }
                                named
                            }
                        }
                        result = ReadyTypeface(typeface, true)
                    }
                    // Reached when the family is neither default nor generic, since only those two
                    // branches set a result here.
                    if (result == null) {
                        throw IllegalStateException("Could not load font")
                    }
                }
                return result
            }
            3 -> {
                updateCache(p1)
                return Unit
            }
            4 -> {
                val command = p1 as TextEdit
                // The command that is the same instance as `target` gets a " > " prefix and all
                // others get three spaces, so every line keeps the same width.
                val marker = if ((target as TextEdit) === command) " > " else "   "
                // Commit and composing commands show only the text length and cursor position, not
                // the text itself. The other known command types use their own `toString`.
                val description = when (command) {
                    is CommitTextEdit ->
                        "CommitTextCommand(text.length=${command.content.text.length}, newCursorPosition=${command.newCursorPosition})"
                    is ComposingTextEdit ->
                        "SetComposingTextCommand(text.length=${command.content.text.length}, newCursorPosition=${command.newCursorPosition})"
                    is SelectionEdit -> command.toString()
                    is DeleteSurroundingEdit -> command.toString()
                    is DeleteCodePointsEdit -> command.toString()
                    is ComposingRegionEdit -> command.toString()
                    is FinishComposingEdit -> command.toString()
                    is DeleteAllEdit -> command.toString()
                    else -> {
                        // `simpleName` is null for anonymous classes, which is why that case gets
                        // its own placeholder.
                        val name = command::class.simpleName
                        "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                    }
                }
                return marker + description
            }
            5 -> return createResult()
            6 -> {
                val dsl = p1 as NavOptionsDsl
                // Enter and exit animations come from the shared setup lambda applied to a fresh
                // spec, and the pop animations are set to -1 directly.
                val anim = AnimSpec()
                SharedLambdas.animSetup.invoke(anim)
                val builder = dsl.builder
                builder.enterAnim = anim.enter
                builder.exitAnim = anim.exit
                builder.popEnterAnim = -1
                builder.popExitAnim = -1
                val destination = target as Destination
                // Pop up to the start destination when the current destination's parent is outside this graph
                var popToStart = false
                if (destination is DestinationGraph) {
                    val navigator = extra as Navigator
                    // Pop-up is requested only for a graph destination whose hierarchy contains no
                    // element equal to the parent of the navigator's current destination.
                    popToStart = DestinationTree.hierarchy(destination).none {
                        it == navigator.currentDestination()?.parent
                    }
                }
                if (popToStart) {
                    // The sequence starts at the navigator's graph and keeps applying the shared
                    // step until it returns null. The last element reached is the destination
                    // whose id becomes the pop-up target.
                    val start = generateSequence<Any>((extra as Navigator).graph(), SharedLambdas.startDestinationStep)
                        .last() as Destination
                    dsl.popUpToId = start.id
                    val popUpTo = PopUpToSpec()
                    SharedLambdas.popUpToSetup.invoke(popUpTo)
                    // The inclusive flag comes from a `PopUpToSpec` filled by the shared setup
                    // lambda, not from the request.
                    dsl.popUpToInclusive = popUpTo.inclusive
                }
                return Unit
            }
            7 -> return createResult()
            8 -> return createResult()
            9 -> return onDatabase(p1 as SqlDatabase)
            10 -> return onDatabase(p1 as SqlDatabase)
            11 -> {
                val layout = p1 as TextLayoutOutput
                val paragraphs = layout.paragraphs
                // Kind 11 checks whether the text overflowed, either by going past its line limit
                // or by being taller than the laid-out size.
                if (paragraphs.exceededMaxLines || IntSizes.height(layout.size) < paragraphs.height) {
                    // Text does not fit: shrink the font size by 10 %
                    val styleState = target as MutableValue
                    val style = styleState.value as TextAppearance
                    val fontSize = (styleState.value as TextAppearance).span.fontSize
                    // A size with no value cannot be scaled, so an unspecified font size fails
                    // instead of producing a packed number from nothing.
                    if (UnitPacking.isUnspecified(fontSize)) {
                        throw IllegalArgumentException("Cannot perform operation for Unspecified type.")
                    }
                    // The new size is 90 % of the old value, repacked with the masked high bits of
                    // the original. For example, 20 becomes 18. Each overflowing layout shrinks it
                    // by another 10 %.
                    styleState.value = TextAppearance.copyDefault(
                        0, 16777213, 0L,
                        UnitPacking.pack((TextUnits.value(fontSize) * 0.9).toFloat(), 0xff00000000L and fontSize),
                        0L, 0L, null, style, null, null, null, null
                    )
                } else {
                    (extra as MutableValue).value = true
                }
                return Unit
            }
            12 -> {
                onCompletion(p1 as Throwable?)
                return Unit
            }
            else -> {
                // Covers every kind outside 0–12, which all end in the lock release branch of
                // `onCompletion`.
                onCompletion(p1 as Throwable?)
                return Unit
            }
        }
    }
}
