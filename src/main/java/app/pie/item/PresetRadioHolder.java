/*
 * Wraps one PresetRadioGroup reference; the final field keeps it fixed after construction.
 */
package app.pie.item;

import fi.telretix.shye.view.PresetRadioGroup;

public final class PresetRadioHolder {
    public final PresetRadioGroup group;

    public PresetRadioHolder(PresetRadioGroup group) {
        this.group = group;
    }
}
