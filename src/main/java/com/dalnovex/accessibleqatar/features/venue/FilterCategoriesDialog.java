/*
 * Shows the venue-category filter as a centred alert dialog and reports the choice to the hosting
 * activity. The starting selection of category ids travels in the fragment arguments into a
 * VenueCategoriesAdapter, which holds the ticks while the dialog is open. On confirm the selected
 * ids go to the activity through VenueCategoriesDialogListener and each selected category with a
 * non-blank invariant name is logged as a Firebase event, so the host activity must implement that
 * listener.
 */
package com.dalnovex.accessibleqatar.features.venue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;

public class FilterCategoriesDialog extends DialogFragment {

    /**
     * Key for the starting selection, kept in the arguments so it survives the fragment being
     * recreated.
     */
    private static final String ARG_SELECTED_VENUE_CATEGORIES = "ARG_SELECTED_VENUE_CATEGORIES";

    private VenueCategoriesAdapter mVenueCategoriesAdapter;

    /**
     * A null list is stored as-is and later means no category is preselected.
     */
    public static FilterCategoriesDialog newInstance(ArrayList<Integer> selectedCategories) {
        FilterCategoriesDialog dialog = new FilterCategoriesDialog();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_SELECTED_VENUE_CATEGORIES, selectedCategories);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateDialog has already run by now, so getDialog returns the dialog; its window is
        // centred before the default view is returned.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Reuses the access-level filter layout; only the adapter differs.
        View dialogLayout = inflater.inflate(R.layout.fragment_filter_venue, null, false);


        RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.list_filter_elements);
        if (recyclerView != null) {
            // The adapter loads categories itself and only reads the argument list, so ticking
            // rows never changes the caller's selection.
            mVenueCategoriesAdapter = new VenueCategoriesAdapter(getContext(), getArguments().getIntegerArrayList(ARG_SELECTED_VENUE_CATEGORIES));
            recyclerView.setAdapter(mVenueCategoriesAdapter);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.filter_confirm, (dialog, id) -> {
                    // The cast throws ClassCastException if the host activity does not implement
                    // VenueCategoriesDialogListener.
                    VenueCategoriesDialogListener listener = (VenueCategoriesDialogListener) getActivity();
                    listener.onVenueCategoriesSelectionChanged(getSelectedCategories());
                    // Runs after the listener and reads the same adapter state, so the logged
                    // categories match the reported ids.
                    trackFilters();
                })
                .setNegativeButton(R.string.filter_cancel, (dialog, id) -> dialog.dismiss());

        builder.setView(dialogLayout);
        return builder.create();
    }

    private ArrayList<Integer> getSelectedCategories() {
        // Delegates to the adapter, whose VenueCategory objects hold the current ticks.
        return mVenueCategoriesAdapter.getSelectedCategories();
    }

    private void trackFilters() {

        // One Bundle and one event per selected category, keyed by the filter-category string
        // under the filter category; with nothing selected no event is sent.
        Stream.of(mVenueCategoriesAdapter.getSelectedInvariantNames()).forEach(invariantName -> {

            // Category invariant names come straight from the data, not from resources, so null or
            // blank ones are skipped and send no event.
            if (!TextUtils.isNullOrWhitespace(invariantName)) {
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.ga_event_filter_category), invariantName);
                App.getInstance().sendEventWithFirebase(requireActivity(), getActivity().getString(R.string.ga_cat_filter), bundle);
            }
        });

    }


    /**
     * Callback the host activity implements to receive the confirmed list of category ids.
     */
    public interface VenueCategoriesDialogListener {
        void onVenueCategoriesSelectionChanged(ArrayList<Integer> selectedCategories);
    }
}
