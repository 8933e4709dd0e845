/*
 * Three footer styles, each tied to a fixed integer from 0 to 2 in declaration order.
 */
package indicator;

public enum FooterStyle {
    None(0),
    Triangle(1),
    Underline(2);

    public final int value;

    FooterStyle(int value) {
        this.value = value;
    }
}
