/*
 * Shows a list of DrinkEntry items in one of two modes, fixed by the constructor used. Mode 0,
 * built with the presenter constructor, creates DrinkIconViewHolder rows that show only an icon
 * and send clicks to a DiaryPresenter. Mode 1, built with the Context constructor, creates
 * DrinkViewHolder rows that show an icon and a name and send clicks to a DrinkClickListener.
 * source and listener are typed Object and hold different types in each mode. The view holders
 * cast listener back to their mode's type, so mode and listener must match.
 */
package app.ui.tracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.coach.CoachPresenterCallback;
import app.drinks.DrinkClickListener;
import app.ui3.DiaryPresenter;

import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.List;

import meal.DrinkEntry;

public final class DrinkAdapter extends RecyclerView.Adapter {

    /**
     * In mode 1 this is the LayoutInflater used to create rows. In mode 0 it is the
     * CoachPresenterCallback, and rows are inflated from the parent's context instead.
     */
    public final Object source;
    /**
     * The caller's list is kept by reference, so changes to it show here after a notify. Every
     * element must be a DrinkEntry, because binding casts each one.
     */
    public final List items;

    /**
     * 0 selects icon-only rows; 1 selects icon-and-name rows. No other value is ever set.
     */
    public final int mode;
    /**
     * A DrinkClickListener in mode 1 and a DiaryPresenter in mode 0; the view holders cast it to
     * the type for their mode.
     */
    public final Object listener;

    /**
     * Mode 1 constructor: stores an inflater from the context and the click listener.
     */
    public DrinkAdapter(Context context, ArrayList drinks, DrinkClickListener drinkClickListener) {
        mode = 1;
        this.items = drinks;
        this.source = LayoutInflater.from(context);
        this.listener = drinkClickListener;

    }


    /**
     * Mode 0 constructor.
     */
    public DrinkAdapter(final CoachPresenterCallback callback, final DiaryPresenter listener,
                        final ArrayList drinks) {
        mode = 0;
        this.source = callback;
        this.listener = listener;
        this.items = drinks;
    }

    /**
     * Both branches return the list size, so the initial -1 is never returned.
     */
    @Override
    public int getItemCount() {
        int result = -1;

        switch (mode) {
            case 0:
                result = items.size();
                break;
            default:
                result = items.size();
        }
        return result;
    }

    /**
     * The icon is chosen by the ordinal of the drink's type. Reordering that enum's constants
     * changes which image each drink shows. Ordinals 0 to 11 have fixed images, and any higher
     * ordinal shows glass_nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int drinkindex) {

        switch (mode) {
            case 0: {
                DrinkIconViewHolder dHolder = (DrinkIconViewHolder) holder;
                int drinkOrdinal = ((DrinkEntry) items.get(drinkindex)).type.ordinal();


                switch (drinkOrdinal) {
                    case 0:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_empty);
                        break;
                    case 1:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_water);
                        break;
                    case 2:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_coffee);
                        break;
                    case 3:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_tea);
                        break;
                    case 4:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_juice);
                        break;
                    case 5:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_milk);
                        break;
                    case 6:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_hotchocolate);
                        break;
                    case 7:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_energy);
                        break;
                    case 8:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_smoothie);
                        break;
                    case 9:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_softdrink);
                        break;
                    case 10:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_alcohol);
                        break;
                    case 11:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_beer);
                        break;
                    default:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_nothing);
                }

                break;
            }
            default: {

                // The holder created by onCreateViewHolder for this mode is always a
                // DrinkViewHolder, so this cast holds.
                DrinkViewHolder dHolder = (DrinkViewHolder) holder;
                DrinkEntry drink = (DrinkEntry) items.get(drinkindex);

                switch (drink.type.ordinal()) {
                    case 0:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_empty);
                        dHolder.drinkName.setText(R.string.empty);
                        break;
                    case 1:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_water);
                        dHolder.drinkName.setText(R.string.water);
                        break;
                    case 2:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_coffee);
                        dHolder.drinkName.setText(R.string.coffee);
                        break;
                    case 3:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_tea);
                        dHolder.drinkName.setText(R.string.tea);
                        break;
                    case 4:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_juice);
                        dHolder.drinkName.setText(R.string.juice);
                        break;
                    case 5:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_milk);
                        dHolder.drinkName.setText(R.string.milk);
                        break;
                    case 6:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_hotchocolate);
                        dHolder.drinkName.setText(R.string.hot_cocoa);
                        break;
                    case 7:
                        dHolder.drinkImage.setImageResource(R.drawable.drink_energy);
                        dHolder.drinkName.setText(R.string.energy_drink);
                        break;
                    case 8:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_smoothie);
                        dHolder.drinkName.setText(R.string.smoothie);
                        break;
                    case 9:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_softdrink);
                        dHolder.drinkName.setText(R.string.soda);
                        break;
                    case 10:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_alcohol);
                        dHolder.drinkName.setText(R.string.wine);
                        break;
                    case 11:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_beer);
                        dHolder.drinkName.setText(R.string.beer);
                        break;
                    // For types beyond the fixed list, the name is built from the enum constant's
                    // name instead of a string resource.
                    default:
                        dHolder.drinkImage.setImageResource(R.drawable.glass_nothing);
                        // Lower-cases the name, capitalises the first letter and turns underscores
                        // into spaces. A constant named SPARKLING_WATER would become
                        // "sparkling_water", then "Sparkling_water", then "Sparkling water".
                        String caps = drink.type.name().toLowerCase();
                        String dName = caps.substring(0, 1).toUpperCase() + caps.substring(1);
                        dHolder.drinkName.setText(dName.replace("_", " "));
                }
                break;
            }
        }
    }

    /**
     * viewType is ignored; both modes inflate the same drink_item layout and differ only in holder
     * class and inflater source.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder result = null;

        switch (mode) {
            case 0: {
                final View spread = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.drink_item, parent, false);
                result = new DrinkIconViewHolder(this, spread);
                break;
            }
            default: {
                LayoutInflater layoutInflater = (LayoutInflater) source;
                View view = layoutInflater.inflate(R.layout.drink_item, parent, false);
                result = new DrinkViewHolder(this, view);
            }
        }

        return result;
    }
}
