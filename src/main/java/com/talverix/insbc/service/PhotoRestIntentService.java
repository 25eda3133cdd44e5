/*
 * Starts photo and background REST calls on this service's worker thread and delivers results to a
 * RestResultReceiver. Single photos and background photos are downloaded through the same
 * startDownloadPhotosAction and differ only in the base endpoint. Listing, creating and deleting
 * backgrounds all use the background endpoint and are told apart by the HTTP action and, for
 * deletes, the appended remote id.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.background.CreateBackgroundRequest;
import com.talverix.insbc.domain.request.background.DeleteBackgroundRequest;
import com.talverix.insbc.domain.request.background.DownloadBackgroundsRequest;
import com.talverix.insbc.domain.request.photo.GetPhotoRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class PhotoRestIntentService extends BaseRestIntentService {
    public PhotoRestIntentService() {
        super("PhotoRestIntentService");
    }

    /**
     * Fetches a photo by appending its remote id to the photo endpoint.
     */
    public static void startActionGetPhoto(Context context,
                                           RestResultReceiver restResultReceiver,
                                           GetPhotoRequest getPhotoRequest) {
        final String endpoint = context.getString(R.string.endpoint_photo) +
                "/" + getPhotoRequest.getRemoteId();
        startDownloadPhotosAction(context, restResultReceiver, getPhotoRequest, endpoint);
    }

    /**
     * Uses the same request type as startActionGetPhoto, but appends the id to the background
     * photo endpoint instead.
     */
    public static void startActionGetBackgroundPhoto(Context context,
                                                     RestResultReceiver restResultReceiver,
                                                     GetPhotoRequest getPhotoRequest) {
        final String endpoint = context.getString(R.string.endpoint_background_photo) +
                "/" + getPhotoRequest.getRemoteId();
        startDownloadPhotosAction(context, restResultReceiver, getPhotoRequest, endpoint);
    }

    /**
     * Shared GET starter: the endpoint arrives already complete, and the request contributes only
     * its optional URL params.
     */
    protected static void startDownloadPhotosAction(Context context,
                                                    RestResultReceiver restResultReceiver,
                                                    GetPhotoRequest getPhotoRequest,
                                                    String endpoint) {
        final Intent intent = new Intent(context, PhotoRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, restResultReceiver,
                getPhotoRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionGetBackgroundsForUser(Context context,
                                                       RestResultReceiver restResultReceiver,
                                                       DownloadBackgroundsRequest downloadBackgroundsRequest) {
        // The bare background endpoint with GET lists backgrounds, and the same path with POST in
        // startActionCreateBackground creates one.
        final String endpoint = context.getString(R.string.endpoint_background_photo);
        final Intent intent = new Intent(context, PhotoRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, restResultReceiver,
                downloadBackgroundsRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionCreateBackground(Context context,
                                                RestResultReceiver restResultReceiver,
                                                CreateBackgroundRequest createBackgroundRequest) {
        final String endpoint = context.getString(R.string.endpoint_background_photo);
        final Intent intent = new Intent(context, PhotoRestIntentService.class);
        intent.setAction(ACTION_POST_METHOD);
        BaseRestIntentService.preparePostRequestIntentExtras(context, intent, restResultReceiver,
                createBackgroundRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionDeleteBackground(Context context,
                                                RestResultReceiver restResultReceiver,
                                                DeleteBackgroundRequest deleteBackgroundRequest) {
        // The remote id in the path picks the background; the request contributes nothing else to
        // the Intent.
        final String endpoint = context.getString(R.string.endpoint_background_photo) +
                "/" + deleteBackgroundRequest.getRemoteId();
        final Intent intent = new Intent(context, PhotoRestIntentService.class);
        intent.setAction(ACTION_DELETE_METHOD);
        BaseRestIntentService.prepareDeleteRequestIntentExtras(intent, restResultReceiver, endpoint);

        context.startService(intent);
    }
}
