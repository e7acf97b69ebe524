/*
 * Screen that lists the content items of one category and subcategory, with the subcategory as the
 * toolbar title. The static starters put the category and subcategory into the intent. onCreate
 * reads them from the intent on a first launch, or from the saved bundle after recreation.
 * onSaveInstanceState copies them from the intent into that bundle. A SubcategoryContentsAdapter
 * loads the items for that pair, and tapping one opens ContentDetailActivity.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.ContentCategory;
import com.dalnovex.accessibleqatar.features.content.ContentDetailActivity;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SubcategoryActivity extends AppCompatActivityExt {

    /**
     * These keys name both the intent extras and the saved-state entries, so both read paths in
     * onCreate use the same names.
     */
    public static final String EXTRA_SUBCATEGORY = "EXTRA_SUBCATEGORY";
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    /**
     * Category is fixed to ACCESS_SERVICE; the caller chooses only the subcategory.
     */
    public static void startAccessibilityService(Context context, String subcategory) {
        Intent intent = new Intent(context, SubcategoryActivity.class);
        intent.putExtra(EXTRA_SUBCATEGORY, subcategory);
        intent.putExtra(EXTRA_CATEGORY, ContentCategory.ACCESS_SERVICE);
        context.startActivity(intent);
    }

    /**
     * Same as above with the category fixed to ABOUT_US.
     */
    public static void startAboutUs(Context context, String subcategory) {
        Intent intent = new Intent(context, SubcategoryActivity.class);
        intent.putExtra(EXTRA_SUBCATEGORY, subcategory);
        intent.putExtra(EXTRA_CATEGORY, ContentCategory.ABOUT_US);
        context.startActivity(intent);
    }

    /**
     * Generic starter taking any category string; ContentSubcategoriesAdapter uses it for row
     * taps.
     */
    public static void start(Context context, String category, String subcategory) {
        Intent intent = new Intent(context, SubcategoryActivity.class);
        intent.putExtra(EXTRA_SUBCATEGORY, subcategory);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title color is set on the toolbar itself, so it applies whichever text is set as the
        // title later.
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        String category;
        String subcategory;

        // A null bundle means a fresh launch, so the values come from the intent; otherwise they
        // come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            category = intent.getStringExtra(EXTRA_CATEGORY);
            subcategory = intent.getStringExtra(EXTRA_SUBCATEGORY);
        } else {
            category = savedInstanceState.getString(EXTRA_CATEGORY);
            subcategory = savedInstanceState.getString(EXTRA_SUBCATEGORY);
        }

        // The adapter runs its database query in its constructor, so the list contents are loaded
        // here on the main thread before the view is shown.
        SubcategoryContentsAdapter contentsAdapter = new SubcategoryContentsAdapter(this, category, subcategory);
        // The context comes from the clicked row's view, not from a field, so the lambda keeps no
        // extra reference to the activity.
        contentsAdapter.setOnClickListener((view, content) -> ContentDetailActivity.start(view.getContext(), content));

        RecyclerView recyclerSubcategory = findViewById(R.id.recycler_view_accessibility_services_subcategory);
        {
            recyclerSubcategory.setLayoutManager(new LinearLayoutManager(this));
            // Draws the default horizontal divider between rows.
            recyclerSubcategory.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

            recyclerSubcategory.setAdapter(contentsAdapter);
        }

        // Set after setSupportActionBar, so the action bar shows the subcategory name instead of
        // the activity label.
        getSupportActionBar().setTitle(subcategory);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these back from the saved state after recreation
        Intent intent = getIntent();
        // Values come from the intent, not from the locals in onCreate; they match because the
        // intent is kept across recreation.
        outState.putString(EXTRA_CATEGORY, intent.getStringExtra(EXTRA_CATEGORY));
        outState.putString(EXTRA_SUBCATEGORY, intent.getStringExtra(EXTRA_SUBCATEGORY));
    }
}
