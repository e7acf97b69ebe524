/*
 * Builds the disability picker. onCreateView inflates the layout, fetches the default shared
 * preferences and calls setupGui, which reads the disabilities from the database and adds one grid
 * cell per disability through DisabilityGridAdapter. Taps on the cells go from the adapter to the
 * hosting activity. That activity must implement DisabilitySelectionListener, because the adapter
 * casts its context, here getActivity(), to that type.
 */
package com.dalnovex.accessibleqatar.features.disabilityselection;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceDisabilities;
import com.dalnovex.accessibleqatar.dataaccess.models.Disability;

import java.util.ArrayList;
import java.util.List;

public class DisabilitiesFragment extends Fragment {

    ArrayList<AppCompatTextView> mDisTextViews;

    View mView;

    SharedPreferences mPreferences;

    List<Disability> mDisabilities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_disabilities, container, false);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        setupGui();

        return mView;
    }

    /**
     * Setup GUI components.
     */
    public void setupGui() {
        DataSourceDisabilities disabilitySource = new DataSourceDisabilities(getActivity(), DataSource.DB_READ);
        mDisabilities = disabilitySource.getDisabilities();

        GridLayout gridDisabilities = mView.findViewById(R.id.grid_disabilities);
        // Without the grid in the layout, no cells are added, though mDisabilities is still
        // loaded.
        if (gridDisabilities != null) {
            DisabilityGridAdapter gridAdapter = new DisabilityGridAdapter(getActivity(),
                    mDisabilities);

            // Add all disabilities as views
            int count = gridAdapter.getCount();
            // Calls getView once per position, in order, with no view to reuse. The adapter
            // records each new view in that same order, so when it resets selections its i-th
            // stored view matches disability i.
            for (int i = 0; i < count; i++) {
                gridDisabilities.addView(gridAdapter.getView(i, null, gridDisabilities));
            }
        }
    }
}
