/*
 * Shows the logged-in user's username, email and display name, and offers a logout button that
 * ends the hosting activity.
 */
package com.dalnovex.accessibleqatar.features.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.user.User;

public class ProfileInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_info, container, false);

        v.findViewById(R.id.button_logout).setOnClickListener(button -> logout());

        // When no user is logged in, the three text views keep whatever text the layout gives
        // them.
        if (User.isLogged()) {
            User user = User.getInstance();

            ((AppCompatTextView) v.findViewById(R.id.text_view_profile_info_username)).setText(user.getUsername());
            ((AppCompatTextView) v.findViewById(R.id.text_view_profile_info_email)).setText(user.getEmail());
            ((AppCompatTextView) v.findViewById(R.id.text_view_profile_info_display_name)).setText(user.getDisplayName());
        }

        return v;
    }

    public void logout() {
        // After the session is cleared the activity finishes without setting a result, so a caller
        // that started it for a result gets RESULT_CANCELED.
        User.logout();

        getActivity().finish();
    }
}
