package app.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import kotlinx.coroutines.channels.SendChannel;

/**
 * Small static helpers that the build merged into one class: string joining, channel closing and
 * the view model factory's KClass entry point.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String prefix, long value) {
        return prefix + value;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendWithSuffix(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Closes the channel, so its collectors finish once it is drained. */
    public static void reset(Object channel) {
        ((SendChannel<?>) channel).close(null);
    }

    /** Creates the view model for a Kotlin class through the factory's Class entry point. */
    public static ViewModel createViewModel(ViewModelProvider.Factory factory, KClass<? extends ViewModel> modelClass, CreationExtras extras) {
        return factory.create(JvmClassMappingKt.getJavaClass(modelClass), extras);
    }
}
