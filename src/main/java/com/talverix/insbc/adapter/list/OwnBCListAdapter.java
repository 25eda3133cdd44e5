/*
 * Lists the current user's own business cards, loading them from the repository on each reload.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.util.Log;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.manager.user.LocalUserManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class OwnBCListAdapter extends AbstractBCListAdapter {

    public OwnBCListAdapter(Context context, IBusinessCardRepository businessCardRepository) {
        super(businessCardRepository, context);
    }

    @Override
    public void reloadBusinessCards() {
        try {
            loadedBusinessCards = businessCardRepository.getAllByUser(LocalUserManager.getCurrentUser(), BcOwnershipEnum.OWN);
            // A null result becomes an empty list, and all stored cards of the current user are
            // deleted.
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
