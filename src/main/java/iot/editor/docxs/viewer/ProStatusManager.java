/*
 * Tracks whether the user holds the pro license for ExplorerActivity. It combines a saved flag in
 * the PRO_SETTINGS shared preferences with purchase results from BillingHelper, which calls back
 * into this class as its listener. The constructor applies the saved flag at once; later purchases
 * go through onProductPurchased and checkProStatus, which save a changed result. Every state
 * change passes through setProState, which refreshes the views.
 */
package iot.editor.docxs.viewer;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.artifex.solib.ConfigOptions;
import com.billing.ios.app.android.BillingHelper;
import com.billing.ios.app.android.PurchaseDetails;

import iot.app.object.IdControllers;
import iot.editor.docxs.ExplorerActivity;

public class ProStatusManager implements BillingHelper.BillingListener {
    private BillingHelper billing;
    private ExplorerActivity activity;
    private boolean proFlag;
    /**
     * Both flags are only ever written together in setProState, so they always hold the same
     * value.
     */
    private boolean proFlagSynced;

    /** Starts from the saved "pro" setting, so the views show the state at once */
    public ProStatusManager(ExplorerActivity activity) {
        this.activity = activity;
        billing = new BillingHelper(activity, this);
        setProState(activity.getSharedPreferences("PRO_SETTINGS", activity.MODE_PRIVATE).getBoolean("PRO", false));
    }

    /**
     * The preference is rewritten only when the result differs from the current state. For
     * example, with proFlag false and a purchased product, hasPro is true, so true is saved and
     * the views refresh; a repeat callback with the same result writes nothing.
     */
    private void checkProStatus(PurchaseDetails purchase)
    {
        boolean hasPro = hasProPurchase(purchase, "test_pro_monthly") || hasProPurchase(purchase, "test_pro_monthly");

        if ((proFlag != hasPro) || (proFlagSynced != hasPro)) {
            saveProSetting(hasPro);
        }
    }

    /** Updates view visibility after settings change */
    public static void updateProViews(ExplorerActivity activity, boolean proFlag) {
        // always hide the "buy pro" title and subtitle
        int buyProTitle = IdControllers.getIntid("buyProTitle");
        // The subtitle is looked up only when the title exists, since the null check covers the
        // title alone.
        if (activity.findViewById(buyProTitle) != null) {
            activity.findViewById(buyProTitle).setVisibility(View.GONE);
            activity.findViewById(IdControllers.getIntid("buyProSubtitle")).setVisibility(View.GONE);
        }

        // disable the pro purchase layout if we have a pro license
        int buyProLayout = IdControllers.getIntid("buyProLayout");
        if (activity.findViewById(buyProLayout) != null) {
            // The layout stays clickable only for free users; proFlag true makes it unclickable.
            activity.findViewById(buyProLayout).setClickable(!proFlag);
        }

        // apply fixed config options regardless of the pro state
        ConfigOptions.a().t(false);
        ConfigOptions.a().u(false);
        ConfigOptions.a().v(false);
        ConfigOptions.a().w(false);
        ConfigOptions.a().x(true);
    }

    /** Saves "pro" setting to shared preferences */
    private void saveProSetting(boolean isPro) {
        // update the sharedPreferences to remember that we have this license
        SharedPreferences sp = activity.getSharedPreferences("PRO_SETTINGS", activity.MODE_PRIVATE);
        // apply() writes in the background, and setProState runs right after, so the views update
        // without waiting for the disk write.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("PRO", isPro);
        edit.apply();

        setProState(isPro);
    }

    /** Checks whether the user has purchased a product */
    private boolean hasProPurchase(PurchaseDetails purchase, String productId)
    {
        // A supplied purchase is used as is and productId is then ignored; only a null purchase
        // triggers a lookup by id. The method returns false when neither gives a result.
        if (purchase == null)
            purchase = billing.getPurchaseDetails(productId);

        if (purchase != null)
        {
            return purchase.info.data.purchased;
        }

        return false;
    }

    /** Sets the pro/free state, and updates the views */
    private void setProState(boolean isPro) {
        proFlag = isPro;
        proFlagSynced = isPro;
        updateProViews(activity, proFlag);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error)
    {
        // Errors are only logged, and the pro state is left unchanged.
        Log.d("Billing", "Error");
    }

    @Override
    public void onProductPurchased(String productId, PurchaseDetails purchase)
    {
        // Only the pro product id reaches checkProStatus; purchases of any other product are
        // ignored.
        if (productId.equals("test_pro_monthly")
                || productId.equals("test_pro_monthly"))
        {
            checkProStatus(purchase);
        }
    }

    /** Button click event */
    public void onClickRestorePurchase(View v) {
        billing.restorePurchases();
    }

    /** Button click event */
    public void onClickSubscribeMonth(View v) {
        // Taps made before BillingHelper is initialized are dropped without feedback.
        if (billing.isInitialized())
            billing.subscribe(activity, "test_pro_monthly");
    }

    /** Button click event */
    public void onClickSubscribeYear(View v) {
        if (billing.isInitialized())
            billing.subscribe(activity, "test_pro_monthly");
    }
}
