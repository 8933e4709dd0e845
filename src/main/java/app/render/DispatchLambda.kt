/*
 * Packs many unrelated zero-argument actions into one function type. The constructor's kind code
 * picks the branch in invoke, and payload is cast to whatever that branch needs. Kinds 0–2 and
 * 17–21 only have side effects, so they go to invoke2 and yield Unit. Kinds 6 and 14 go to
 * checkCondition and yield a Boolean, and the rest build or look up a value and return it. Nothing
 * is stored beyond the two constructor fields, so repeated calls repeat any side effect, and a
 * payload of the wrong type for its kind fails with ClassCastException.
 */
package app.render

import adapter.AdapterSource
import adapter.SourceAdapter
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.p_2
import callbacks.IndexedCallback
import com.google.android.gms.internal.play_billing.k0_2
import descriptors.ContextAwareDescriptor
import descriptors.OpenKind
import app.serial.SerialDescriptorImpl
import descriptors.TypeDescriptor
import filestore.FileStore
import filestore.SingleFileStore
import geometry.PackedSize
import graphics.LayerScope
import app.onboarding3.AppHelpsFragment
import hosting.HostBinding
import java.io.File
import kotlin.jvm.internal.Lambda
import lazyvalue.ValueSource
import navigation.BackStackRecord
import navigation.NavigationHost
import navigation.RecordState
import overlay.OverlayController
import platform.CallbackHolder
import platform.ScopedSession
import popup.PopupHost
import reflection.ClassChecks
import repository.StoreRepository
import app.screens.ComposeFragment
import serialization.PolymorphicTypeSerializer
import services.ServiceLocator
import sheets.ActionSheetFragment
import slots.Slot
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import style.BrushSpan
import tasks.TaskScopes
import textinput.ImeManager
import textinput.TextInputHost
import types.TypeToken
import app.feature.ui.AppUtils
import util.DescriptorBuilders

/** Zero-argument lambda whose work is picked by [kind] and applied to [payload]. */
class DispatchLambda(
    private val kind: Int,
    private val payload: Any?
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Answers kind 14 and kind 6, which reaches the else branch; for 14 it tests whether the
     * binding owner's target is a FragmentActivity, matched by class name string.
     */
    private fun checkCondition(): Boolean? {
        return when (kind) {
            14 -> {
                ClassChecks.isInstanceOf("androidx.fragment.app.FragmentActivity", (payload as HostBinding).owner.target)
            }

            else -> {
                // Kind 6: for example, attached coordinates with a null popupContentSize still
                // give false, and so do missing coordinates.
                val popup = payload as PopupHost
                val coordinates = PopupHost.coordinatesOf(popup)
                // ready once attached and the content size is known
                (if (coordinates == null || !coordinates.isAttached()) {
                    null
                } else {
                    coordinates
                }) != null && popup.popupContentSize != null
            }
        }
    }

    /**
     * Side-effect-only kinds, whose caller returns Unit; kind 21, like any other unmatched kind
     * reaching here, falls to the else branch and hides the overlay.
     */
    private fun invoke2() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val block = payload as (LayerScope) -> Unit
                // The layer scope is shared through Renderer rather than created here, so the
                // block changes that shared instance.
                val scope = Renderer.layerScope
                block.invoke(scope)
                // Computed after the block so the outline matches the shape, size, layout
                // direction and density the block just set; doing it first would leave a stale
                // outline.
                scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
            }

            // Cancels the session's scope with a null cause.
            1 -> TaskScopes.cancel((payload as ScopedSession).scope, null)
            // Drops the stored callback so the holder no longer references it.
            2 -> (payload as CallbackHolder).callback = null
            // Kinds 17 and 19 take the same route through the fragment's back-pressed dispatcher.
            17 -> (payload as ComposeFragment).U().onBackPressedDispatcher.d()
            18 -> (payload as ActionSheetFragment).e0(false, false)
            19 -> (payload as AppHelpsFragment).U().onBackPressedDispatcher.d()
            20 -> (payload as NavigationHost).popBack()
            else -> OverlayController.hide(payload as OverlayController)
        }
    }

    /**
     * Kinds 25 and above, and negative kinds, all reach the final branch and need a
     * SerialDescriptorImpl payload.
     */
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                invoke2()
            }

            1 -> {
                invoke2()
            }

            2 -> {
                invoke2()
            }

            // Looks up the input method service through the host view's context.
            3 -> {
                (payload as ImeManager).view.context.getSystemService("input_method") as InputMethodManager
            }

            4 -> {
                val view: View = (payload as TextInputHost).view
                // The false argument marks the connection as not a full editor.
                BaseInputConnection(view, false)
            }

            5 -> {
                val span = payload as BrushSpan
                var shader: Shader? = null
                // no shader while the size is unspecified or empty
                if ((span.sizeState.value as PackedSize).packed != 9205357640488583168L &&
                    !PackedSize.isEmpty((span.sizeState.value as PackedSize).packed)
                ) {
                    // The brush is asked for its shader only after the size check has passed.
                    shader = span.brush.shader
                }
                shader
            }

            6 -> {
                checkCondition()
            }

            7 -> {
                val file = (payload as SingleFileStore).produceFile()
                val absolutePath = file.absolutePath
                // The lock makes the contains-then-add pair atomic, so two stores created at the
                // same moment for one path cannot both pass the check.
                synchronized(SingleFileStore.activeFilesLock) {
                    val activeFiles = SingleFileStore.activeFiles
                    // Example: a second store that produces the same absolute path throws
                    // IllegalStateException here, and the path stays registered for the first
                    // store.
                    check(!activeFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: " + file +
                            ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                    }
                    activeFiles.add(absolutePath)
                }
                // Nothing in this branch removes the path from activeFiles again.
                file
            }

            8 -> {
                k0_2.e(payload as androidx.lifecycle.g1_2)
            }

            9 -> {
                val record = payload as BackStackRecord
                RecordState(record.owner, record.savedState)
            }

            10 -> {
                ServiceLocator.from(payload as Context)
            }

            11 -> {
                (payload as ValueSource).obtain()
            }

            12 -> {
                val config = payload as OpenHelperConfig
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only on API 23 and up, with a non-null name and
                // the flag set; otherwise the name is passed on as given.
                if (Build.VERSION.SDK_INT >= 23 && config.name != null && config.useNoBackupDirectory) {
                    // The absolute path replaces the bare name, so the helper opens the file
                    // inside noBackupFilesDir.
                    val file = File(config.context.noBackupFilesDir, config.name)
                    helper = OpenHelper(
                        config.context,
                        file.absolutePath,
                        p_2(6, null),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    helper = OpenHelper(
                        config.context,
                        config.name,
                        p_2(6, null),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging is set after construction, on whichever helper was built.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }

            13 -> {
                // One null slot per type token; for example, three tokens give an array of three
                // nulls.
                arrayOfNulls<Slot>((payload as Array<TypeToken>).size)
            }

            14 -> {
                checkCondition()
            }

            15 -> {
                SourceAdapter(payload as AdapterSource)
            }

            16 -> {
                StoreRepository(payload as FileStore)
            }

            17 -> {
                invoke2()
            }

            18 -> {
                invoke2()
            }

            19 -> {
                invoke2()
            }

            20 -> {
                invoke2()
            }

            21 -> {
                invoke2()
            }

            22 -> {
                AppUtils.wrapArray(payload as Array<Any?>)
            }

            23 -> {
                // Kind 23 returns the payload unchanged.
                payload
            }

            24 -> {
                val serializer = payload as PolymorphicTypeSerializer
                // Builds a descriptor named kotlinx.serialization.Polymorphic, with open kind and
                // no type parameters, and leaves its element building to the indexed callback that
                // holds the serializer.
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    OpenKind,
                    emptyArray<TypeDescriptor>(),
                    IndexedCallback(29, serializer)
                )
                // Wrapped together with the serializer's base class so the descriptor carries that
                // class as its context.
                ContextAwareDescriptor(descriptor, serializer.baseClass)
            }

            else -> {
                // Any kind not matched above lands here, so the payload must be a
                // SerialDescriptorImpl.
                val descriptor = payload as SerialDescriptorImpl
                AppUtils.typeHashCode(
                    descriptor,
                    descriptor.typeParameterDescriptors
                )
            }
        }
    }
}
