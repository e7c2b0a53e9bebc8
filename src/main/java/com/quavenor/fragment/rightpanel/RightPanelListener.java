package com.quavenor.fragment.rightpanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.core.data.mediators.AvailableBalanceData;
import com.quavenor.core.data.model.InstrumentType;
import com.quavenor.core.microservices.trading.response.asset.Asset;

import details.AssetDetails;
import restriction.AssetRestriction;

/**
 * What a right-panel delegate tells its host and the trade room: its view, whether the asset can
 * be traded and selected, and the deal it would open (price, amount, instrument type, balance).
 */
public interface RightPanelListener {

    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    /** Whether [asset] counts as disabled for this panel, given its restriction (null when it has none). */
    boolean isAssetDisabled(Asset asset, AssetRestriction restriction);

    void onAssetSelected();

    void onAssetDeselected();

    boolean isSelectable();

    boolean isOpenEnabled();

    AvailableBalanceData getAvailableBalance();

    double getPrice();

    double getAmount();

    InstrumentType getInstrumentType();

    AssetDetails getAssetDetails();

    boolean isLimitEnabled();
}
