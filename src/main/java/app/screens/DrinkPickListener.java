package app.screens;

import meal.DrinkEntry;

/** Interface for listeners that are given newly picked drinks. */
public interface DrinkPickListener {
   /** Passes the drink attributes the user selected. */
   void onDrinkPicked(DrinkEntry attributes);
}
