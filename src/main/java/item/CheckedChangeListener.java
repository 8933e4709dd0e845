package item;

/**
 * Type of PresetRadioGroup's checked-change listener; no member of it is called.
 */
public interface CheckedChangeListener {
}
