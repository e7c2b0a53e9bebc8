/*
 * Renders the right panel for an asset whose market is not open, choosing the title, countdown and
 * info button from the asset's schedule state. The constructor registers with ScheduleObserver, so
 * onTimeChanged feeds each tick into updateState, while onCreateView inflates the binding and
 * calls updateView to paint the first state at the current time. When the asset becomes open the
 * delegate unregisters itself and calls refreshCompatibility. lastState holds the last state code,
 * so work done once per state runs only on transitions. onDestroy unregisters, dismisses the
 * tooltip and stops the title animation.
 */
package com.quavenor.fragment.rightpanel;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;


import com.quavenor.instrument.fragment.InstrumentFragment;
import com.quavenor.R;
import com.quavenor.TooltipHelper;
import com.quavenor.core.data.mediators.AvailableBalanceData;
import com.quavenor.core.data.model.InstrumentType;
import com.quavenor.core.ext.FragmentExtensionsKt;
import com.quavenor.core.microservices.trading.response.asset.Asset;
import com.quavenor.core.util.CoreTextUtils;
import com.quavenor.core.util.TimeFormatter;
import com.squareup.picasso.Picasso;

import details.AssetDetails;

import animation.ColorEvaluator;

import bindings.RightPanelClosedBinding;

import ob.AppConfig;

import restriction.AssetRestriction;

import debug.DebugLog;

import schedule.AssetScheduleUtils;

import listeners.DebouncedClickListener;

import observer.ScheduleObserver;

public final class ClosedRightPanelDelegate extends RightPanelDelegate implements ScheduleObserver.ScheduleListener, ValueAnimator.AnimatorUpdateListener {
    public TooltipHelper tooltipHelper;
    public RightPanelClosedBinding binding;
    public int endColor;
    public ValueAnimator animator;
    public int startColor;
    /**
     * Starts as null, so the first updateState call always counts as a state change, because
     * state.equals(null) is false.
     */
    public String lastState;

    @Override
    public final void updateAsset(@NonNull Asset asset) {
        this.asset = asset;
        updateView();
    }

    @Override
    public final boolean isAssetDisabled(@NonNull Asset asset, AssetRestriction assetRestriction) {
        // Any restriction, or an auction, means the asset is not disabled; only otherwise does
        // suspension decide.
        if (assetRestriction != null) {
            return false;
        } else if (AssetScheduleUtils.isAuction(asset)) {
            return false;
        } else {
            return asset.isSuspended();
        }
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        this.binding = (RightPanelClosedBinding) DataBindingUtil.inflate(layoutInflater, R.layout.right_panel_closed, viewGroup, false);
        updateView();
        return this.binding.getRoot();
    }

    @Override
    public final void onAssetSelected() {
        // The closed panel has no trading data or selection; callers must not reach these methods,
        // which throw instead of returning defaults.
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final void onAssetDeselected() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final boolean isSelectable() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final boolean isOpenEnabled() {
        return false;
    }

    @Override
    public final AvailableBalanceData getAvailableBalance() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering stops onTimeChanged from reaching this delegate after its view is gone.
        ScheduleObserver.getInstance().removeListener(this);
        this.tooltipHelper.dismiss();
        resetAnimator();
    }

    @Override
    public final double getPrice() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final double getAmount() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final InstrumentType getInstrumentType() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final AssetDetails getAssetDetails() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final boolean isLimitEnabled() {
        throw new UnsupportedOperationException("This delegate does not implement the method");
    }

    @Override
    public final void onTimeChanged(long time) {
        // binding is set only in onCreateView, but the constructor registers for ticks earlier, so
        // ticks arriving before the view exists are dropped.
        if (this.binding == null) {
            return;
        }
        updateState(time);
    }

    public final void updateState(long time) {
        if (AssetScheduleUtils.isOpen(this.asset, time)) {
            // Once open, no further ticks are needed; this panel stops updating itself.
            ScheduleObserver.getInstance().removeListener(this);
            refreshCompatibility();
        } else {
            DebugLog.trace();
            String stateA = "A";
            String stateC = "C";
            String state = AssetScheduleUtils.getState(this.asset);
            boolean stateChanged = !state.equals(this.lastState);
            // States C and A are redrawn on every tick because the countdown text changes with
            // time; all other states are handled only when the state changes.
            if (stateC.equals(state) || stateA.equals(state)) {
                if (stateChanged) {
                    resetAnimator();
                }
                long nextSchedule = this.asset.getNextSchedule(time);
                // A next schedule of Long.MAX_VALUE is handled like a suspended asset: a one-line
                // title and no countdown.
                if (nextSchedule == Long.MAX_VALUE || this.asset.isSuspended()) {
                    this.binding.title.setMaxLines(1);
                    this.binding.title.setText(getContext().getString(R.string.unavailable));
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    this.binding.timeLeft.setVisibility(8);
                } else {
                    this.binding.title.setMaxLines(2);
                    this.binding.title.setText(getContext().getString(R.string.asset_closed));
                    this.binding.timeLeft.setVisibility(0);
                    // Shows the interval from the current tick time to the asset's next schedule.
                    this.binding.timeLeft.setText(TimeFormatter.formatInterval(time, nextSchedule));
                }
            } else if (stateChanged) {
                this.binding.title.setMaxLines(5);
                this.binding.timeLeft.setVisibility(8);
                if ("I".equals(state)) {
                    resetAnimator();
                    this.binding.title.setText(CoreTextUtils.formatText(getString(R.string.one_day_auction)));
                } else {
                    String stateP = "P";
                    if (stateP.equals(state)) {
                        // The title color pulses endlessly while the opening auction is shown
                        if (this.animator == null) {
                            this.animator = new ValueAnimator();
                            this.animator.addUpdateListener(this);
                            // Interpolates from white to grey_blue_70; repeat count -1 is infinite
                            // and mode 2 reverses, so with 500 ms per leg one white-grey-white
                            // cycle takes 1000 ms.
                            this.animator.setIntValues(new int[]{this.startColor, this.endColor});
                            this.animator.setEvaluator(ColorEvaluator.INSTANCE);
                            this.animator.setRepeatCount(-1);
                            this.animator.setRepeatMode(2);
                            this.animator.setDuration(500);
                        } else {
                            // Cancelling first also resets the title to white, so the restarted
                            // pulse begins from the start color.
                            resetAnimator();
                        }
                        this.animator.start();
                        this.binding.title.setText(CoreTextUtils.formatText(getString(R.string.opening_auction)));
                    }
                }
            }
            if (stateChanged) {
                this.lastState = state;
                if ("P".equals(state) || "I".equals(state)) {
                    this.binding.infoButton.setVisibility(0);
                    this.binding.infoButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public final void onDebouncedClick(View view) {
                            ClosedRightPanelDelegate closedRightPanelDelegate = ClosedRightPanelDelegate.this;
                            TooltipHelper tooltipHelper = closedRightPanelDelegate.tooltipHelper;
                            // The tooltip is anchored to the tapped button and placed within the
                            // activity window's decor view.
                            View decorView = closedRightPanelDelegate.getFragment().getActivity().getWindow().getDecorView();
                            String text = ClosedRightPanelDelegate.this.getString(R.string.due_to_closed_auction);
                            TooltipHelper.Position position = TooltipHelper.Position.BOTTOM_LEFT;
                            tooltipHelper.show(decorView, view, text, position, TooltipHelper.Style.Default);
                        }
                    });
                    return;
                }
                this.binding.infoButton.setVisibility(8);
            }
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is a color int produced by ColorEvaluator, applied to the title on
        // every frame.
        this.binding.title.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }

    public ClosedRightPanelDelegate(InstrumentFragment rightPanelFragment, Asset asset) {
        super(rightPanelFragment, asset, R.layout.right_panel_closed);
        this.tooltipHelper = new TooltipHelper(TooltipHelper.Mode.Default);
        // Both pulse colors are resolved once here, before any animator is built.
        this.startColor = FragmentExtensionsKt.getColor(rightPanelFragment, R.color.white);
        this.endColor = FragmentExtensionsKt.getColor(rightPanelFragment, R.color.grey_blue_70);
        ScheduleObserver.getInstance().addListener(this);
    }

    public final void resetAnimator() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Cancelling keeps the animator for later reuse, but leaves the title at whatever
            // color the last frame set, so white is restored explicitly.
            valueAnimator.cancel();
        }
        this.binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public final void updateView() {
        String image = this.asset.getImage();
        // A null or empty image URL skips loading, leaving the image view as it was.
        if (!TextUtils.isEmpty(image)) {
            Picasso.get().load(image).into(this.binding.assetImage, null);
        }
        // Uses the app's time provider, so the panel shows the correct state at once instead of
        // waiting for the next tick.
        updateState(AppConfig.getTimeProvider().currentTime());
    }
}
