package app.pie.item;

/**
 * Told by EnergyView when the user picks a new energy value.
 */
public interface EnergyChangeListener {
    void onEnergySelected(int value);
}
