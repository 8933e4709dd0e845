package meal;

/**
 * One row of the goal_progress table: the day's note, glasses of water and goal review for one
 * calendar date. Rows written before the year column existed have a null year.
 */
public class DailyLog {
    // Column goal_id
    public long goalId;

    // Columns goal_day and goal_month (month 1-12)
    public int day;
    public int month;

    // Column goal_year
    public Integer year;

    // Column goal_value
    public Integer goalReview;

    // Column day_notes
    public String note;

    // Column day_water
    public Integer water;

    // Column is_stored_in_backend
    public Boolean synced;

    public DailyLog() {
    }

    /**
     * A new day's log starts blank: an empty note and no water, as the code that reads a stored
     * log (ResultsImporter.importDate, DaySyncTask) expects both to be set.
     */
    public DailyLog(int day, int month, int year, int goalReview) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.goalReview = goalReview;
        this.note = "";
        this.water = 0;
    }

    public Integer getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getNote() {
        return this.note;
    }

    public Integer getWater() {
        return this.water;
    }
}
