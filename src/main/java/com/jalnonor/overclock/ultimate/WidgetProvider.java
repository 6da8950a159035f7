/*
 * Smallest widget: the maximum frequency plus one text block listing every CPU level on its own
 * line. onUpdate builds a layout per widget id, points its button at the jalnonor activity, fills
 * it through updateViews and hands it to the AppWidgetManager.
 */
package com.jalnonor.overclock.ultimate;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetProvider extends AppWidgetProvider {
    public final String description = "WidgetProvider(jalnonor overclock)";

    private static boolean updateViews(RemoteViews view) {
        boolean result = false;
        StringBuilder info = new StringBuilder();
        Device device = new Device();
        int levels = device.getCpuLevel();

        view.setTextViewText(R.id.max_freq, String.valueOf(device.getMaxFreq() / 1000));


        // With no levels the info text keeps the layout's own content and false is returned.
        if (levels > 0) {
            for (int i = 0; i < levels; i++) {
                // Each entry reads like "L0 1200MHz 1100mV", with the frequency divided by 1000 as
                // an integer.
                info.append("L").append(i).append(" ").append(device.getFrequency(i) / 1000)
                        .append("MHz").append(" ").append(device.getCoreVoltage(i)).append("mV");
                // The newline goes only between entries, so two levels give two lines with no
                // trailing break.
                if ((i + 1) < levels) {
                    info.append("\n");
                }
            }
            view.setTextViewText(R.id.info, info.toString());
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];


            Intent clickIntent = new Intent(context, jalnonor.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and the same intent make every widget id share one PendingIntent,
            // refreshed by FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setOnClickPendingIntent(R.id.button, pendingIntent);


            updateViews(views);

            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }


}
