/*
 * Row holder for DrinkAdapter's mode 1. It finds the icon and name views and makes the name
 * visible. A click anywhere on the row passes this holder to the adapter's listener, cast to
 * DrinkClickListener, so the adapter must come from the Context constructor.
 */
package app.ui.tracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drinks.DrinkClickListener;

import fi.seehowyoueat.coach.R;

public final class DrinkViewHolder extends RecyclerView.ViewHolder {

    public final ImageView drinkImage;
    public final TextView drinkName;
    public final DrinkAdapter adapter;

    public DrinkViewHolder(final DrinkAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        drinkImage = itemView.findViewById(R.id.drink_image);
        drinkName = itemView.findViewById(R.id.drink_name);
        drinkName.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(click -> ((DrinkClickListener) adapter.listener).onDrinkSelected(this));
    }
}
