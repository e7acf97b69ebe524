/*
 * Shows the access-level filter as a centred alert dialog and reports the choice to the hosting
 * activity. The starting selection travels in the fragment arguments into an AccessLevelsAdapter,
 * which holds the ticks while the dialog is open. On confirm the selected codes go to the activity
 * through AccessLevelsDialogListener and each selected level is logged as a Firebase event, so the
 * host activity must implement that listener.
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

import java.util.ArrayList;

public class FilterAccessLevelsDialog extends DialogFragment {

    /**
     * Key for the starting selection, kept in the arguments so it survives the fragment being
     * recreated.
     */
    private static final String ARG_SELECTED_ACCESS_LEVELS = "ARG_SELECTED_ACCESS_LEVELS";

    private AccessLevelsAdapter mAccessLevelsAdapter;

    /**
     * A null list is stored as-is and later means nothing is preselected.
     */
    public static FilterAccessLevelsDialog newInstance(ArrayList<Integer> selectedLevels) {
        FilterAccessLevelsDialog dialog = new FilterAccessLevelsDialog();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_SELECTED_ACCESS_LEVELS, selectedLevels);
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
        // Inflated without a parent because setView later hands the layout to the AlertDialog.
        View dialogLayout = inflater.inflate(R.layout.fragment_filter_venue, null, false);

        RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.list_filter_elements);
        if (recyclerView != null) {
            // The adapter only reads the argument list, so the caller's selection is never
            // modified by ticking rows.
            mAccessLevelsAdapter = new AccessLevelsAdapter(getContext(), getArguments().getIntegerArrayList(ARG_SELECTED_ACCESS_LEVELS));
            recyclerView.setAdapter(mAccessLevelsAdapter);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.filter_confirm, (dialog, id) -> {
                    // The cast throws ClassCastException if the host activity does not implement
                    // AccessLevelsDialogListener.
                    AccessLevelsDialogListener listener = (AccessLevelsDialogListener) getActivity();
                    listener.onAccessLevelsSelectionChanged(getSelectedAccessLevels());
                    // Runs after the listener and reads the same adapter state, so the logged
                    // levels match the reported codes.
                    trackFilters();
                })
                .setNegativeButton(R.string.filter_cancel, (dialog, id) -> {
                    // Cancelling drops the ticks made in the adapter; the activity keeps its
                    // previous selection.
                    dialog.dismiss();
                });

        builder.setView(dialogLayout);
        return builder.create();
    }

    /**
     * Delegates to the adapter, whose AccessLevel objects hold the current ticks.
     */
    private ArrayList<Integer> getSelectedAccessLevels() {
        return mAccessLevelsAdapter.getSelectedAccessLevels();
    }

    private void trackFilters() {

        // One Bundle and one event per selected level, keyed by the filter-level string under the
        // filter category; with nothing selected no event is sent.
        Stream.of(mAccessLevelsAdapter.getSelectedInvariantNames()).forEach(invariantName -> {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.ga_event_filter_level), invariantName);
            App.getInstance().sendEventWithFirebase(requireActivity(), getActivity().getString(R.string.ga_cat_filter), bundle);
        });
    }


    /**
     * Callback the host activity implements to receive the confirmed list of access-level codes.
     */
    public interface AccessLevelsDialogListener {
        void onAccessLevelsSelectionChanged(ArrayList<Integer> selectedAccessLevelCodes);
    }
}
