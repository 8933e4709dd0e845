package meal;

/**
 * One row of the nutrition table: how a meal's plate splits between the five food groups (in
 * percent, summing to 100), the drink taken with it and its status flags. Status 1 or 3 means the
 * user has rated the plate, and only then is a heart rating shown.
 */
public class MealDraft {
    public long id;

    public int vegetables;

    public int carbs;

    // Column prots
    public int protein;

    public int sugar;

    public int fruits;

    // Column drinks
    public MealCode drink = MealCode.NONE;

    // Column flags
    public int status;

    public void setVegetables(int vegetables) {
        this.vegetables = vegetables;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public void setCarbs(int carbs) {
        this.carbs = carbs;
    }

    public void setFruit(int fruits) {
        this.fruits = fruits;
    }

    public void setSugar(int sugar) {
        this.sugar = sugar;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Hearts from 1 to 5 for how close the plate is to the default plate of the category (the
     * one MealFactory starts a meal with): lunch and dinner are half vegetables and a quarter
     * each of protein and carbs, the other meals a quarter each of protein, carbs, fruit and
     * sugar. Every 20 points of total difference cost a heart, and a soft drink or alcohol one
     * more. Example: a lunch of 40 vegetables, 30 protein and 30 carbs differs by 20 and gets 4.
     */
    public int getRating(MealCategory category) {
        boolean mainMeal = category == MealCategory.LUNCH || category == MealCategory.DINNER;
        int difference = Math.abs(this.vegetables - (mainMeal ? 50 : 0))
                + Math.abs(this.protein - 25)
                + Math.abs(this.carbs - 25)
                + Math.abs(this.fruits - (mainMeal ? 0 : 25))
                + Math.abs(this.sugar - (mainMeal ? 0 : 25));
        int rating = 5 - (difference + 19) / 20;
        if (this.drink == MealCode.SOFT_DRINK || this.drink == MealCode.ALCOHOL) {
            rating--;
        }
        return Math.max(1, rating);
    }
}
