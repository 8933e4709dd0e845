/*
 * Builds, once when the class loads, the default options for an image capture use case: a size
 * selector from the default primary and secondary strategies, priority 4, output index 0, the use
 * case type and the SDR dynamic range, all wrapped into the shared defaultConfig.
 */
package camera;

import cameraconfig.CaptureDefaultsConfig;
import cameraconfig.MutableOptions;
import cameraconfig.OptionKey;
import cameraconfig.OptionsBundle;
import cameraconfig.OutputKeys;
import cameraconfig.RangeKeys;
import cameraconfig.UseCaseKeys;
import cameraconfig.UseCaseType;

import dispatch.CoroutineDispatchers;

import options.OptionsBuilder;

import resolution.SelectorBuilder;

import selectors.Selector;

import sizing.SizeStrategies;

public final class ImageCaptureDefaults
{
    public static final CaptureDefaultsConfig defaultConfig;

    static {
        final SelectorBuilder builder = new SelectorBuilder();
        builder.primaryStrategy = CoroutineDispatchers.DEFAULT;
        builder.secondaryStrategy = SizeStrategies.DEFAULT;
        // The selector is built before the options because it is stored under SELECTOR_KEY.
        final Selector selector = builder.build();
        final DynamicRangeSpec range = DynamicRangeSpec.SDR;
        final OptionsBuilder optionsBuilder = new OptionsBuilder(2);
        final OptionKey priorityKey = UseCaseKeys.PRIORITY_KEY;
        final Integer value = 4;
        final MutableOptions options = optionsBuilder.options;
        options.insert(priorityKey, value);
        options.insert(OutputKeys.INDEX_KEY, 0);
        options.insert(OutputKeys.SELECTOR_KEY, selector);
        final UseCaseType type = UseCaseType.IMAGE_CAPTURE;
        options.insert(UseCaseKeys.TYPE_KEY, type);
        if (!range.equals(range)) {
            throw new UnsupportedOperationException("ImageCapture currently only supports SDR");
        }
        options.insert(RangeKeys.DYNAMIC_RANGE_KEY, range);
        // defaultConfig is static and final, so every user shares this one configuration.
        defaultConfig = new CaptureDefaultsConfig(OptionsBundle.from(options));
    }
}
