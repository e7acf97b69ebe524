/*
 * Supplies the venue rows of a RecyclerView, holding the venues returned by a database query
 * together with the filter and sort settings that shaped that query. Callers change settings
 * through the setters and then call filter() to requery or sort() only to reorder; the setters
 * alone change nothing on screen. Both paths end in sort(), which orders the list by name or
 * distance against the app-wide last known location and refreshes every row. Each row shows a
 * thumbnail, a category icon for the venue's access level, the name and the distance, and a tap
 * opens the venue detail screen.
 */
package com.dalnovex.accessibleqatar.features.venue.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.features.venue.detail.VenueDetailActivity;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class VenueListAdapter extends RecyclerView.Adapter<VenueListAdapter.ViewHolder> {

    private Context mContext;
    private List<Venue> mVenueList;

    private LayoutInflater mInflater;
    private static final int LAYOUT = R.layout.list_item_venue;

    private boolean mSortByDistance;

    private boolean mShowFavourites;
    private String mFreeFilter;
    private ArrayList<Integer> mFilterCategories;
    private ArrayList<Integer> mFilterAccessLevels;

    /**
     * The access-level filter starts from the app's default selection, while categories stay null
     * until they are set. filter() runs here so the list is populated before the first
     * getItemCount call.
     */
    VenueListAdapter(Context context, boolean showFavourites) {
        mContext = context;
        mShowFavourites = showFavourites;
        mFilterAccessLevels = App.getInstance().getDefaultSelectedAccessibilityLevels();

        filter();
    }

    /**
     * The inflater is created from the first parent seen and reused for every later row.
     */
    LayoutInflater getInflater(ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        return mInflater;
    }

    /**
     * Replaces the whole list with a fresh query over categories, access levels, the favourites
     * flag and the free text, then sorts it. sort() also notifies the RecyclerView, so no separate
     * refresh is needed.
     */
    void filter(){
        //Retrieve the data
        mVenueList = new DataSourceVenues(mContext, DataSource.DB_READ).getVenues(mFilterCategories, mFilterAccessLevels, mShowFavourites, mFreeFilter);

        //Sort the data
        sort();
    }

    /**
     * Sorts in place, so the list can be reordered after a location change without another query.
     * The comparator receives the current location, which is still null before the first fix.
     */
    void sort(){
        Collections.sort(mVenueList, new Venue.VenueComparator(mSortByDistance, App.getLastKnownLocation()));

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater(parent).inflate(LAYOUT, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Venue venue = mVenueList.get(position);
        holder.mVenue = venue;

        if (holder.imgThumb != null) {
            GlideApp.with(mContext)
                    .load(holder.mVenue.getImage())
                    .placeholder(R.drawable.ph_accessible_qatar)
                    .error(R.drawable.ph_accessible_qatar)
                    .into(holder.imgThumb);
        }

        if (holder.imgAccessibilityLevel != null) {
            holder.imgAccessibilityLevel.setImageResource(
                    Utils.getCategoryIcon(
                            mContext,
                            venue.getCategoryId(),
                            CategoryIconSizeDef.SMALL,
                            venue.getAccessLevel()
                    )
            );
            holder.imgAccessibilityLevel.setContentDescription(Utils.getCategoryAccessLevelContentDescriptor(mContext, venue.getCategoryName(), venue.getAccessLevel()));
        }

        if (holder.txtName != null) holder.txtName.setText(HtmlCompat.fromHtml(venue.getName()));

        if (holder.txtDistance != null) {
            // Shows the value from getDistance divided by 1000, rounded up to at most two decimals
            // with trailing zeros dropped: 1234 becomes 1.234, then 1.24Km, and 2000 becomes 2Km.
            // Until a location is known, the row shows the loading text instead.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            decimalFormat.setRoundingMode(RoundingMode.CEILING);
            holder.txtDistance.setText((App.getLastKnownLocation() != null) ? decimalFormat.format(venue.getDistance(App.getLastKnownLocation()) / 1000.0) + "Km" : mContext.getString(R.string.loading_location));
        }

        if (holder.imgInfo != null) {
        }
    }

    @Override
    public int getItemCount() {
        return mVenueList.size();
    }

    boolean getSortByDistance() {
        return mSortByDistance;
    }

    void setSortByDistance(boolean sortByDistance) {
        mSortByDistance = sortByDistance;
    }

    void setFreeFilter(String filter) {
        mFreeFilter = filter;
    }

    ArrayList<Integer> getFilterCategories() {
        // Lazily stores an empty list in the field, so after this call filter() passes an empty
        // list rather than null for categories.
        if(mFilterCategories == null)
        {
            mFilterCategories = new ArrayList<>();
        }

        return mFilterCategories;
    }

    void setFilterCategories(ArrayList<Integer> filters) {
        mFilterCategories = filters;
    }

    ArrayList<Integer> getFilterAccessLevel() {
        return mFilterAccessLevels;
    }
    void setFilterAccessLevel(ArrayList<Integer> filters) {
        mFilterAccessLevels = filters;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_venue_thumb) ImageView imgThumb;
        @BindView(R.id.img_venue_accessibility_level) ImageView imgAccessibilityLevel;
        @BindView(R.id.info_icon) ImageView imgInfo;
        @BindView(R.id.txt_venue_name) AppCompatTextView txtName;
        @BindView(R.id.txt_venue_distance) AppCompatTextView txtDistance;

        Venue mVenue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // mVenue is set on every bind, so a recycled holder opens the venue it currently
            // shows.
            VenueDetailActivity.start(mContext, mVenue);
        }
    }
}
