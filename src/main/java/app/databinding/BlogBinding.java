/*
 * Binds a blog screen with no variables whose root is a NestedScrollView. The viewIndexes table
 * maps header, text, image and guideline view ids to slots 1 to 36, mapBindings fills a 37-slot
 * array from the inflated view, and the constructor passes slot 0 to NestedScrollBinding. No
 * fields are observed and no expressions exist, so executeBindings only clears dirtyFlags, and
 * setVariable and onFieldChange always return false. invalidateAll and executeBindings together
 * switch hasPendingBindings on and off through that single flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import fi.seehowyoueat.coach.R;

import androidx.databinding.ViewDataBinding;

public final class BlogBinding extends NestedScrollBinding {

    /**
     * Maps a view id to its slot in the bindings array, for example R.id.imageButton1 to slot 2
     * and R.id.guideline8 to slot 36, the highest. Slot 0 is absent from this table; the
     * constructor reads it as the root NestedScrollView.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        viewIndexes.put(R.id.blogHeaderTextView, 1);
        viewIndexes.put(R.id.imageButton1, 2);
        viewIndexes.put(R.id.imageButton2, 3);
        viewIndexes.put(R.id.imageButton3, 4);
        viewIndexes.put(R.id.imageButton4, 5);
        viewIndexes.put(R.id.imageButton5, 6);
        viewIndexes.put(R.id.imageButton6, 7);
        viewIndexes.put(R.id.imageButton7, 8);
        viewIndexes.put(R.id.imageButton8, 9);
        viewIndexes.put(R.id.imageButton9, 10);
        viewIndexes.put(R.id.imageButton10, 11);
        viewIndexes.put(R.id.imageButton11, 12);
        viewIndexes.put(R.id.headerTextView1, 13);
        viewIndexes.put(R.id.headerTextView2, 14);
        viewIndexes.put(R.id.headerTextView3, 15);
        viewIndexes.put(R.id.headerTextView4, 16);
        viewIndexes.put(R.id.headerTextView5, 17);
        viewIndexes.put(R.id.headerTextView6, 18);
        viewIndexes.put(R.id.headerTextView7, 19);
        viewIndexes.put(R.id.headerTextView8, 20);
        viewIndexes.put(R.id.headerTextView9, 21);
        viewIndexes.put(R.id.headerTextView10, 22);
        viewIndexes.put(R.id.headerTextView11, 23);
        viewIndexes.put(R.id.blogTextView1, 24);
        viewIndexes.put(R.id.blogTextView2, 25);
        viewIndexes.put(R.id.blogTextView3, 26);
        viewIndexes.put(R.id.blogTextView4, 27);
        viewIndexes.put(R.id.blogTextView5, 28);
        viewIndexes.put(R.id.blogTextView6, 29);
        viewIndexes.put(R.id.blogTextView7, 30);
        viewIndexes.put(R.id.blogTextView8, 31);
        viewIndexes.put(R.id.blogTextView9, 32);
        viewIndexes.put(R.id.blogTextView10, 33);
        viewIndexes.put(R.id.blogTextView11, 34);
        viewIndexes.put(R.id.guideline, 35);
        viewIndexes.put(R.id.guideline8, 36);
    }

    public BlogBinding(View view) {
        // The array must exist before the private constructor runs, because Java requires the
        // super call, which needs slot 0, to come first.
        this(view, mapBindings(view));
    }

    private BlogBinding(View root, Object[] bindings) {
        // Slot 0 is the root view, cast to NestedScrollView and kept by the parent as scrollView;
        // a root of any other type throws ClassCastException here.
        super(root, (NestedScrollView) bindings[0]
            );
        TextView blogHeaderTextView = (TextView) bindings[1];
        TextView blogTextView1 = (TextView) bindings[24];
        TextView blogTextView10 = (TextView) bindings[33];
        TextView blogTextView11 = (TextView) bindings[34];
        TextView blogTextView2 = (TextView) bindings[25];
        TextView blogTextView3 = (TextView) bindings[26];
        TextView blogTextView4 = (TextView) bindings[27];
        TextView blogTextView5 = (TextView) bindings[28];
        TextView blogTextView6 = (TextView) bindings[29];
        TextView blogTextView7 = (TextView) bindings[30];
        TextView blogTextView8 = (TextView) bindings[31];
        TextView blogTextView9 = (TextView) bindings[32];
        Guideline guideline = (Guideline) bindings[35];
        Guideline guideline8 = (Guideline) bindings[36];
        TextView headerTextView1 = (TextView) bindings[13];
        TextView headerTextView10 = (TextView) bindings[22];
        TextView headerTextView11 = (TextView) bindings[23];
        TextView headerTextView2 = (TextView) bindings[14];
        TextView headerTextView3 = (TextView) bindings[15];
        TextView headerTextView4 = (TextView) bindings[16];
        TextView headerTextView5 = (TextView) bindings[17];
        TextView headerTextView6 = (TextView) bindings[18];
        TextView headerTextView7 = (TextView) bindings[19];
        TextView headerTextView8 = (TextView) bindings[20];
        TextView headerTextView9 = (TextView) bindings[21];
        ImageView imageButton1 = (ImageView) bindings[2];
        ImageView imageButton10 = (ImageView) bindings[11];
        ImageView imageButton11 = (ImageView) bindings[12];
        ImageView imageButton2 = (ImageView) bindings[3];
        ImageView imageButton3 = (ImageView) bindings[4];
        ImageView imageButton4 = (ImageView) bindings[5];
        ImageView imageButton5 = (ImageView) bindings[6];
        ImageView imageButton6 = (ImageView) bindings[7];
        ImageView imageButton7 = (ImageView) bindings[8];
        ImageView imageButton8 = (ImageView) bindings[9];
        ImageView imageButton9 = (ImageView) bindings[10];
        this.scrollView.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, the key the data binding
        // library reads to find the binding for a view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones initial value with 1 and asks for a rebind, so hasPendingBindings
        // reports true until executeBindings has run.
        invalidateAll();
    }

    private static Object[] mapBindings(View view) {
        Object[] bindings = new Object[37];
        // Passes no component and no included layouts; 37 is one more than the highest index, 36,
        // in viewIndexes.
        bindings = ViewDataBinding.mapBindings(null, view, 37, null, viewIndexes);
        return bindings;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, binding consists only of resetting the flag, which
            // turns hasPendingBindings false.
            dirtyFlags = 0;
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Only the value 1 is ever assigned here; any nonzero value means a rebind is pending.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int __localFieldId, Object data, int __fieldId) {
        // The parent reserves 0 observable fields, so there is never a change to report.
        return false;
    }

    // The layout declares no variables, so none is ever set.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll sets the value to 1.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
}
