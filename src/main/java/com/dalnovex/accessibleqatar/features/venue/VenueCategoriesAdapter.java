/*
 * Lists venue categories as checkable rows and keeps each category's selection on the
 * VenueCategory objects themselves. The constructor loads the categories from DataSourceVenues and
 * marks those whose id is in the given selection. A tap on a row toggles that category and rebinds
 * only that row. FilterCategoriesDialog later reads the selected ids and invariant names back out
 * of this adapter.
 */
package com.dalnovex.accessibleqatar.features.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueCategory;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VenueCategoriesAdapter extends RecyclerView.Adapter<VenueCategoriesAdapter.VenueCategoryViewHolder> {

    private Context mContext;
    /**
     * The selection state lives on these objects, so binding and the getSelected methods read the
     * same flags.
     */
    private List<VenueCategory> mVenueCategories;


    public VenueCategoriesAdapter(Context context, List<Integer> selectedCategories) {
        mContext = context;
        // The categories are fetched once, in the constructor on the calling thread; each new
        // adapter loads its own list.
        mVenueCategories = new DataSourceVenues(mContext).getVenueCategories();
        if (selectedCategories != null) {
            for (VenueCategory category : mVenueCategories) {
                // Matching is by category id; ids in selectedCategories with no matching category
                // are ignored, and a null selection leaves all categories as loaded.
                if (selectedCategories.contains(category.getId()))
                    category.setSelected(true);
            }
        }
    }

    @Override
    public VenueCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.list_item_venue_filter, parent, false);
        return new VenueCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VenueCategoryViewHolder holder, int position) {
        // Goes through getVenueCategories so a null list binds as empty rather than throwing.
        VenueCategory category = getVenueCategories().get(position);
        AppCompatTextView textView = (AppCompatTextView) holder.itemView;
        textView.setText(category.getName());
        if (category.isSelected()) {
            textView.setContentDescription(textView.getText() + mContext.getString(R.string.cd_dis_selected));
            // The left icon always uses the small size and the ACCESS_LEVEL_NOT_AUDITED variant,
            // so it stays the same whether or not the row is ticked; only the description suffix
            // and the right checkbox drawable differ between branches.
            textView.setCompoundDrawablesWithIntrinsicBounds(Utils.getCategoryIcon(mContext, category.getId(), CategoryIconSizeDef.SMALL, Constants.ACCESS_LEVEL_NOT_AUDITED), 0, R.drawable.ic_check_box_checked_48dp, 0);
        } else {
            textView.setContentDescription(textView.getText() + mContext.getString(R.string.cd_dis_not_selected));
            textView.setCompoundDrawablesWithIntrinsicBounds(Utils.getCategoryIcon(mContext, category.getId(), CategoryIconSizeDef.SMALL, Constants.ACCESS_LEVEL_NOT_AUDITED), 0, R.drawable.ic_check_box_outline_blank_48dp, 0);
        }
    }

    @Override
    public int getItemCount() {
        return getVenueCategories().size();
    }

    /**
     * Replaces a null list with an empty one, so getItemCount returns 0 and binding never sees
     * null.
     */
    public List<VenueCategory> getVenueCategories() {
        if (mVenueCategories == null) {
            mVenueCategories = new ArrayList<>(0);
        }
        return mVenueCategories;
    }

    /**
     * Returns the ids of selected categories in list order; with nothing ticked the result is
     * empty.
     */
    ArrayList<Integer> getSelectedCategories() {
        ArrayList<Integer> categories = new ArrayList<>();

        for (VenueCategory category : mVenueCategories) {
            if (category.isSelected())
                categories.add(category.getId());
        }

        return categories;
    }

    /**
     * Returns raw invariant names, which may be null or blank; FilterCategoriesDialog skips those
     * before logging.
     */
    ArrayList<String> getSelectedInvariantNames() {
        ArrayList<String> invariantNames = new ArrayList<>();

        for (VenueCategory category : mVenueCategories) {
            if (category.isSelected())
                invariantNames.add(category.getInvariantName());
        }

        return invariantNames;
    }

    /**
     * Each row is its own click target; the listener is set once per holder and reused as rows are
     * rebound.
     */
    class VenueCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public VenueCategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index; toggling changes the shared
            // VenueCategory and notifyItemChanged rebinds just that row to swap its checkbox and
            // description.
            VenueCategory category = getVenueCategories().get(getAdapterPosition());
            category.toggleSelected();
            notifyItemChanged(getAdapterPosition());
        }
    }
}
