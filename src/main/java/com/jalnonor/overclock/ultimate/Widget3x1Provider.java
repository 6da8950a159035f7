/*
 * Wider home-screen widget showing the maximum frequency and, per CPU level, its label, frequency,
 * core voltage and getIntVoltage value in four columns, plus a model picture picked from the
 * device profile. onUpdate builds a layout per widget id, points its button at the jalnonor
 * activity, fills it through updateViews and hands it to the AppWidgetManager.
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

public class Widget3x1Provider extends AppWidgetProvider {
    public final String description = "Widget3x1Provider(jalnonor overclock)";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Returns true only when levels exist and the profile's first driver id is one of the models
     * with a picture; every other path returns false.
     */
    static boolean updateViews(Context context, RemoteViews view) {
        boolean result = false;
        Device device = new Device();
        int levels = device.getCpuLevel();

        view.setTextViewText(R.id.max_freq, String.valueOf(device.getMaxFreq() / 1000));


        if (levels > 0) {
            view.setViewVisibility(R.id.warning, View.GONE);
            view.setViewVisibility(R.id.info, View.VISIBLE);
            view.removeAllViews(R.id.level);
            view.removeAllViews(R.id.frequency);
            view.removeAllViews(R.id.vcore);
            // All four columns are emptied first because addView appends to whatever each already
            // holds.
            view.removeAllViews(R.id.vint);

            for (int i = 0; i < levels; i++) {
                String color = "#ffffff";
                // Odd levels take the second colour so rows alternate across all four columns.
                if ((i % 2) != 0) {
                    color = "#bbffcc";
                }

                RemoteViews child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>L" + String.valueOf(i) + "</font>"));
                view.addView(R.id.level, child);

                child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                // Integer division by 1000 drops the remainder, so 800999 shows as 800.
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>" + String.valueOf(device.getFrequency(i) / 1000) + "MHz" + "</font>"));
                view.addView(R.id.frequency, child);

                child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>" + String.valueOf(device.getCoreVoltage(i)) + "mV" + "</font>"));
                view.addView(R.id.vcore, child);

                child = new RemoteViews(context.getPackageName(), R.layout.widget2x1_item);
                child.setTextViewText(R.id.value, Html.fromHtml("<font color='" + color + "'>" + String.valueOf(device.getIntVoltage(i)) + "mV" + "</font>"));
                view.addView(R.id.vint, child);

            }
        } else {
            // With no levels the method returns before the profile lookup, so the picture stays as
            // the layout sets it.
            return false;
        }

        // The profile is looked up on each update; when none is found the picture is left
        // untouched.
        ModelInfo deviceProfile = SuperClass.findDeviceProfile();

        if (deviceProfile == null) {
            result = false;
        } else {
            // Model picture shown on the widget
            switch (deviceProfile.driverIds[0]) {
                // Only driverIds[0] picks the picture, and shv_e120s_gb_t1 shares the galaxys2
                // image with the gt_i9100 profiles.
                case R.raw.gt_i9100_gb_t1:
                case R.raw.gt_i9100_ics_t1:
                case R.raw.shv_e120s_gb_t1:
                    view.setImageViewResource(R.id.model, R.drawable.galaxys2);
                    result = true;
                    break;

                case R.raw.gt_n7000_gb_t1:
                case R.raw.gt_n7000_ics_t1:
                case R.raw.shv_e160s_gb_t1:
                case R.raw.shv_e160s_ics:
                case R.raw.shv_e160s_jb_t1:
                    view.setImageViewResource(R.id.model, R.drawable.galaxynote);
                    result = true;
                    break;
                case R.raw.gt_i9000_fr_t1:
                case R.raw.gt_i9000_gb_t1:
                    view.setImageViewResource(R.id.model, R.drawable.galaxys);
                    result = true;
                    break;
                case R.raw.gt_p1000_gb_t1:
                    view.setImageViewResource(R.id.model, R.drawable.galaxytab);
                    result = true;
                    break;
                case R.raw.gt_p6200_hc_t1:
                case R.raw.gt_p6200_ics_t1:
                    view.setImageViewResource(R.id.model, R.drawable.gt_p6200);
                    result = true;
                    break;

                // Profiles in Tweaks' block-device list but not named here, such as
                // gt_i9300_ics_t1 or gt_n7100_jb_t1, land here and get no picture.
                default:
                    result = false;
                    break;
            }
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


            // NEW_TASK lets the activity start from the widget's non-activity context; SINGLE_TOP
            // reuses it when already on top.
            Intent clickIntent = new Intent(context, jalnonor.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and an identical intent make all widget ids share one PendingIntent,
            // refreshed by FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget3x1);
            views.setOnClickPendingIntent(R.id.button, pendingIntent);


            // The click intent is attached before updateViews, so the button works even when no
            // levels are reported.
            updateViews(context, views);

            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }


}
