package com.dalnovex.accessibleqatar.features.venue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The venue data of the stub server as the launcher's sync stores it, a screen opened the way the
 * app does (its start(...) called from a screen before it), and what a list shows.
 */
public final class Screens {

    /** The user's disability chosen, and the sync run as the launcher runs it. */
    public static void sync(int disability) {
        App.getSharedPreferences().edit().putInt(Constants.DIS_SELECTED, disability).apply();
        if (!AppTestBase.sync((status, percentage) -> { })) throw new AssertionError("sync failed");
    }

    public static <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return opened(caller, screen);
    }

    /** The screen that this one started last, opened. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent.toString());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Every row of a list, bound by the list's own adapter. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** One text of each row (0: the row itself). */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString());
        }
        return texts;
    }

    /** Lays a view out tall enough for all its rows, as scrolling would show them, for a tap. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 8000);
        return view;
    }
}
