package com.dalnovex.accessibleqatar.shared;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;

import java.net.UnknownHostException;

/*
 * Project: Accessible Qatar
 * Class: AppCompatActivityExt
 *
 * Base class implementation for all AppCompatActivity classes
 * Provides common functionality available in all child classes
 */
public class AppCompatActivityExt extends AppCompatActivity {

    /**
     * Each of these views is found after setContentView and stays null when the layout has no view
     * with that id.
     */
    private Toolbar mToolbar;
    private CoordinatorLayout mCoordinatorLayout;
    private View mLoadingOverlay;
    private Snackbar mSnackbar;

    /**
     * Every setContentView overload runs the shared setup after super, so binding and view lookups
     * see the views of the new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setPostContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setPostContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setPostContentView();
    }

    /**
     * When one screen opens another, the old screen's onPause runs before the new one's onResume,
     * so the flag ends true while any of these screens is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        App.setIsVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.setIsVisible(true);
    }

    /**
     * Layouts are expected to contain R.id.toolbar and R.id.coordinator_layout; the snackbar
     * methods anchor on the coordinator layout found here.
     */
    private void setPostContentView() {
        ButterKnife.bind(this);
        setToolbar(R.id.toolbar);
        setCoordinatorLayout(R.id.coordinator_layout);
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    protected void setToolbar(int toolbarId) {
        mToolbar = (Toolbar) findViewById(toolbarId);
        // Without a toolbar no support action bar is set; the error is only logged and setup
        // continues.
        if (mToolbar == null) {
            Log.e("Login", "toolbar not found, did you forget to call setContentView()?");
            return;
        }
        setSupportActionBar(mToolbar);
    }

    protected CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    protected void setCoordinatorLayout(int coordinatorLayoutId) {
        mCoordinatorLayout = (CoordinatorLayout) findViewById(coordinatorLayoutId);
    }

    protected View getLoadingOverlay() {
        return mLoadingOverlay;
    }

    /**
     * The setup never calls this, so showLoadingOverlay and hideLoadingOverlay do nothing until a
     * subclass sets the overlay.
     */
    protected void setLoadingOverlay(int loadingOverlayId) {
        mLoadingOverlay = findViewById(loadingOverlayId);
    }

    protected Snackbar getSnackbar() {
        return mSnackbar;
    }

    /**
     * Displays the error using a Snackbar with "LENGTH_LONG" duration and no action
     *
     * @param stringId to string for message
     */
    public void showError(int stringId) {
        showSnackBar(stringId, Snackbar.LENGTH_LONG);
    }

    /**
     * Displays the error using a Snackbar with "LENGTH_LONG" duration and no action
     *
     * @param message to be displayed
     */
    public void showError(String message) {
        showSnackBar(message, Snackbar.LENGTH_LONG);
    }

    /**
     * Checks if error should be no internet connectivity or just show the message
     *
     * @param error to analyze and display
     */
    public void showError(Throwable error) {
        // A failed host lookup is shown as no connectivity; any other error shows its own message
        // unchanged.
        if (error instanceof UnknownHostException) {
            showError(getString(R.string.error_no_connection));
        } else {
            showError(error.getMessage());
        }
    }

    /**
     * Displays message in a Snackbar with no actions
     *
     * @param message to be displayed
     * @param length  can be either "LENGTH_SHORT" or "LENGTH_LONG"
     */
    protected void showSnackBar(int message, int length) {
        showSnackBar(getString(message), length, null, null);
    }

    /**
     * Displays message in a Snackbar with no actions
     *
     * @param message to be displayed
     * @param length  can be either "LENGTH_SHORT" or "LENGTH_LONG"
     */
    protected void showSnackBar(String message, int length) {
        showSnackBar(message, length, null, null);
    }

    /**
     * Displays message in a Snackbar with action
     *
     * @param message        to be displayed
     * @param length         can be either "LENGTH_SHORT" or "LENGTH_LONG"
     * @param actionString   for the action
     * @param actionListener for the action
     */
    protected void showSnackBar(String message, int length, String actionString, View.OnClickListener actionListener) {
        // Each call replaces the kept snackbar, so getSnackbar returns the most recent one.
        mSnackbar = Snackbar.make(mCoordinatorLayout, message, length);
        View snackbarView = mSnackbar.getView();
        TextView txtv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        txtv.setTextColor(Color.WHITE);
        // The action is added only when both label and listener are given; the overloads without
        // an action pass null for both.
        if (actionString != null && actionListener != null) {
            mSnackbar.setAction(actionString, actionListener);
            mSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        mSnackbar.show();
    }

    /**
     * Displays message in a Snackbar with action
     *
     * @param message         to be displayed
     * @param length          can be either "LENGTH_SHORT" or "LENGTH_LONG"
     * @param actionStringId  for the action
     * @param actionListener  for the action
     */
    protected void showSnackBar(String message, int length, int actionStringId, View.OnClickListener actionListener) {
        showSnackBar(message ,length, getString(actionStringId), actionListener);
    }

    /**
     * Displays message in a Snackbar with action
     *
     * @param messageId      to be displayed
     * @param length         can be either "LENGTH_SHORT" or "LENGTH_LONG"
     * @param actionString   for the action
     * @param actionListener for the action
     */
    protected void showSnackBar(int messageId, int length, String actionString, View.OnClickListener actionListener) {
        showSnackBar(getString(messageId), length, actionString, actionListener);
    }

    /**
     * Displays message in a Snackbar with action
     *
     * @param messageId 		to be displayed
     * @param length         	can be either "LENGTH_SHORT" or "LENGTH_LONG"
     * @param actionStringId  	for the action
     * @param actionListener 	for the action
     */
    protected void showSnackBar(int messageId, int length, int actionStringId, View.OnClickListener actionListener) {
        showSnackBar(getString(messageId) ,length, getString(actionStringId), actionListener);
    }

    protected void showLoadingOverlay() {
        if (mLoadingOverlay != null) {
            mLoadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingOverlay() {
        if (mLoadingOverlay != null) {
            mLoadingOverlay.setVisibility(View.GONE);
        }
    }
}
