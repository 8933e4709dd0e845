package app.pie.item;

/**
 * Groups three mutable ints as a Tuple; equality stays reference-based because equals is not
 * overridden.
 */
public final class Triple implements Tuple {

    public int first;

    public int second;

    public int third;

    public Triple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
