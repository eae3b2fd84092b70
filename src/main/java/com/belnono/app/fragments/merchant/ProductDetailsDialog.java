/*
 * Displays one product in a full-screen dialog: its name, description, tax-inclusive price with
 * the company currency, a zoomable main image and a slider of up to five gallery images.
 * showProductDialog stores the product in a static field before showing the dialog. onCreate
 * creates the DatabaseHelper and loads the first company, and onViewCreated later reads both the
 * company and the static product to fill the views. onStart stretches the dialog window to fill
 * the screen and applies the slide animation. The close button dismisses the dialog.
 */
package com.belnono.app.fragments.merchant;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.github.chrisbanes.photoview.PhotoView;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.base.storage.PaymentDialog;
import com.belnono.app.models.Company;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.noorlifeapp.R;
import com.belnono.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsDialog extends DialogFragment {

    /**
     * Static, so it is shared by every instance. Whichever instance builds its view shows the
     * product most recently passed to showProductDialog, and a null value leaves the text and
     * image views at their layout defaults.
     */
    public static Product product;
    /**
     * Created in onCreate and used only by loadCompany to read the stored companies.
     */
    protected DatabaseHelper companyProvider;
    private PaymentDialog sessionManager;
    private Company company;
    private ImageSlider imageSlider;
    private PhotoView productPhoto;
    private ImageView closeButton;
    private TextView nameText, priceText, descriptionText, taxText;
    private List<SpecialPrices> specialPrices = new ArrayList<>();

    public ProductDetailsDialog() {
    }

    /**
     * The product is stored before show is called. show commits a transaction that runs later, so
     * the dialog's view does not yet exist on return and reads the field only when it is created.
     * The tag "order_dialog" names the dialog in the FragmentManager.
     */
    public static ProductDetailsDialog showProductDialog(FragmentManager fragmentManager, Product product) {
        ProductDetailsDialog dialog = new ProductDetailsDialog();
        ProductDetailsDialog.product = product;
        dialog.show(fragmentManager, "order_dialog");
        return dialog;
    }

    /**
     * Keeps the first stored company, or leaves company null when none exist, in which case
     * onViewCreated falls back to its default currency code.
     */
    private void loadCompany() {
        List<Company> companies = this.companyProvider.getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The helper and company are set up here because onViewCreated, which runs after onCreate,
        // reads company.
        this.companyProvider = new DatabaseHelper();
        this.sessionManager = new PaymentDialog(getActivity());
        loadCompany();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        // The layout is inflated without attaching it to the container, and the value returned by
        // the super call is not used.
        return inflater.inflate(R.layout.activity_product_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when no dialog window was created, so the window size and
        // animation are only applied when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        productPhoto = view.findViewById(R.id.photo_view);
        closeButton = view.findViewById(R.id.img_cross);
        taxText = view.findViewById(R.id.txt_w_tax);
        nameText = view.findViewById(R.id.tv_product_name);
        descriptionText = view.findViewById(R.id.tv_product_description);
        priceText = view.findViewById(R.id.tv_product_price);
        imageSlider = view.findViewById(R.id.slider);

        // Literal default currency code. With a company present, its currency code replaces the
        // default, and getCompany_currency must then be non-null.
        String currencyCode = "AED";
        if (company != null) {
            currencyCode = company.getCompany_currency().getCurrencyCode();
        }

        if (product != null) {
            // The main image goes into the zoomable PhotoView, with default_image as the fallback
            // drawable.
            ImageLoader.loadImage(product.getImage_url(), R.drawable.default_image, productPhoto);
            nameText.setText(product.getName());
            descriptionText.setText(product.getDescription());
            // The label joins the fixed prefix with the currency, e.g. "w TAX AED" when no company
            // is stored.
            taxText.setText("w TAX " + currencyCode);
            double productPrice = product.getPrice();
            // Tax is treated as a percentage of the price: price 100 with tax 5 gives 100 + 500 /
            // 100 = 105.0. String concatenation prints the raw double, e.g. "105.0" or "11.5" for
            // price 10 at tax 15, with no rounding or currency formatting.
            double totalPrice = productPrice + ((productPrice * product.getTax()) / 100);
            priceText.setText("" + totalPrice);

            // With a non-empty images list, the slider gets its first five entries at most.
            // Each path is added only when it is non-null, non-empty and contains "http", so the
            // slider can receive an empty list.
            if (product.getImages() != null && product.getImages().size() > 0) {
                // The size checks are mutually exclusive, so setImageList runs exactly once. Each
                // branch copies the first n entries in order, and a list of seven takes the last
                // branch, so its sixth and seventh images never appear.
                if (product.getImages().size() == 1) {
                    List<SlideModel> imageList = new ArrayList<>();
                    // A single image whose path lacks "http", such as a relative path, leaves the
                    // slider with no slides at all.
                    if (product.getImages().get(0).getImagePath() != null && !product.getImages().get(0).getImagePath().isEmpty() && product.getImages().get(0).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(0).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
                }
                if (product.getImages().size() == 2) {
                    List<SlideModel> imageList = new ArrayList<>();
                    if (product.getImages().get(0).getImagePath() != null && !product.getImages().get(0).getImagePath().isEmpty() && product.getImages().get(0).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(0).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(1).getImagePath() != null && !product.getImages().get(1).getImagePath().isEmpty() && product.getImages().get(1).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(1).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
                }
                if (product.getImages().size() == 3) {
                    List<SlideModel> imageList = new ArrayList<>();
                    if (product.getImages().get(0).getImagePath() != null && !product.getImages().get(0).getImagePath().isEmpty() && product.getImages().get(0).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(0).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(1).getImagePath() != null && !product.getImages().get(1).getImagePath().isEmpty() && product.getImages().get(1).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(1).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(2).getImagePath() != null && !product.getImages().get(2).getImagePath().isEmpty() && product.getImages().get(2).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(2).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
                }
                if (product.getImages().size() == 4) {
                    List<SlideModel> imageList = new ArrayList<>();
                    if (product.getImages().get(0).getImagePath() != null && !product.getImages().get(0).getImagePath().isEmpty() && product.getImages().get(0).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(0).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(1).getImagePath() != null && !product.getImages().get(1).getImagePath().isEmpty() && product.getImages().get(1).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(1).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(2).getImagePath() != null && !product.getImages().get(2).getImagePath().isEmpty() && product.getImages().get(2).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(2).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(3).getImagePath() != null && !product.getImages().get(3).getImagePath().isEmpty() && product.getImages().get(3).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(3).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
                }
                if (product.getImages().size() >= 5) {
                    List<SlideModel> imageList = new ArrayList<>();
                    if (product.getImages().get(0).getImagePath() != null && !product.getImages().get(0).getImagePath().isEmpty() && product.getImages().get(0).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(0).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(1).getImagePath() != null && !product.getImages().get(1).getImagePath().isEmpty() && product.getImages().get(1).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(1).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(2).getImagePath() != null && !product.getImages().get(2).getImagePath().isEmpty() && product.getImages().get(2).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(2).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(3).getImagePath() != null && !product.getImages().get(3).getImagePath().isEmpty() && product.getImages().get(3).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(3).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    if (product.getImages().get(4).getImagePath() != null && !product.getImages().get(4).getImagePath().isEmpty() && product.getImages().get(4).getImagePath().contains("http")) {
                        imageList.add(new SlideModel(product.getImages().get(4).getImagePath(), ScaleTypes.CENTER_INSIDE));
                    }
                    imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
                }
            } else {
                // With a null or empty images list, the main image URL is tested against the same
                // rules. If it fails, the bundled default_image is used instead, so this branch
                // always gives the slider exactly one slide.
                List<SlideModel> imageList = new ArrayList<>();
                if (product.getImage_url() != null && !product.getImage_url().isEmpty() && product.getImage_url().contains("http")) {
                    imageList.add(new SlideModel(product.getImage_url(), ScaleTypes.CENTER_INSIDE));
                } else {
                    imageList.add(new SlideModel(R.drawable.default_image, ScaleTypes.CENTER_INSIDE));
                }
                imageSlider.setImageList(imageList, ScaleTypes.CENTER_INSIDE);
            }
        }

        // The close button is wired up even when product is null, so the dialog can always be
        // dismissed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
