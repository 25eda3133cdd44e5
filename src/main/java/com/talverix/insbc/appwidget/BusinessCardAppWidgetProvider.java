/*
 * Keeps home-screen widgets showing a business card's front image, with storage keyed by widget
 * id. saveAndUpdateAppWidget stores a card's remote id and obverse image filename for one widget
 * and then redraws it. updateAppWidget builds the widget's views only from that stored data:
 * either the saved bitmap with a tap to the preview activity, or a placeholder with a visible
 * removed notice and a tap to the configure activity. remoteUpdateAppWidget checks each widget's
 * card against the repository before redrawing it, and removeAllBcAppWidget clears every widget's
 * data so each redraws as a placeholder.
 */
package com.talverix.insbc.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.BusinessCardAppWidgetConfigure;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.utils.BasicStorageOperations;
import com.talverix.insbc.utils.ImageUtils;
import com.talverix.insbc.utils.StorageOperations;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Implementation of App Widget functionality.
 */
public class BusinessCardAppWidgetProvider extends AppWidgetProvider {
    /**
     * The system passes the ids to refresh, and each is redrawn from whatever is stored for it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Storage is written first because updateAppWidget reads nothing but storage; bc must have an
     * obverse image, or getFilename is called on null.
     */
    public static void saveAndUpdateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                              int appWidgetId, BusinessCard bc) {
        StorageOperations.writeBcRemoteIdAppWidget(context, bc.getRemoteId(), appWidgetId);
        StorageOperations.writeBcImagePathAppWidget(context, bc.getObverseImage()
                .getFilename(), appWidgetId);

        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * The loaded flag picks the result: it is set only if a stored path exists and the bitmap is
     * read without an exception, and otherwise the fallback block below supplies every value.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        String imagePath;
        boolean loaded;
        Bitmap bitmap;
        PendingIntent pendingIntent;
        int visibility;
        Intent intent;
        RemoteViews views;

        intent = null;
        bitmap = null;
        visibility = View.VISIBLE;
        loaded = false;

        // A widget with no stored path, whether new or cleared, goes straight to the placeholder
        // branch.
        if (StorageOperations.isSavedBcImagePathAppWidget(context, appWidgetId)) {
            try {
                imagePath = StorageOperations.readBcImagePathAppWidget(context, appWidgetId);
                intent = new Intent(context, BcVisualPreviewActivity.class);
                bitmap = BasicStorageOperations.readBitmap(context, imagePath);
                // GONE hides the removed notice while the card image is shown.
                visibility = View.GONE;
                loaded = true;
            } catch (IOException | ClassNotFoundException e) {
                // The preview intent may already be set at this point, but the fallback block
                // replaces it, so a failed read never opens the preview.
                loaded = false;
                Log.e("insBC", "Couldn't read bitmap from file", e);
            }
        }

        if (!loaded) {
            intent = new Intent(context, BusinessCardAppWidgetConfigure.class);
            bitmap = ImageUtils.getPlaceholder(context);
            visibility = View.VISIBLE;
        }

        // The opened activity reads this extra to learn which widget it was started from.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Using the widget id as the request code gives each widget its own PendingIntent, so
        // widgets 5 and 7 get codes 5 and 7 and do not share extras; FLAG_CANCEL_CURRENT replaces
        // any earlier one with the same code.
        pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        views = new RemoteViews(context.getPackageName(), R.layout.appwidget_business_card);
        // The views are sent to the AppWidgetManager only after setViews has filled them.
        setViews(views, pendingIntent, bitmap, visibility);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public static void remoteUpdateAppWidget(Activity context, IBusinessCardRepository repository) {
        AppWidgetManager appWidgetManager;
        int[] widgetIds;

        appWidgetManager = AppWidgetManager.getInstance(context);
        // The ids are looked up for this provider's component, so only this app's business card
        // widgets are touched.
        widgetIds = AppWidgetManager.getInstance(context.getApplication())
                .getAppWidgetIds(new ComponentName(context.getApplication(),
                        BusinessCardAppWidgetProvider.class));

        for (int appWidgetId : widgetIds) {
            // The check must come first, so that the redraw uses the path it rewrote, or the
            // placeholder if it removed the card.
            checkBcExistence(context, appWidgetId, repository);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void removeAllBcAppWidget(Activity context)  {
        AppWidgetManager appWidgetManager;
        int[] widgetIds;

        appWidgetManager = AppWidgetManager.getInstance(context);
        widgetIds = AppWidgetManager.getInstance(context.getApplication())
                .getAppWidgetIds(new ComponentName(context.getApplication(),
                        BusinessCardAppWidgetProvider.class));

        for (int appWidgetId : widgetIds) {
            // Stored data is cleared before the redraw, so every widget falls to the placeholder
            // branch.
            removeBcAppWidget(context, appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * If the card is still in the repository, its current image filename is written again; if not,
     * both stored values are removed. On SQLException nothing changes, and the widget keeps its
     * last image.
     */
    private static void checkBcExistence(Activity context, int appWidgetId,
                                         IBusinessCardRepository repository) {
        String remoteId;
        String imagePath;
        Optional<BusinessCard> bcOpt;

        try {
            remoteId = StorageOperations.readBcRemoteIdAppWidget(context, appWidgetId);
            bcOpt = repository.getBusinessCardByRemoteId(remoteId);

            if (bcOpt.isPresent()) {
                imagePath = bcOpt.get().getObverseImage().getFilename();
                StorageOperations.writeBcImagePathAppWidget(context, imagePath, appWidgetId);
            } else {
                removeBcAppWidget(context, appWidgetId);
            }
        } catch (SQLException e) {
            Log.e("insBC", "Couldn't get business card by remote id from DB", e);
        }
    }

    private static void removeBcAppWidget(Activity context, int appWidgetId) {
        StorageOperations.removeBcRemoteIdAppWidget(context, appWidgetId);
        StorageOperations.removeBcImagePathAppWidget(context, appWidgetId);
    }

    /**
     * The image and the removed notice share one PendingIntent, so a tap on either one opens the
     * same activity.
     */
    private static void setViews(RemoteViews views, PendingIntent pendingIntent, Bitmap bitmap,
                                 int visibility) {
        views.setOnClickPendingIntent(R.id.appwidget_business_card_image_view, pendingIntent);
        views.setOnClickPendingIntent(R.id.appwidget_business_card_text_view_bc_removed,
                pendingIntent);
        views.setImageViewBitmap(R.id.appwidget_business_card_image_view, bitmap);
        views.setViewVisibility(R.id.appwidget_business_card_text_view_bc_removed, visibility);
    }
}
