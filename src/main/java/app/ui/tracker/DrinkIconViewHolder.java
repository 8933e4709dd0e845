/*
 * Row holder for DrinkAdapter's mode 0. It shows only the drink icon, and a click on the icon
 * passes this holder to spreadDrinks on the adapter's listener, cast to DiaryPresenter. The cast
 * fails unless the adapter was built with the presenter constructor.
 */
package app.ui.tracker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui3.DiaryPresenter;

import fi.seehowyoueat.coach.R;

public final class DrinkIconViewHolder extends RecyclerView.ViewHolder {

    public final ImageView drinkImage;
    public final DrinkAdapter adapter;

    public DrinkIconViewHolder(final DrinkAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        drinkImage = itemView.findViewById(R.id.drink_image);
        drinkImage.setOnClickListener(spread -> ((DiaryPresenter) adapter.listener).spreadDrinks(this));
    }
}
