/*
 * Two positions, Bottom and Top, carrying the values 0 and 1 in declaration order.
 */
package indicator;

public enum IndicatorPosition {
    Bottom(0),
    Top(1);

    public final int value;

    IndicatorPosition(int value) {
        this.value = value;
    }
}
