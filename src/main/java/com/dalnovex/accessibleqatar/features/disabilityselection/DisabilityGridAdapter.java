package com.dalnovex.accessibleqatar.features.disabilityselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.gridlayout.widget.GridLayout;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.Disability;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used only to produce views. It remembers every view it returns so a click can mark all the
 * others unselected.
 */
public class DisabilityGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Disability> mDisabilities;
    private ArrayList<AppCompatTextView> mDisAppCompatTextViews;

    public DisabilityGridAdapter(Context context, List<Disability> list) {
        mContext = context;
        mDisabilities = list;

        // Create the array list and set an initial capacity
        if (mDisabilities != null) {
            // A null list only affects the starting capacity. getCount, getItem and getItemId
            // still need a non-null list.
            mDisAppCompatTextViews = new ArrayList<>(mDisabilities.size());
        } else {
            mDisAppCompatTextViews = new ArrayList<>();
        }
    }

    /**
     * Gets the total number of items in the adapter.
     */
    @Override
    public int getCount() {
        return mDisabilities.size();
    }

    /**
     * Gets the disability object corresponding to its position in the adapter.
     */
    @Override
    public Disability getItem(int position) {
        return mDisabilities.get(position);
    }

    /**
     * Gets the unique ID of the item in the adapter
     * corresponding to its position.
     */
    @Override
    public long getItemId(int position) {
        // Returns the model's own id, not the position.
        return mDisabilities.get(position).getId();
    }

    /**
     * Gets the view for each component of the grid.
     * @param position Position of the component being put into a view.
     * @param convertView The reusable view to be recycled.
     * @param parent The parent view we are going to attach to.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is built only when convertView is null. A reused view is returned unchanged but
        // is still added to the tracking list.
        if (convertView == null) {
            final Disability disability = getItem(position);
            // Inflated without a parent, so the root gets no layout params. GridLayout params are
            // set below instead.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grid_item_disability, null);

            // GridLayout infers a number of parameters to its child views, therefore
            // we need to state the number of rows and columns for each.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1, 1f));
            convertView.setLayoutParams(lp);

            // The root of grid_item_disability must be an AppCompatTextView, or this cast throws.
            AppCompatTextView disabilityTextView = (AppCompatTextView) convertView;
            disabilityTextView.setText(disability.getName());

            setAppCompatTextView(disabilityTextView, disability.getId(), disability.isSelected());

            // Assign the view a onClickListener
            convertView.setOnClickListener((View v) -> {
                // Reset the drawables of all the disabilities to be unselected
                resetDisAppCompatTextViews();

                // Set the selected one
                setAppCompatTextView((AppCompatTextView) v, disability.getId(), true);

                // Report selection change via listener
                DisabilitySelectionListener listener = (DisabilitySelectionListener) mContext;
                listener.onDisabilitySelectionChanged(disability.getId());
            });
        }

        // Appended on every call. Index i matches disability i only if getView runs once per
        // position, in order.
        mDisAppCompatTextViews.add((AppCompatTextView) convertView);

        return convertView;
    }

    /**
     * Sets proper drawables and Content Description for disabilities TextViews.
     * @param disabilityTextView The disability TextView
     * @param disId Disability ID
     * @param selected Selection flag
     */
    private void setAppCompatTextView(AppCompatTextView disabilityTextView, int disId,
                                      boolean selected) {
        disabilityTextView.setCompoundDrawablesWithIntrinsicBounds(0, Utils.getDisabilityIcon(disId,
                selected), 0, 0);
        // The state string is appended straight after the name with no separator added, so any
        // spacing must come from the string resource.
        if (selected) {
            disabilityTextView.setContentDescription(disabilityTextView.getText()
                    + mContext.getString(R.string.cd_dis_selected));
        } else {
            disabilityTextView.setContentDescription(disabilityTextView.getText()
                    + mContext.getString(R.string.cd_dis_not_selected));
        }
    }

    /**
     * Reset drawables of all disabilities.
     */
    private void resetDisAppCompatTextViews() {
        if (mDisAppCompatTextViews != null) {
            for (int i = 0; i < mDisAppCompatTextViews.size(); i++) {
                // Pairs the i-th tracked view with the i-th disability. This only holds if views
                // were requested in position order.
                setAppCompatTextView(mDisAppCompatTextViews.get(i),
                        mDisabilities.get(i).getId(), false);
            }
        }
    }

    /**
     * Callback used when a new disability is selected.
     */
    public interface DisabilitySelectionListener {
        /**
         * Receives the disability's id, not its grid position.
         */
        void onDisabilitySelectionChanged(int disabilityId);
    }
}
