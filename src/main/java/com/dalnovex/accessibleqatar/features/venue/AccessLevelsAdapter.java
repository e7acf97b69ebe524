/*
 * Lists the access levels as checkable rows and keeps each level's selection on the AccessLevel
 * objects themselves. The constructor takes the list from AccessLevel.getAccessLevels and marks
 * those whose code is in the given selection. A tap on a row toggles that level and rebinds only
 * that row. FilterAccessLevelsDialog later reads the selected codes and invariant names back out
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
import com.dalnovex.accessibleqatar.models.AccessLevel;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelsAdapter extends RecyclerView.Adapter<AccessLevelsAdapter.AccessLevelViewHolder> {

    private Context mContext;
    /**
     * The selection state lives on these objects, not in a separate set, so binding and the
     * getSelected methods read the same flags.
     */
    private List<AccessLevel> mAccessLevels;


    public AccessLevelsAdapter(Context context, List<Integer> selectedAccessLevelCodes) {
        mContext = context;
        mAccessLevels = AccessLevel.getAccessLevels();

        // A null selection leaves every level as returned; matching is by getLevel code, and codes
        // with no matching level are ignored.
        if (selectedAccessLevelCodes != null) {
            for (AccessLevel level : mAccessLevels) {
                if (selectedAccessLevelCodes.contains(level.getLevel()))
                    level.setSelected(true);
            }
        }
    }

    @Override
    public AccessLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.list_item_venue_filter, parent, false);
        return new AccessLevelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AccessLevelViewHolder holder, int position) {

        // Goes through getAccessLevels so a null list binds as empty rather than throwing.
        AccessLevel accessLevel = getAccessLevels().get(position);
        AppCompatTextView textView = (AppCompatTextView) holder.itemView;
        textView.setText(accessLevel.getName());

        if (accessLevel.isSelected()) {
            // The selected or not-selected phrase is appended straight to the visible name for
            // screen readers; the level icon sits on the left and the checkbox drawable on the
            // right.
            textView.setContentDescription(textView.getText() + mContext.getString(R.string.cd_dis_selected));
            textView.setCompoundDrawablesWithIntrinsicBounds(accessLevel.getIcon(), 0, R.drawable.ic_check_box_checked_48dp, 0);
        } else {
            textView.setContentDescription(textView.getText() + mContext.getString(R.string.cd_dis_not_selected));
            textView.setCompoundDrawablesWithIntrinsicBounds(accessLevel.getIcon(), 0, R.drawable.ic_check_box_outline_blank_48dp, 0);
        }
    }

    @Override
    public int getItemCount() {
        return getAccessLevels().size();
    }

    /**
     * Replaces a null list with an empty one, so getItemCount returns 0 and binding never sees
     * null.
     */
    public List<AccessLevel> getAccessLevels() {
        if (mAccessLevels == null) {
            mAccessLevels = new ArrayList<>(0);
        }
        return mAccessLevels;
    }

    /**
     * Returns the codes of selected levels in list order; if the second and fourth levels are
     * ticked, the result holds their two codes in that order, and with nothing ticked it is empty.
     */
    ArrayList<Integer> getSelectedAccessLevels() {
        ArrayList<Integer> levels = new ArrayList<>();

        for (AccessLevel level : mAccessLevels) {
            if (level.isSelected())
                levels.add(level.getLevel());
        }

        return levels;
    }

    /**
     * getInvariantName supplies a string resource id, resolved here through mContext; the dialog
     * sends these strings as analytics values.
     */
    ArrayList<String> getSelectedInvariantNames() {
        ArrayList<String> invariantNames = new ArrayList<>();

        for (AccessLevel level : mAccessLevels) {
            if (level.isSelected())
                invariantNames.add(mContext.getString(level.getInvariantName()));
        }

        return invariantNames;
    }

    /**
     * Each row is its own click target; the listener is set once per holder and reused as rows are
     * rebound.
     */
    class AccessLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AccessLevelViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index; toggling changes the shared
            // AccessLevel and notifyItemChanged rebinds just that row to swap its icon and
            // description.
            AccessLevel level = getAccessLevels().get(getAdapterPosition());
            level.toggleSelected();
            notifyItemChanged(getAdapterPosition());
        }
    }
}
