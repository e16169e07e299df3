/*
 * Shows a paywall with three plans (monthly, yearly, one-time), loads their prices from Google
 * Play billing through BillingProcessor, and starts the purchase flow for the chosen plan.
 * onCreate binds the views, creates the billing processor and wires the clicks. Once billing
 * reports it is initialized, the prices are filled in and the stored premium flags in SubsUtils
 * and SubsLibUtils are synced with what the account owns. A completed purchase that grants any of
 * the three products sets every flag to true and restarts the app. The processor is released in
 * onDestroy.
 */
package iot.editor.docxs.iap;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lib.office.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class SubscriptionActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView imgExitScreen;
    private LinearLayout lnMonth, lnYear, lnOneTime;
    private ImageView imgSelectMonth, imgSelectYear, imgSelectOneTime;
    private TextView tvPriceMonth, tvPriceYear, tvPriceOneTime;
    private TextView tvPriceMonthForYear, tvPriceMonthForOneTime;
    private TextView lnContinue;
    private BillingProcessor billingProcessor;
    /**
     * Index of the selected plan: 0 monthly, 1 yearly, 2 one-time. It starts at 1, so tapping
     * Continue without choosing a row starts the yearly subscription.
     */
    private int position = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        initViewScreen();
    }

    public void initViewScreen() {
        // Hides the status bar for this screen only, since the flag is set on this activity's
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imgExitScreen = findViewById(R.id.img_cancel_subs_activity);

        lnMonth = findViewById(R.id.ln_sub_month);
        lnYear = findViewById(R.id.ln_sub_year);
        lnOneTime = findViewById(R.id.ln_sub_onetime);

        lnContinue = findViewById(R.id.tv_continue);

        imgSelectMonth = findViewById(R.id.img_cb_month);
        imgSelectYear = findViewById(R.id.img_cb_year);
        imgSelectOneTime = findViewById(R.id.img_cb_onetime);

        tvPriceMonth = findViewById(R.id.tv_price_month);
        tvPriceYear = findViewById(R.id.tv_price_year);
        tvPriceOneTime = findViewById(R.id.tv_price_one_time);
        tvPriceMonthForYear = findViewById(R.id.tv_price_month_onetime);
        tvPriceMonthForOneTime = findViewById(R.id.tv_price_month_for_year);

        // Billing is created before the click handlers are attached, but prices appear only later,
        // when onBillingInitialized fires.
        initPurchase();
        initEvent();
    }

    private void initPurchase() {
        // The handler's callbacks arrive after initialize() below and after each purchase flow
        // started from onClick.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails details) {
                // The callback ignores its arguments and re-queries ownership of all three
                // products, so any owned plan counts. A match sets all three flags true and
                // restarts the app so the rest of it reads the new state.
                if (billingProcessor.isSubscribed(SubsUtils.getIdMonth())
                        || billingProcessor.isSubscribed(SubsUtils.getIdYear())
                        || billingProcessor.isPurchased(SubsUtils.getIdOneTime())) {
                    SubsUtils.setBuyRMAds(SubscriptionActivity.this, true);
                    SubsUtils.setSubscriptions(SubscriptionActivity.this, true);
                    SubsLibUtils.setSubscriptions(SubscriptionActivity.this, true);
                    refreshApp();
                }
            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

            @Override
            public void onBillingInitialized() {
                // Prices are filled before the flags are synced. BuyRMAds follows whether any of
                // the three plans is owned, while the subscription flags in SubsUtils and
                // SubsLibUtils follow only the remove-ads product in both branches.
                if (billingProcessor != null) {
                    initPriceSubscriptions();
                    if (billingProcessor.isSubscribed(SubsUtils.getIdMonth())
                            || billingProcessor.isSubscribed(SubsUtils.getIdYear())
                            || billingProcessor.isPurchased(SubsUtils.getIdOneTime())) {
                        SubsUtils.setBuyRMAds(SubscriptionActivity.this, true);
                        SubsUtils.setSubscriptions(SubscriptionActivity.this, billingProcessor.isPurchased(SubsUtils.getIdRemoveAds()));
                        SubsLibUtils.setSubscriptions(SubscriptionActivity.this, billingProcessor.isPurchased(SubsUtils.getIdRemoveAds()));
                    } else {
                        SubsUtils.setBuyRMAds(SubscriptionActivity.this, false);
                        SubsUtils.setSubscriptions(SubscriptionActivity.this, billingProcessor.isPurchased(SubsUtils.getIdRemoveAds()));
                        SubsLibUtils.setSubscriptions(SubscriptionActivity.this, billingProcessor.isPurchased(SubsUtils.getIdRemoveAds()));
                    }
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }
        });
        // Starts the billing connection; results come back only through the handler above.
        billingProcessor.initialize();
    }

    /**
     * Each label is built as "(~ " plus the formatted priceValue plus the currency code with no
     * space. For example, in a locale that groups by three, 1234.5 with "USD" gives "(~ 1
     * 234.5USD".
     */
    private void initPriceSubscriptions() {
        try {
            // A null listing makes the field access throw. The catch below only prints it, so the
            // labels from that point on keep their layout text.
            if (billingProcessor != null) {
                SkuDetails mSkuDetailsMonthSubs = this.billingProcessor.getPurchaseListingDetails(SubsUtils.getIdMonth());
                SkuDetails mSkuDetailsYearSubs = this.billingProcessor.getSubscriptionListingDetails(SubsUtils.getIdYear());
                SkuDetails mSkuDetailsOneTime = this.billingProcessor.getPurchaseListingDetails(SubsUtils.getIdOneTime());

                // '.' as decimal separator, space as grouping separator
                NumberFormat formatter = DecimalFormat.getInstance();
                // Only the two separators are overridden; every other symbol keeps the
                // default-locale value.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                symbols.setGroupingSeparator(' ');
                ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);

                tvPriceMonth.setText("(~ " + formatter.format(mSkuDetailsMonthSubs.priceValue).concat(mSkuDetailsMonthSubs.currency));
                tvPriceYear.setText("(~ " + formatter.format(mSkuDetailsYearSubs.priceValue).concat(mSkuDetailsYearSubs.currency));
                tvPriceOneTime.setText("(~ " + formatter.format(mSkuDetailsOneTime.priceValue).concat(mSkuDetailsOneTime.currency));
                // Both per-month labels show the monthly listing price followed by "/Month)", not
                // a price derived from the yearly or one-time listings.
                tvPriceMonthForYear.setText("(~ " + formatter.format(mSkuDetailsMonthSubs.priceValue).concat(mSkuDetailsMonthSubs.currency) + "/Month)");
                tvPriceMonthForOneTime.setText("(~ " + formatter.format(mSkuDetailsMonthSubs.priceValue).concat(mSkuDetailsMonthSubs.currency) + "/Month)");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The restart is delegated to SubsUtils, so the flags saved just before take effect in a fresh
     * start.
     */
    private void refreshApp() {
        SubsUtils.doRestart(this);
    }

    private void initEvent() {
        imgExitScreen.setOnClickListener(this);
        lnMonth.setOnClickListener(this);
        lnYear.setOnClickListener(this);
        lnOneTime.setOnClickListener(this);
        lnContinue.setOnClickListener(this);
    }

    /**
     * Tapping a plan row both records it in position and immediately launches the billing flow for
     * it. It then highlights that row and its checkbox and resets the other two. Monthly and
     * yearly go through subscribe, one-time through purchase.
     */
    @Override
    public void onClick(View view) {
        if (view == imgExitScreen) {
            finish();
        } else if (view == lnMonth) {
            position = 0;
            if (billingProcessor != null) {
                billingProcessor.subscribe(this, SubsUtils.getIdMonth());
            }
            lnMonth.setBackgroundResource(R.drawable.bg_selected_year);
            lnYear.setBackgroundResource(R.drawable.bg_item_subs);
            lnOneTime.setBackgroundResource(R.drawable.bg_item_subs);

            imgSelectMonth.setImageResource(R.drawable.ic_cb_enable);
            imgSelectYear.setImageResource(R.drawable.img_checkbox_subs);
            imgSelectOneTime.setImageResource(R.drawable.img_checkbox_subs);
        } else if (view == lnYear) {
            position = 1;
            if (billingProcessor != null) {
                billingProcessor.subscribe(this, SubsUtils.getIdYear());
            }
            lnMonth.setBackgroundResource(R.drawable.bg_item_subs);
            lnYear.setBackgroundResource(R.drawable.bg_selected_year);
            lnOneTime.setBackgroundResource(R.drawable.bg_item_subs);

            imgSelectMonth.setImageResource(R.drawable.img_checkbox_subs);
            imgSelectYear.setImageResource(R.drawable.ic_cb_enable);
            imgSelectOneTime.setImageResource(R.drawable.img_checkbox_subs);
        } else if (view == lnOneTime) {
            position = 2;
            if (billingProcessor != null) {
                billingProcessor.purchase(this, SubsUtils.getIdOneTime());
            }

            lnMonth.setBackgroundResource(R.drawable.bg_item_subs);
            lnYear.setBackgroundResource(R.drawable.bg_item_subs);
            lnOneTime.setBackgroundResource(R.drawable.bg_selected_year);

            imgSelectMonth.setImageResource(R.drawable.img_checkbox_subs);
            imgSelectYear.setImageResource(R.drawable.img_checkbox_subs);
            imgSelectOneTime.setImageResource(R.drawable.ic_cb_enable);
        } else if (view == lnContinue) {
            // Continue repeats the launch for whichever row was last tapped; any other position
            // value falls through with no action.
            switch (position) {
                case 0:
                    if (billingProcessor != null) {
                        billingProcessor.subscribe(this, SubsUtils.getIdMonth());
                    }
                    break;
                case 1:
                    if (billingProcessor != null) {
                        billingProcessor.subscribe(this, SubsUtils.getIdYear());
                    }
                    break;
                case 2:
                    if (billingProcessor != null) {
                        billingProcessor.purchase(this, SubsUtils.getIdOneTime());
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the processor's billing connection before the activity is torn down; the null
        // check covers a destroy that comes before initPurchase ran.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
