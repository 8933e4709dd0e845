package meal;

/**
 * One row of the drinks table: a glass in the drink tracker of one day, at a slot position in the
 * tracker grid.
 */
public class DrinkEntry {
    public long id;

    // The day the drink belongs to, as the date string the tracker queries by (drink_date).
    public String date;

    public int position;

    public DrinkType type;

    public DrinkEntry(DrinkType type) {
        this.type = type;
    }
}
