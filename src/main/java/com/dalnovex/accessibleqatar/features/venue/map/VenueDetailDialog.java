package com.dalnovex.accessibleqatar.features.venue.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.features.venue.detail.VenueDetailActivity;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Modal {@link DialogFragment} rendering the venue's thumbnail, name, address, distance, rating,
 * accessibility-aid counter and action buttons (navigate, call, open detail).
 * <p>
 * The {@link Venue} and the current {@link Location} are passed in via a {@link Bundle} using {@link #newInstance}.
 */
public class VenueDetailDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARGUMENT_VENUE = "ARGUMENT_VENUE";
    private static final String ARGUMENT_LOCATION = "ARGUMENT_LOCATION";

    private Button mBtnNavigate;
    private Button mBtnCall;
    private Button mBtnDetail;
    private ImageButton mBtnClose;

    private AppCompatTextView mAppCompatTextViewDistance;

    private Venue mVenue;
    private Location mLocation;

    /**
     * Creates a new instance of {@link VenueDetailDialog} for the given arguments
     *
     * @param venue    the {@link Venue} whose details will be shown
     * @param location the current user {@link Location}, used to compute the distance to the venue
     * @return a new {@link VenueDetailDialog} with the venue and location in its arguments, never {@code null}
     */
    public static VenueDetailDialog newInstance(Venue venue, Location location) {
        VenueDetailDialog frag = new VenueDetailDialog();
        Bundle args = new Bundle();
        // A null location is stored as is. The dialog then shows the loading-location text until
        // setLocation is called.
        args.putParcelable(ARGUMENT_VENUE, venue);
        args.putParcelable(ARGUMENT_LOCATION, location);
        frag.setArguments(args);
        return frag;
    }

    /** Retrieves the {@link Venue} and {@link Location} (if any) from the bundle passed to this fragment. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments exist only when the dialog is built through newInstance. Without them mVenue
        // stays null, and onCreateView dereferences it.
        if (args != null) {
            mVenue = args.getParcelable(ARGUMENT_VENUE);
            // The arguments set the starting location. If setLocation is called before onCreate,
            // this line replaces its value.
            mLocation = args.getParcelable(ARGUMENT_LOCATION);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inflates the {@code dialog_venue_info} layout and wires up the dismissing space view, the thumbnail image,
     * the action buttons and the venue data
     *
     * @return the inflated root view of this dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView. The transparent background leaves only the layout's own background
        // visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_venue_info, container, false);

        final View space = view.findViewById(R.id.space_venue_dialog);
        if (space != null) {
            // Tapping the spacer area closes the dialog like an outside tap.
            space.setOnClickListener(v -> dismiss());
        }
        setImage(view);
        // setButtons must run before setDataInfo, which reads mBtnNavigate and mBtnCall to set
        // their visibility.
        setButtons(view);
        setDataInfo(view);

        return view;
    }

    /**
     * Handles clicks on the navigate, call and detail buttons (logging tracking events where relevant) as well as the
     * close button
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(View v) {
        // Only navigate and call log an event. Each event uses its string resource as the key and
        // the venue's invariant name as the value.
        Bundle params = new Bundle();

        switch (v.getId()) {
            case R.id.btn_info_navigate:
                params.putString(getString(R.string.ga_event_venue_get_directions), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(requireActivity(), getString(R.string.ga_cat_click), params);

                Uri gmmIntentUri = Uri.parse(String.format("google.navigation:q=%s,%s", mVenue.getLatitude(), mVenue.getLongitude()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(requireActivity(), R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_info_call:
                params.putString(getString(R.string.ga_event_venue_call), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(requireActivity(), getString(R.string.ga_cat_click), params);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel: %s", mVenue.getPhone()))));
                break;
            case R.id.btn_info_detail:
                // The detail screen is started from the host activity before the dialog dismisses
                // itself.
                VenueDetailActivity.start(getActivity(), mVenue);
                dismiss();
                break;
            case R.id.btn_close_info_window:
                dismiss();
                break;
        }
    }

    /**
     * Updates the current user location and refreshes the distance label
     *
     * @param location the new current user location
     */
    public void setLocation(Location location) {
        // If the view is not created yet, only the field changes. setDataInfo later shows the
        // stored location.
        mLocation = location;
        setDistanceText();
    }

    /** Loads the venue thumbnail into the dialog's image view using Glide, with a no-transparency placeholder/error image */
    private void setImage(View view) {
        ImageView thumbnail = view.findViewById(R.id.img_venue_thumb);
        // Loading is tied to the host activity. The same placeholder image is shown while loading
        // and on failure.
        GlideApp.with(getActivity())
                .load(mVenue.getThumbnail())
                .placeholder(R.drawable.ph_accessible_qatar_no_trasparency)
                .error(R.drawable.ph_accessible_qatar_no_trasparency)
                .into(thumbnail);
    }

    /** Resolves the navigate/call/detail/close buttons from the view and attaches this fragment as the click listener */
    private void setButtons(View view) {
        mBtnNavigate = view.findViewById(R.id.btn_info_navigate);
        mBtnCall = view.findViewById(R.id.btn_info_call);
        mBtnDetail = view.findViewById(R.id.btn_info_detail);
        mBtnClose = view.findViewById(R.id.btn_close_info_window);

        if (mBtnNavigate != null) {
            mBtnNavigate.setOnClickListener(this);
        }
        if (mBtnCall != null) {
            mBtnCall.setOnClickListener(this);
        }
        if (mBtnDetail != null) {
            mBtnDetail.setOnClickListener(this);
        }
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }
    }

    /**
     * Populates the dialog with the venue's category icon, name, address, distance, rating and
     * accessibility-aid counter
     *
     * @param view the dialog root view whose child views are populated
     */
    private void setDataInfo(View view) {
        ImageView category = view.findViewById(R.id.img_venue_category);
        if (category != null) {
            // This is passed to Utils.getCategoryIcon; the map info window passes SMALL instead.
            int scale = CategoryIconSizeDef.MEDIUM;
            category.setImageResource(Utils.getCategoryIcon(getContext(), mVenue.getCategoryId(), scale, mVenue.getAccessLevel()));
            category.setContentDescription(Utils.getCategoryAccessLevelContentDescriptor(getActivity(), mVenue.getCategoryName(), mVenue.getAccessLevel()));
        }
        AppCompatTextView name = view.findViewById(R.id.txt_venue_name);
        AppCompatTextView address = view.findViewById(R.id.txt_venue_address);
        mAppCompatTextViewDistance = view.findViewById(R.id.txt_venue_distance);

        if (name != null) {
            name.setText(mVenue.getName());
        }
        if (address != null) {
            address.setText(mVenue.getFullAddress());
        }
        setDistanceText();

        if (mBtnNavigate != null) {
            if (mVenue.getLatitude() != 0 && mVenue.getLongitude() != 0) {
                mBtnNavigate.setVisibility(View.VISIBLE);
            } else {
                mBtnNavigate.setVisibility(View.GONE);
            }
        }
        if (mBtnCall != null) {
            // Only a null phone hides the call button. An empty or blank phone still shows it,
            // unlike the map info window.
            mBtnCall.setVisibility(mVenue.getPhone() != null ? View.VISIBLE : View.GONE);
        }

        LinearLayout availableLayout = view.findViewById(R.id.venue_aids_counter);
        AppCompatTextView availableText = view.findViewById(R.id.txt_aids_counter);
        AppCompatTextView availableLabel = view.findViewById(R.id.lbl_aids_counter);
        AppCompatTextView noAidsInfo = view.findViewById(R.id.txt_aids_empty);
        AppCompatTextView ratingTopText = view.findViewById(R.id.lbl_rating_top);
        AppCompatTextView noRatingInfo = view.findViewById(R.id.txt_no_rating_top);
        AppCompatRatingBar ratingTop = view.findViewById(R.id.rating_top);

        // A rating of 0 hides the bar and shows the no-rating text for every access level. The
        // else branch below never shows the bar again.
        if (mVenue.getRating() == 0) {
            if (ratingTop != null)
                ratingTop.setVisibility(View.GONE);
            if (noRatingInfo != null)
                noRatingInfo.setVisibility(View.VISIBLE);
        }

        if (mVenue.getAccessLevel() == Constants.ACCESS_LEVEL_NOT_AUDITED) {
            if (availableLayout != null) {
                availableLayout.setVisibility(View.GONE);
            }
            if (availableText != null) {
                availableText.setVisibility(View.GONE);
            }
            if (noAidsInfo != null) {
                noAidsInfo.setVisibility(View.VISIBLE);
            }
        } else {
            View viewVenue = view.findViewById(R.id.venue_aids_available_counter);
            if (availableLayout != null && viewVenue != null) {
                // This is the same weighting as the info window: available/total of the width, for
                // example 3 of 12 fills a quarter.
                availableLayout.setWeightSum(mVenue.getTotalAids());
                LinearLayout.LayoutParams availableAidsCounter = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mVenue.getAvailableAids());
                viewVenue.setLayoutParams(availableAidsCounter);
                availableLayout.setContentDescription(mVenue.getAvailableAids() + getActivity().getString(R.string.cd_aids_count_of) + mVenue.getTotalAids() + getActivity().getString(R.string.cd_aids_count));
            }

            if (availableText != null) {
                // This shows available over total, for example "3/12".
                availableText.setText(String.format("%s/%s", String.valueOf(mVenue.getAvailableAids()), String.valueOf(mVenue.getTotalAids())));
            }

            if (ratingTop != null) {
                ratingTop.setRating(mVenue.getRating());
                ratingTop.setContentDescription(getActivity().getString(R.string.cd_rating) + mVenue.getRating());
            }
        }
    }

    /** Updates the distance label, falling back to the loading-location text when location is unknown */
    private void setDistanceText() {
        if (mAppCompatTextViewDistance == null) return;

        // Rounding rule: CEILING at two decimals, 1234 m gives 1.24Km. The decimal separator
        // follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.CEILING);

        final String distanceString = mLocation != null
                ? df.format(mVenue.getDistance(mLocation) / 1000.0) + "Km"
                : getString(R.string.loading_location);

        mAppCompatTextViewDistance.setText(distanceString);
    }
}
