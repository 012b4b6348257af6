/*
 * Shows one page of a three-page introduction inside a dialog owned by the caller, using either
 * the announcement texts and pictures or the invitation ones. newInstance puts the page index and
 * version in the arguments and sets the host dialog and listener directly on the fields. onCreate
 * reads the two ints back, and onCreateView fills the title, body, picture and button from them.
 * Pages 0 and 1 hide the button and page 2 shows it. Pressing it either posts a purchase through
 * DataWebService or calls the listener directly, then dismisses the host dialog.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.home.HomeDialogs;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Local_Sku_helper;
import es.solnobex.friloves.utils.StartPayment;
import es.solnobex.friloves.utils.Utils;

public class AnounceFragment extends Fragment {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.image_announce)
    ImageView imageAnnounce;
    @BindView(R.id.text_body)
    TextView textBody;
    @BindView(R.id.button_start_anounce)
    Button buttonStartAnounce;

    private int page;
    private Context context;
    private LinearLayout.LayoutParams params;
    /**
     * Host dialog that holds the pages. The button does nothing while it is null, because every
     * step of the click handler sits inside that null check.
     */
    Dialog dialogMe;
    /**
     * Each page holds the listener given to its own newInstance call.
     */
    OnBoardingFinished onBoardingFinished;
    private Dialog dialogPlan;
    int version;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Values for version: 0 picks the announcement content and 1 the invitation content. Any other
     * version leaves the title, body and picture as inflated.
     */
    public static final int TYPE_ANNOUNCEMENT = 0;
    public static final int TYPE_INVITE_TO = 1;

    public void setDialogMe(Dialog dialogMe) {
        this.dialogMe = dialogMe;
    }


    /**
     * page is a 0-based index, and only 0, 1 and 2 have content. dialog and listener go on the
     * instance rather than into the Bundle, so the arguments hold only page and version.
     */
    public static AnounceFragment newInstance(int page, int version, Dialog dialog, OnBoardingFinished listener) {
        AnounceFragment fragment = new AnounceFragment();
        Bundle b = new Bundle();
        b.putInt("someInt", page);
        b.putInt("Int_Version", version);
        fragment.setArguments(b);
        fragment.setDialogMe(dialog);
        fragment.onBoardingFinished = listener;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to 0, which is the first page of the announcement version.
        page = getArguments().getInt("someInt", 0);
        version = getArguments().getInt("Int_Version", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anounce_dialog, container, false);
        ButterKnife.bind(this, view);
        // Kept for the drawables below and for the progress dialog the click handler opens.
        context = getActivity();

        Log.e("CURRENT", "onCreateView: " + page);

        // A new LayoutParams is made on each call. Each page sets its margins, but only the
        // announcement version applies them to the body text.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For the announcement version, the pay-type preference is set to "invites" before
        // postMakeBuy is called. Its callback then clears the preference and calls the listener,
        // whatever code1 and message hold. The invitation version makes no request and calls the
        // listener at once.
        buttonStartAnounce.setOnClickListener(view1 -> {
            if (dialogMe != null) {
                if (version == TYPE_ANNOUNCEMENT) {
                    new AppPreferences().setTypePaySelected("invites");
                    Dialog dialog = Utils.showProgressDialog(context, "Anunciándose");
                    DataWebService dataWebService = new DataWebService();
                    dataWebService.postMakeBuy(appPreferences.getPaymentType(), "", "", (code1, message) -> {
                        dialog.dismiss();
                        appPreferences.setTypePaySelected(null);
                        onBoardingFinished.onBoardingFinished(dialogPlan);
                    });

                } else {
                    onBoardingFinished.onBoardingFinished(dialogPlan);
                }
                // Runs right after postMakeBuy returns, not inside its callback.
                dialogMe.dismiss();

            }
        });

        // Pages 0 and 1 give the body a 50 bottom margin, and page 2 uses 50 at both top and
        // bottom. Page values other than 0 to 2 leave the views as inflated; only the click
        // handler is set.
        switch (page) {

            case 0:
                buttonStartAnounce.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 50);
                if (version == TYPE_ANNOUNCEMENT) {
                    textTitle.setText(getString(R.string.announce));
                    textBody.setText(getString(R.string.anunciate_body_page1));
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_1));
                    imageAnnounce.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    textBody.setLayoutParams(params);
                } else if (version == TYPE_INVITE_TO) {
                    textTitle.setText(getString(R.string.title_home_invitation));
                    textBody.setText(R.string.invitate_body_page1);
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_invito_a_1));
                    imageAnnounce.setScaleType(ImageView.ScaleType.FIT_END);
                }

                break;

            case 1:
                buttonStartAnounce.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 50);
                if (version == TYPE_ANNOUNCEMENT) {
                    textTitle.setText(getString(R.string.announce));
                    textBody.setText(getString(R.string.anunciate_body_page2));
                    textBody.setLayoutParams(params);
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_2));
                } else if (version == TYPE_INVITE_TO) {
                    textBody.setText(R.string.invitate_body_page2);
                    textTitle.setText(R.string.title_home_invitation);
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_invito_a_2));
                    imageAnnounce.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The button is hidden on this page. Page 2 sets its own label before showing
                    // it.
                    buttonStartAnounce.setText(context.getString(R.string.begin_announce));
                }
                break;

            case 2:
                buttonStartAnounce.setVisibility(View.VISIBLE);
                params.setMargins(0, 50, 0, 50);
                if (version == TYPE_ANNOUNCEMENT) {
                    textTitle.setText(getString(R.string.announce));
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart));
                    textBody.setLayoutParams(params);
                    textBody.setText(R.string.anunciate_body_page3);
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_3));

                } else if (version == TYPE_INVITE_TO) {
                    textBody.setText(R.string.invitate_body_page3);
                    textTitle.setText(R.string.title_home_invitation);
                    imageAnnounce.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ilus_invito_a_3));
                    imageAnnounce.setScaleType(ImageView.ScaleType.FIT_START);
                    buttonStartAnounce.setText(context.getString(R.string.begin_search));
                }

                break;
        }
        return view;
    }

    /**
     * Stores the plan dialog in dialogPlan, the value later passed to the listener. The product
     * callback maps productType to a pay type: 0 and 2 give "invites", 1 gives "knocks" and 3
     * gives "views". Other values leave the preference unchanged. The SKU for productIndex and
     * productType is then bought through StartPayment.
     */
    private void showTypeAnnouncement() {
        dialogPlan = HomeDialogs.dialog_buy_visitPlan_innap(context, context.getString(R.string.dialog_buy_announcement),
                ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_3)
                , ContextCompat.getDrawable(context, R.drawable.modal_header_fullblue), 2, (productIndex, productType) -> {
                    switch (productType) {
                        case 0:
                        case 2:
                            new AppPreferences().setTypePaySelected("invites");
                            break;
                        case 1:
                            new AppPreferences().setTypePaySelected("knocks");
                            break;
                        case 3:
                            new AppPreferences().setTypePaySelected("views");
                            break;
                    }
                    String sku = Local_Sku_helper.getSku(productIndex, productType);
                    StartPayment.setupPurchase(context, sku);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives dialogPlan when the page-2 button is pressed. dialogPlan is assigned only in
     * showTypeAnnouncement, so it is null until that method has run.
     */
    public interface OnBoardingFinished {
        void onBoardingFinished(Dialog dialog);
    }
}
