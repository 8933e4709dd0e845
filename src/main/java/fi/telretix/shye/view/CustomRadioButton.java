/*
 * A selectable offer box that inflates a layout holding a selector image and price, title, info
 * and billing texts. The two-argument constructor fills these from XML attributes. A click toggles
 * the checked state. setChecked then updates each linked group, unchecking the group's previous id
 * and recording this view's id. It also refreshes the drawable state so that state_checked and the
 * selector's selected flag follow the change. Click and touch listeners set from outside are only
 * stored, while initViews attaches its own touch listener to the superclass.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ViewTouchListener;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.sharing.ShareThemeAttrs;

import fi.seehowyoueat.coach.R;

import app.pie.item.PresetRadioHolder;

import app.ui3.Checkable;

import java.util.ArrayList;

public class CustomRadioButton extends ConstraintLayout implements Checkable {
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    public boolean mChecked;
    public Drawable drawable;
    public String priceString;
    public TextView mPriceView;
    public String titleString;
    public String infoString;
    public TextView mTitleView;
    public TextView mInfoView;
    public String billedwhenString;
    public TextView mBilledwhenView;
    public View.OnTouchListener touchListener;
    /**
     * Holders whose group setChecked keeps in step with this button's checked state.
     */
    public final ArrayList<PresetRadioHolder> groups = new ArrayList();
    public OnClickListener listener;
    public ImageView mSelectorView;

    public CustomRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Indices into ShareThemeAttrs.attrs: 0 drawable, 1 billed-when, 2 info, 3 price, 4 title.
        // recycle runs in finally, so the TypedArray is released even if a read throws. initViews
        // must run after these reads, since it copies the fields into the views.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, ShareThemeAttrs.attrs, 0, 0);
        this.getContext().getResources();

        try {
            this.drawable = typedArray.getDrawable(0);
            this.priceString = typedArray.getString(3);
            this.titleString = typedArray.getString(4);
            this.infoString = typedArray.getString(2);
            this.billedwhenString = typedArray.getString(1);
        } finally {
            typedArray.recycle();
        }
        this.initViews();
    }

    public String getBilledwhen() {
        return this.billedwhenString;
    }

    public String getInfo() {
        return this.infoString;
    }

    public View.OnTouchListener getOnTouchListener() {
        return this.touchListener;
    }

    public String getPrice() {
        return this.priceString;
    }

    public String getTitle() {
        return this.titleString;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that mergeDrawableStates has room for state_checked when the
        // button is checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }

        return state;
    }

    @Override
    public final boolean performClick() {
        // Toggles before delegating, so clicking a checked button unchecks it.
        this.setChecked(!this.mChecked);
        return super.performClick();
    }

    public CustomRadioButton(Context context, AttributeSet attributeSet, int defStyle) {
        // This constructor reads no attributes, so drawable and the strings are still null when
        // initViews copies them into the views.
        super(context, attributeSet, defStyle);
        this.initViews();
    }

    // Initialization code
    public final void initViews() {

        // Attaches the layout to this view. The findViewById lookups below depend on it, and
        // mSelectorView must be set before setChecked runs.
        LayoutInflater.from(this.getContext()).inflate(R.layout.w_offer_box_monthly, this, true);


        this.mSelectorView = this.findViewById(R.id.w_radio);
        this.mPriceView = this.findViewById(R.id.sub_box_price);
        this.mTitleView = this.findViewById(R.id.sub_box_title);
        this.mInfoView = this.findViewById(R.id.sub_box_info);
        this.mBilledwhenView = this.findViewById(R.id.sub_box_billed);

        this.getResources().getDrawable(R.drawable.w_offer_selector);

        this.mSelectorView.setImageDrawable(this.drawable);
        this.mSelectorView.refreshDrawableState();
        this.mPriceView.setText(this.priceString);
        this.mTitleView.setText(this.titleString);
        this.mInfoView.setText(this.infoString);
        this.mBilledwhenView.setText(this.billedwhenString);

        this.setBackgroundResource(R.drawable.w_offer_selector);
        // Calls the superclass directly because this class's setOnTouchListener override only
        // stores the listener.
        super.setOnTouchListener(new ViewTouchListener(this));

    }

    public void setBilledwhen(String str) {
        this.billedwhenString = str;
    }

    @Override
    public void setChecked(boolean bl) {
        // Does nothing when the state is unchanged, so repeated calls cause no group updates.
        if (this.mChecked != bl) {
            this.mChecked = bl;

            PresetRadioGroup mGroup;
            if (!this.groups.isEmpty()) {
                for (int i = 0; i < this.groups.size(); i++) {
                    mGroup = this.groups.get(i).group;
                    // The checking flag blocks re-entry: while it is set, a nested setChecked on
                    // another member of the same group skips both branches. Example: with
                    // checkedId 7 and this id 9, checking this button unchecks 7 through
                    // setCheckedById and then records 9.
                    if (!mGroup.checking && bl) {
                        mGroup.checking = true;

                        if (mGroup.checkedId != -1) {
                            mGroup.setCheckedById(mGroup.checkedId, false);
                        }

                        mGroup.checking = false;
                        mGroup.checkedId = getId();

                    } else if (!mGroup.checking && mGroup.checkedId == getId()) {
                        mGroup.checkedId = -1;
                    }
                }
            }
            if (this.mChecked) {
                System.out.println("setting checked");
                this.refreshDrawableState();

                this.mSelectorView.setSelected(true);

                this.mSelectorView.refreshDrawableState();
            } else {
                this.refreshDrawableState();
                this.mSelectorView.setSelected(false);
                this.mSelectorView.refreshDrawableState();
            }
        }

    }

    public void setInfo(String string) {
        this.infoString = string;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only stored in the field and not passed to the superclass.
        this.listener = listener;
    }

    @Override
    public void setOnTouchListener(android.view.View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    /**
     * Unlike setTitle, setInfo and setBilledwhen, which change only the stored string, this also
     * updates the shown text.
     */
    public void setPrice(String string) {
        this.priceString = string;
        this.mPriceView.setText(string);
    }

    public void setTitle(String string) {
        this.titleString = string;
    }

}
