/*
 * Sends business card create, update, fetch, delete, image and since-last-sync requests to
 * BusinessCardRestIntentService, each with a RestResultReceiver whose callback handles the
 * outcome. The activity-bound calls wrap the request in startConnection and endConnection from
 * CommonRemoteManager and end with SUCCESS or FAILURE. Results are stored through
 * localBusinessCardManager, and the calling activity is then told by instanceof checks. The image
 * and since-last-sync calls report to synchronization step objects instead of to connection state.
 */
package com.talverix.insbc.manager.bc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.ChooseTemplateActivity;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.request.bc.CreateBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.DeleteBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardImageRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardsSinceLastSyncRequest;
import com.talverix.insbc.domain.request.bc.UpdateBusinessCardRequest;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.sync.step.RetrieveBusinessCardsStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.service.BusinessCardRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Provide methods to make synchronization calls with server for business card
 * related data.
 */
public class RemoteBusinessCardManager extends CommonRemoteManager {

	/**
	 * Filled by app.inject in the constructor, so it is set before any request method can run.
	 */
	@Inject
	LocalBusinessCardManager localBusinessCardManager;

	public RemoteBusinessCardManager(InsBCApplication app) {
		app.inject(this);
	}

	/**
	 * Create business card request.
	 * 
	 * @param activity
	 * @param businessCard
	 */
	public void create(final Activity activity, Handler handler, final BusinessCard businessCard) {

		// When checkConnection fails no request is sent, and the connection is ended with FAILURE
		// so the user can save again.
		if (checkConnection(activity)) {
			startConnection(activity);

			// Mark business card as belong to current user.
			businessCard.setOwnership(BcOwnershipEnum.OWN);
			// The request is built after the ownership is set, so the OWN mark goes to the server.
			CreateBusinessCardRequest request = new CreateBusinessCardRequest(businessCard);

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
				@Override
				public void proceedSuccess(Optional<JsonElement> result) {
					Toast.makeText(activity, activity.getText(R.string.created_bc), Toast.LENGTH_LONG).show();
					// The toast is shown before the local update, so it still appears if storing
					// the returned JSON throws.
					proceedBusinessCardCreationSuccess(activity, businessCard, result);
				}

				@Override
				public void proceedError(String message) {
					proceedBusinessCardCreationError(activity, message);
				}
			});

			// The outcome comes back only through the resultReceiver callbacks above; nothing is
			// returned here.
			BusinessCardRestIntentService.startActionCreateBusinessCard(activity, resultReceiver, request);
		} else {
			endConnection(activity, SynchronizationStatus.FAILURE);
		}
	}

	/**
	 * Make synchronization call to update business card.
	 * 
	 * @param activity
	 * @param businessCard
	 */
	public void edit(final Activity activity, Handler handler, final BusinessCard businessCard) {

		if (checkConnection(activity)) {
			startConnection(activity);

			// Unlike the create request, the update request also receives the activity.
			UpdateBusinessCardRequest request = new UpdateBusinessCardRequest(businessCard, activity);

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
				@Override
				public void proceedSuccess(Optional<JsonElement> result) {
					Toast.makeText(activity, activity.getText(R.string.updated_bc), Toast.LENGTH_LONG).show();
					// A successful update stores nothing locally; it only ends the connection and,
					// from the editor, triggers synchronize.
					proceedBcCreateOrUpdateSuccess(activity);
				}

				@Override
				public void proceedError(String message) {
					// Update errors reuse the creation error path: a short toast, then FAILURE.
					proceedBusinessCardCreationError(activity, message);
				}
			});

			BusinessCardRestIntentService.startActionEditBusinessCard(activity, resultReceiver, request);
		} else {
			endConnection(activity, SynchronizationStatus.FAILURE);
		}
	}

	/**
	 * Expects a present JSON object: Guava Optional.get throws on an absent result, and the cast
	 * fails for arrays or primitives.
	 */
	private void proceedBusinessCardCreationSuccess(Activity activity, BusinessCard businessCard,
			Optional<JsonElement> result) {
		// The server's response is written into the local card before the connection is reported
		// as successful.
		localBusinessCardManager.updateCreatedBc(businessCard, (JsonObject) result.get());
		proceedBcCreateOrUpdateSuccess(activity);
	}

	private void proceedBcCreateOrUpdateSuccess(Activity activity) {
		endConnection(activity, SynchronizationStatus.SUCCESS);

		// Only the visual editor gets a follow-up synchronize; other activities just see the
		// connection end.
		if (activity instanceof BcVisualEditorActivity) {
			((BcVisualEditorActivity) activity).synchronize();
		}
	}

	private void proceedBusinessCardCreationError(Activity activity, String message) {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		endConnection(activity, SynchronizationStatus.FAILURE);
	}

	/**
	 * Get current value of business card from server.
	 * 
	 * @param activity
	 * @param businessCardRemoteId
	 * @param updateSubscribedAt
	 */
	public void getBusinessCard(final Activity activity, Handler handler, String businessCardRemoteId,
			final boolean updateSubscribedAt) {

		// When checkConnection fails, nothing is sent and endConnection is not called, unlike
		// create and edit.
		if (checkConnection(activity)) {
			startConnection(activity);
			GetBusinessCardRequest request = new GetBusinessCardRequest(businessCardRemoteId);

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
				@Override
				public void proceedSuccess(Optional<JsonElement> result) {

					try {
						proceedBcCreationSuccess(result, activity, updateSubscribedAt);
					} catch (SQLException ex) {
						Log.e("insBC", ex.getMessage(), ex);
						// A failed local save goes through the same path as a server error, so the
						// connection ends with FAILURE and the message is shown.
						proceedError(ex.getMessage());
					}
				}

				@Override
				public void proceedError(String message) {
					endConnection(activity, SynchronizationStatus.FAILURE);
					Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			});

			BusinessCardRestIntentService.startActionGetBusinessCard(activity, resultReceiver, request);
		}
	}

	/**
	 * updateSubscriptionAt is passed unchanged to saveBusinessCard. SUCCESS is reported once the
	 * save returns, even if it gives no card.
	 */
	private void proceedBcCreationSuccess(Optional<JsonElement> result, Activity activity, boolean updateSubscriptionAt)
			throws SQLException {
		// Only a JSON object result is saved locally; any other ends the connection as failed.
		if (result.isPresent() && result.get().isJsonObject()) {
			Optional<BusinessCard> businessCard = localBusinessCardManager.saveBusinessCard(
					(JsonObject) result.get(), updateSubscriptionAt);
			endConnection(activity, SynchronizationStatus.SUCCESS);

			// An absent card skips only the activity follow-up: preview activities show the card
			// and the template chooser downloads its images.
			if (businessCard.isPresent()) {
				if (activity instanceof BcVisualPreviewActivity) {
					((BcVisualPreviewActivity) activity).showSynchronizedBusinessCard(businessCard.get());
				} else if (activity instanceof ChooseTemplateActivity) {
					((ChooseTemplateActivity) activity).downloadImages(businessCard.get());
				}
			}
		} else {
			endConnection(activity, SynchronizationStatus.FAILURE);
		}
	}

	/**
	 * Make remote delete business card action.
	 * 
	 * @param activity
	 * @param businessCardRemoteId
	 */
	public void deleteBusinessCard(final Activity activity, Handler handler, String businessCardRemoteId) {

		// As in getBusinessCard, an unavailable connection returns without a request or an
		// endConnection call.
		if (checkConnection(activity)) {
			startConnection(activity);
			DeleteBusinessCardRequest request = new DeleteBusinessCardRequest(businessCardRemoteId);

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
				@Override
				public void proceedSuccess(Optional<JsonElement> result) {
					Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.deleted_bc),
							Toast.LENGTH_SHORT).show();
					processDeleteBcSuccess(activity);
				}

				@Override
				public void proceedError(String message) {
					Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					endConnection(activity, SynchronizationStatus.FAILURE);
				}
			});

			BusinessCardRestIntentService.startActionDeleteBusinessCard(activity, resultReceiver, request);
		}
	}

	private void processDeleteBcSuccess(Activity activity) {
		// runSync is started before the connection is ended with SUCCESS.
		runSync(activity);
		endConnection(activity, SynchronizationStatus.SUCCESS);
	}

	/**
	 * Get images of business card from server.
	 * 
	 * @param context
	 * @param syncBusinessCardImages
	 * @param handler
	 * @param businessCard
	 */
	public void getBusinessCardImage(final Context context,
			final Optional<SynchronizeBusinessCardsImages> syncBusinessCardImages, Handler handler,
			final BusinessCard businessCard) {

		// Image fetches skip startConnection and endConnection. Every path, including the offline
		// one, calls notifyImageSyncFinish, so a waiting step is never left pending.
		if (!checkConnection(context)) {
			notifyImageSyncFinish(syncBusinessCardImages, context);
		} else {
			GetBusinessCardImageRequest request = new GetBusinessCardImageRequest(businessCard.getRemoteId());

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
				@Override
				public void proceedSuccess(Optional<JsonElement> result) {

					if (result.isPresent() && result.get().isJsonObject()) {
						JsonObject imageJson = (JsonObject) result.get();
						try {
							// If the save throws, the notify on the next line is skipped and
							// proceedError notifies instead, so the step is told exactly once.
							localBusinessCardManager.saveDownloadedBcImages(businessCard, imageJson);
							notifyImageSyncFinish(syncBusinessCardImages, context);
						} catch (SQLException ex) {
							Log.e("insBC", ex.getMessage(), ex);
							proceedError(ex.getMessage());
						}
					} else {
						// Nothing to save, but a waiting step still goes on.
						notifyImageSyncFinish(syncBusinessCardImages, context);
					}
				}

				@Override
				public void proceedError(String message) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					notifyImageSyncFinish(syncBusinessCardImages, context);
				}
			});

			BusinessCardRestIntentService.startActionGetBusinessCardImage(context, resultReceiver, request);
		}
	}

	/**
	 * An absent step makes this a no-op, so callers outside a synchronization can pass
	 * Optional.absent().
	 */
	private void notifyImageSyncFinish(Optional<SynchronizeBusinessCardsImages> syncBusinessCardImages, Context context) {
		if (syncBusinessCardImages.isPresent()) {
			syncBusinessCardImages.get().imageSyncFinish(context);
		}
	}

	/**
	 * Retrieve all of business cards since "last sync" stamp which is recorded
	 * for current user.
	 * 
	 * @param context
	 * @param retrieveBusinessCardsStep
	 *            - call back
	 * @param handler
	 */
	public void getBusinessCardsSinceLastSync(final Context context,
			final RetrieveBusinessCardsStep retrieveBusinessCardsStep, Handler handler) {

		if (!checkConnection(context)) {
			// With no connection the step fails at once, and no request is built.
			retrieveBusinessCardsStep.finish(SynchronizationStepStatus.FAILED);
		} else {
			// The request is built for LocalUserManager.getCurrentUser(), so the server knows
			// whose last-sync stamp to use.
			GetBusinessCardsSinceLastSyncRequest request = new GetBusinessCardsSinceLastSyncRequest(
					LocalUserManager.getCurrentUser());

			RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {

				@Override
				public void proceedSuccess(Optional<JsonElement> result) {
					// The result is cast to JsonArray directly; an absent result or a non-array
					// would throw here before the step is finished. The JSON is stored before
					// finish(DONE) so the step holds it when it completes.
					retrieveBusinessCardsStep.rememberBusinessCardsJson((JsonArray) result.get());
					retrieveBusinessCardsStep.finish(SynchronizationStepStatus.DONE);
				}

				@Override
				public void proceedError(String message) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					// A server error shows the message and then marks the step FAILED, so the
					// synchronization can go on without the cards.
					retrieveBusinessCardsStep.finish(SynchronizationStepStatus.FAILED);
				}
			});

			BusinessCardRestIntentService.startActionGetBusinessCardsSinceLastSync(context, resultReceiver, request);
		}
	}
}
