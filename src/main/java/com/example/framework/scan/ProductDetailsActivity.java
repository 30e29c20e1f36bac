/*
 * Turns the "product_data" extra into a JSONObject and fills six labels from its name, barcode,
 * brand, spec, price and company keys. Bad or absent data never stops the screen: it falls back to
 * an empty object, so the labels show the placeholder.
 */
package com.example.framework.scan;

import app.click.GenericClickListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import org.json.JSONObject;

/**
 * Shows the product found by the barcode lookup. "product_data" carries the lookup answer's data
 * object as JSON text (DispatchRunnable 5).
 */
public class ProductDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ScreenHelper.applyStatusBar(this);

        JSONObject product;
        try {
            String json = getIntent().getStringExtra("product_data");
            // A missing extra is parsed as "{}", so every label below shows the placeholder.
            product = new JSONObject(json == null ? "{}" : json);
        } catch (Exception exception) {
            // Text that is not valid JSON also ends here, leaving an empty object.
            product = new JSONObject();
        }
        // optString returns "" for an absent key, and showField turns "" into the placeholder
        // text.
        showField(R.id.tv_product_name, product.optString("name"));
        showField(R.id.tv_product_barcode, product.optString("barcode"));
        showField(R.id.tv_product_brand, product.optString("brand"));
        showField(R.id.tv_product_spec, product.optString("spec"));
        showField(R.id.tv_product_price, product.optString("price"));
        showField(R.id.tv_product_company, product.optString("company"));

        findViewById(R.id.tv_close).setOnClickListener(new GenericClickListener(2, this));
    }

    /**
     * A field the answer leaves out or empty shows a placeholder.
     */
    public final void showField(int id, String value) {
        ((TextView) findViewById(id)).setText(value.isEmpty() ? getString(R.string.product_field_empty) : value);
    }
}
