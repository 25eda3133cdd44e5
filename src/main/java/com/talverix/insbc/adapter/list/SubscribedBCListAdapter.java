/*
 * Lists the business cards the current user is subscribed to, loading them from the repository on
 * each reload.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.util.Log;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.manager.user.LocalUserManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class SubscribedBCListAdapter extends AbstractBCListAdapter {

    public SubscribedBCListAdapter(Context context, IBusinessCardRepository businessCardRepository) {
        super(businessCardRepository, context);
    }

    @Override
    public void reloadBusinessCards() {
        try {
            loadedBusinessCards = businessCardRepository.getAllByUser(LocalUserManager.getCurrentUser(), BcOwnershipEnum.SUBSCRIBED);
            // A null result becomes an empty list, and removeUserBc deletes every stored card of
            // the current user.
            if (loadedBusinessCards == null) {
                loadedBusinessCards = new ArrayList<>();
                removeUserBc();
            }
            resetFilter();
            notifyDataSetChanged();
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
    }

}
