/*
 * Shows the accessibility service subcategories in a vertical list with dividers, read once
 * through DataSourceContent in DB_READ mode when the screen is created. Each row's behaviour comes
 * from ContentSubcategoriesAdapter, which is told that the rows belong to the ACCESS_SERVICE
 * category. The screen is logged as a view each time it resumes.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.models.ContentCategory;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Lists the subcategories of the accessibility services. A tap opens SubcategoryActivity with the
 * contents of that subcategory.
 */
public class AccessibilityServicesActivity extends AppCompatActivityExt {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccessibilityServicesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_services);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        RecyclerView recyclerSubcategories = findViewById(R.id.recycler_view_accessibility_services);
        recyclerSubcategories.setLayoutManager(new LinearLayoutManager(this));
        recyclerSubcategories.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        // The list is read synchronously here and never reloaded, so data stored by a later sync
        // shows only when the activity is created again.
        recyclerSubcategories.setAdapter(new ContentSubcategoriesAdapter(this, ContentCategory.ACCESS_SERVICE,
                new DataSourceContent(this, DataSource.DB_READ).getAccessibilityServicesSubcategories()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so coming back from a subcategory counts as
        // another view of this screen.
        App.getInstance().trackScreenWithFirebase(this, getString(R.string.ga_view_accessibility_services));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly as the back button does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
