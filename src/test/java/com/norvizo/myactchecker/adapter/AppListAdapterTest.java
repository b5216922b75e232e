/*
 * Checks one row of ActivityPromote's app list. After the screen's own config request finishes, a
 * layout pass creates the rows. The second row must show "Quick Notes" and open that app's store
 * page when tapped.
 */
package com.norvizo.myactchecker.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvizo.myactchecker.AppTestBase;
import com.norvizo.myactchecker.R;
import com.norvizo.myactchecker.activity.ActivityPromote;

import org.junit.Test;

public class AppListAdapterTest extends AppTestBase {

    @Test
    public void rowShowsItsAppAndATapOpensItsMarketPage() {
        startApp();
        ActivityPromote promote = open(ActivityPromote.class, null);
        awaitRequests(2);
        RecyclerView list = promote.findViewById(R.id.rv_applist);
        // Without a layout pass the RecyclerView has no child views to read.
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(1);
        assertEquals("Quick Notes", ((TextView) row.findViewById(R.id.tv_appname)).getText().toString());
        row.performClick();
        // The tap's intent is recorded on the application, not on the activity.
        assertEquals("market://details?id=com.example.notes",
                shadowOf(promote.getApplication()).getNextStartedActivity().getDataString());
    }
}
