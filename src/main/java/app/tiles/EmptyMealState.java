package app.tiles;

/**
 * What an empty meal tile shows: the slot's time and name, and a status text when the slot is
 * missed or its reminder is disabled.
 */
public final class EmptyMealState {
    public final String time;
    public final String name;
    public String status;
    public boolean missed;
    public boolean disabled;

    public EmptyMealState(String time, String name) {
        this.time = time;
        this.name = name;
    }
}
