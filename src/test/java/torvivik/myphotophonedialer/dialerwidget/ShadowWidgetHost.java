package torvivik.myphotophonedialer.dialerwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric's AppWidgetManager lacks: an update addressed to a
 * provider reaches every widget of that provider, as the system's widget service does, and a
 * partial update is applied on top of each widget's shown views, leaving its last full views kept.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    /**
     * Fans out to every widget id bound to this provider, so each of its widgets gets the same
     * views.
     */
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
        for (int id : ids) {
            // Each id's shown view is changed in place, so successive partial updates build on one
            // another.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }
}
