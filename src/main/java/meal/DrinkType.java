package meal;

/**
 * A glass in the drink tracker, stored by ordinal in the drinks table's type column. The tracker
 * picks icons and names by ordinal, so the order must stay as it is. EMPTY is an unused slot.
 */
public enum DrinkType {
    EMPTY,
    WATER,
    COFFEE,
    TEA,
    JUICE,
    MILK,
    HOT_COCOA,
    ENERGY_DRINK,
    SMOOTHIE,
    SODA,
    WINE,
    BEER
}
