/*
 * Item decoration that pads every RecyclerView item by the same pixel amount on all four sides.
 */
package app.screens;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
   public final int spacing;

   public GridSpacingDecoration(int spacing) {
      this.spacing = spacing;
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Neighbouring items each add their own padding. With a spacing of 8, the gap between two
      // tiles is 16 while the outer edges get 8.
      outRect.left = this.spacing;
      outRect.right = this.spacing;
      outRect.top = this.spacing;
      outRect.bottom = this.spacing;
   }
}
