package com.dalnovex.accessibleqatar.features.venue.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.features.venue.detail.VenueDetailActivity;
import com.dalnovex.accessibleqatar.shared.customviews.MapWrapperLayout;
import com.dalnovex.accessibleqatar.shared.customviews.OnInfoWindowElemTouchListener;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Utils;

import it.pritavik.wdutils.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Custom {@link GoogleMap.InfoWindowAdapter} that renders venue details inside a map info-window
 */
public class PoiInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    private MapWrapperLayout mMapWrapper;
    private final View mWindow;

    private Button mBtnNavigate;
    private Button mBtnCall;
    private Button mBtnDetail;
    private ImageButton mBtnClose;

    private OnInfoWindowElemTouchListener mListenerNavigate;
    private OnInfoWindowElemTouchListener mListenerCall;
    private OnInfoWindowElemTouchListener mListenerDetail;
    private OnInfoWindowElemTouchListener mListenerClose;

    private AppCompatTextView mTxtDistance;

    private Venue mVenue;
    private Location mLocation;

    /**
     * Constructor that inflates the custom info-window layout and wires up button listeners
     *
     * @param context    the context used for inflating the {@code dialog_venue_info} layout
     * @param mapWrapper the map wrapper layout that is given the marker and its info-window view
     */
    public PoiInfoWindowAdapter(Context context, MapWrapperLayout mapWrapper) {
        mContext = context;
        mMapWrapper = mapWrapper;

        // The context must be an Activity, since it is cast to one to get its inflater. The view
        // is inflated once with no parent and reused for every marker.
        mWindow = ((Activity) context).

                getLayoutInflater().

                inflate(R.layout.dialog_venue_info, null);

        mBtnNavigate = mWindow.findViewById(R.id.btn_info_navigate);
        mBtnCall = mWindow.findViewById(R.id.btn_info_call);
        mBtnDetail = mWindow.findViewById(R.id.btn_info_detail);
        mBtnClose = mWindow.findViewById(R.id.btn_close_info_window);

        if (mBtnNavigate != null) {
            // The map draws the info window as a static image, so its buttons get no real clicks.
            // Touch listeners are used instead. They receive their marker in getInfoWindow.
            mListenerNavigate = new OnInfoWindowElemTouchListener(mBtnNavigate) {
                /** {@inheritDoc} */
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    //Open Google navigation app for the coordinates of the venue
                    Uri gmmIntentUri = Uri.parse(String.format("google.navigation:q=%s,%s", mVenue.getLatitude(), mVenue.getLongitude()));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Only the Google Maps app can handle this intent. If that package is absent,
                    // no activity matches it and a toast says so.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        mContext.startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            mBtnNavigate.setOnTouchListener(mListenerNavigate);
        }

        if (mBtnCall != null) {
            mListenerCall = new OnInfoWindowElemTouchListener(mBtnCall) {
                /** {@inheritDoc} */
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    //Open Dialler for calling the number of the venue
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel: %s", mVenue.getPhone())));
                    mContext.startActivity(intent);
                }
            };
            mBtnCall.setOnTouchListener(mListenerCall);
        }

        if (mBtnDetail != null) {
            mListenerDetail = new OnInfoWindowElemTouchListener(mBtnDetail) {
                /** {@inheritDoc} */
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    //Open detailed page for the venue
                    VenueDetailActivity.start(mContext, mVenue);
                }
            };
            mBtnDetail.setOnTouchListener(mListenerDetail);
        }

        if (mBtnClose != null) {
            mListenerClose = new OnInfoWindowElemTouchListener(mBtnClose) {
                /** {@inheritDoc} */
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    //Close the info-window
                    marker.hideInfoWindow();
                }
            };
            mBtnClose.setOnTouchListener(mListenerClose);
        }
    }

    /**
     * Sets the {@link Venue} whose details are displayed in the info-window
     *
     * @param venue the venue to display
     */
    public void setVenue(Venue venue) {
        // This must be called before the map asks for the window, because getInfoWindow and render
        // dereference mVenue without a null check.
        mVenue = venue;
    }

    /**
     * Sets the current user location used to compute the distance shown in the info-window
     *
     * @param location the current location
     */
    public void setLocation(Location location) {
        mLocation = location;
        // This does nothing until render has found the distance label. The map keeps the image
        // drawn at render time, so a new distance appears only when the window is drawn again.
        setDistanceText();
    }

    /**
     * Returns the custom info-window view, or {@code null} when the venue has no accessibility level
     *
     * @param marker the marker whose info-window is being requested
     * @return the custom info-window view, or {@code null}
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map fall back to getInfoContents. That also returns null, so
        // the map's default window is shown for venues with access level -1.
        if (mVenue.getAccessLevel() == Constants.ACCESS_LEVEL_NOT_AUDITED) {
            return null;
        }

        render(marker, mWindow);

        // The wrapper gets this marker and view before the window is returned, so taps on the
        // drawn image can be routed to the view.
        mMapWrapper.setMarkerWithInfoWindow(marker, mWindow);

        // These listeners exist only if their button was found in the layout. All four buttons
        // must therefore be present in dialog_venue_info.
        mListenerNavigate.setMarker(marker);
        mListenerCall.setMarker(marker);
        mListenerDetail.setMarker(marker);
        mListenerClose.setMarker(marker);

        return mWindow;
    }

    /** {@inheritDoc} Returns {@code null}: the whole window view is used via {@link #getInfoWindow(Marker)} instead. */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Populates the custom info-window view with the venue's thumbnail description, category, name, address,
     * distance, rating and accessibility-aid counter
     *
     * @param marker the marker whose info-window is being rendered
     * @param view   the info-window view to populate
     */
    private void render(Marker marker, View view) {
        ImageView thumbnail = view.findViewById(R.id.img_venue_thumb);
        if (thumbnail != null) {
            thumbnail.setContentDescription(mVenue.getName() + mContext.getString(R.string.cd_venue_thumb));
        }
        ImageView category = view.findViewById(R.id.img_venue_category);
        if (category != null) {
            int scale = CategoryIconSizeDef.SMALL;
            category.setImageResource(Utils.getCategoryIcon(mContext, mVenue.getCategoryId(), scale, mVenue.getAccessLevel()));
            category.setContentDescription(Utils.getCategoryAccessLevelContentDescriptor(mContext, mVenue.getCategoryName(), mVenue.getAccessLevel()));
        }
        AppCompatTextView name = view.findViewById(R.id.txt_venue_name);
        if (name != null) {
            name.setText(mVenue.getName());
        }
        AppCompatTextView address = view.findViewById(R.id.txt_venue_address);
        if (address != null) {
            address.setText(mVenue.getFullAddress());
        }

        // The label is looked up here and not in the constructor. Until the first render,
        // setLocation has nothing to update.
        mTxtDistance = view.findViewById(R.id.txt_venue_distance);
        setDistanceText();

        if (mBtnNavigate != null) {
            // A latitude or longitude of exactly 0 counts as no coordinates. If either is 0, the
            // navigate button is hidden.
            if (mVenue.getLatitude() != 0 && mVenue.getLongitude() != 0) {
                mBtnNavigate.setVisibility(View.VISIBLE);
            } else {
                mBtnNavigate.setVisibility(View.GONE);
            }
        }
        if (mBtnCall != null) {
            // A null, empty or whitespace-only phone hides the call button.
            mBtnCall.setVisibility(TextUtils.isNullOrWhitespace(mVenue.getPhone()) ? View.GONE : View.VISIBLE);
        }

        LinearLayout availableLayout = view.findViewById(R.id.venue_aids_counter);
        AppCompatTextView aidsCounter = view.findViewById(R.id.txt_aids_counter);
        AppCompatTextView aidsCounterLabel = view.findViewById(R.id.lbl_aids_counter);
        AppCompatTextView ratingTopText = view.findViewById(R.id.lbl_rating_top);
        AppCompatRatingBar ratingTop = view.findViewById(R.id.rating_top);

        if (mVenue.getAccessLevel() == Constants.ACCESS_LEVEL_NOT_AUDITED) {
            if (availableLayout != null) {
                availableLayout.setVisibility(View.GONE);
            }
            if (aidsCounter != null) {
                aidsCounter.setVisibility(View.GONE);
            }
            if (aidsCounterLabel != null) {
                aidsCounterLabel.setVisibility(View.GONE);
            }

            if (ratingTopText != null) {
                ratingTopText.setVisibility(View.GONE);
            }
            if (ratingTop != null) {
                ratingTop.setVisibility(View.GONE);
            }
        } else {
            View viewVenue = view.findViewById(R.id.venue_aids_available_counter);
            if (availableLayout != null && viewVenue != null) {
                // The weight sum is the total number of aids and the inner view's weight is the
                // available number. The bar therefore fills available/total of the width; for
                // example, 3 of 12 fills a quarter. A width of 0 lets the weight decide the size.
                availableLayout.setWeightSum(mVenue.getTotalAids());
                LinearLayout.LayoutParams availableAidsCounter = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mVenue.getAvailableAids());
                viewVenue.setLayoutParams(availableAidsCounter);
                availableLayout.setContentDescription(mVenue.getAvailableAids() + mContext.getString(R.string.cd_aids_count_of) + mVenue.getTotalAids() + mContext.getString(R.string.cd_aids_count));
            }

            if (ratingTop != null) {
                ratingTop.setRating(mVenue.getRating());
                ratingTop.setContentDescription(mContext.getString(R.string.cd_rating) + mVenue.getRating());
            }
        }
    }

    /** Updates the distance label, falling back to the loading-location text when location is unknown */
    private void setDistanceText() {
        if (mTxtDistance == null) return;

        // The distance is divided by 1000 and labelled Km, so it is taken as metres. CEILING
        // rounds up at two decimals: 1234 m gives 1.24Km and 2000 m gives 2Km. The separator
        // follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.CEILING);

        final String distanceString = mLocation != null
                ? df.format(mVenue.getDistance(mLocation) / 1000.0) + "Km"
                : mContext.getString(R.string.loading_location);

        mTxtDistance.setText(distanceString);
    }
}
