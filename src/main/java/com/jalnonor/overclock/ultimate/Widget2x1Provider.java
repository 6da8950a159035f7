/*
 * Home-screen widget showing the maximum frequency and, for each CPU level, its label, frequency
 * and core voltage in three columns. onUpdate builds a fresh layout for each widget id, points its
 * button at the jalnonor activity, fills it through updateViews and hands it to the
 * AppWidgetManager. A new Device is read on every update.
 */
package com.jalnonor.overclock.ultimate;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

public class Widget2x1Provider extends AppWidgetProvider {
    public final String description = "Widget2x1Provider(jalnonor overclock)";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Returns false when no CPU levels are reported, leaving the warning and info visibility as
     * the layout defines them.
     */
    static boolean updateViews(Context context, RemoteViews view) {
        boolean result = true;
        Device device = new Device();
        int levels = device.getCpuLevel();

        // Integer division by 1000 drops the remainder, e.g. 1200500 shows as 1200.
        view.setTextViewText(R.id.max_freq, String.valueOf(device.getMaxFreq() / 1000));


        if (levels > 0) {
            view.setViewVisibility(R.id.warning, View.GONE);
            view.setViewVisibility(R.id.info, View.VISIBLE);
            // addView appends, so the three columns are emptied first to keep exactly one cell per
            // level in each.
            view.removeAllViews(R.id.level);
            view.removeAllViews(R.id.frequency);
            view.removeAllViews(R.id.vcore);

            for (int i = 0; i < levels; i++) {
                String color = "#ffffff";
                // Odd levels use the second colour, so L0 is white, L1 light green, L2 white
                // again.
                if ((i % 2) != 0) {
                    color = "#bbffcc";
                }

                RemoteViews child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>L" + String.valueOf(i) + "</font>"));
                view.addView(R.id.level, child);

                child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>" + String.valueOf(device.getFrequency(i) / 1000) + "MHz" + "</font>"));
                view.addView(R.id.frequency, child);

                child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>" + String.valueOf(device.getCoreVoltage(i)) + "mV" + "</font>"));
                view.addView(R.id.vcore, child);

            }
        } else {
            return false;
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];


            // NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP
            // reuses it when it is already on top.
            Intent clickIntent = new Intent(context, jalnonor.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with the same intent gives every widget id one shared PendingIntent,
            // which FLAG_UPDATE_CURRENT updates in place.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget2x1);
            views.setOnClickPendingIntent(R.id.button, pendingIntent);


            updateViews(context, views);

            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }


}
