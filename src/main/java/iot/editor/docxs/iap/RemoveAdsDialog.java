/*
 * Shows a title-less dialog with a price label, a buy button and a close control, and runs the
 * remove-ads purchase through a static BillingProcessor that each onCreate replaces. Once billing
 * initialises, the price label is filled from the product listing. A completed purchase of the
 * remove-ads id stores the flag through SubsUtils, closes the dialog and notifies the optional
 * changeScreen callback. Callers release the processor with onDestroyBp when they are done.
 */
package iot.editor.docxs.iap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.wordoffice.officereader.R;

import iot.editor.docxs.iap.call_back.changeScreen;

/**
 * Sells the remove-ads product through one BillingProcessor, kept until onDestroyBp. A purchase
 * sets the remove-ads flag and calls changeScreen.
 */
public class RemoveAdsDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so one processor is shared across dialog instances and outlives any single dialog
     * until onDestroyBp clears it.
     */
    private static BillingProcessor bp;
    private final Activity activity;
    private changeScreen mChangeScreen;
    private TextView tvPrice;

    public RemoveAdsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setChangeScreen(changeScreen changeScreen) {
        mChangeScreen = changeScreen;
    }

    public static void onDestroyBp() {
        if (bp != null) {
            bp.release();
            bp = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_ads);
        tvPrice = findViewById(R.id.tv_price_rm);
        findViewById(R.id.btn_buy_rm).setOnClickListener(this);
        findViewById(R.id.img_close_rm).setOnClickListener(this);
        // Releases a processor left by an earlier dialog, so only the new one stays bound.
        onDestroyBp();
        bp = new BillingProcessor(activity, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Purchases of any other product id are ignored here.
                if (SubsUtils.getIdRemoveAds().equals(productId)) {
                    SubsUtils.setBuyRMAds(activity, true);
                    dismiss();
                    if (mChangeScreen != null) {
                        mChangeScreen.onChangeScreen();
                    }
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                // When no listing comes back, the price label keeps whatever text the layout gives
                // it.
                SkuDetails details = bp.getPurchaseListingDetails(SubsUtils.getIdRemoveAds());
                if (details != null) {
                    tvPrice.setText(details.priceText);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every other click target, here the close image, just dismisses; the purchase result
        // arrives later through the handler set in onCreate.
        if (view.getId() == R.id.btn_buy_rm) {
            bp.purchase(activity, SubsUtils.getIdRemoveAds());
        } else {
            dismiss();
        }
    }
}
