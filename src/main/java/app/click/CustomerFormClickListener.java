/*
 * Handles the customer form's buttons: code 0 closes the form, and any other code checks the form
 * and sends it on. The checks run in order: a feedback type must be picked, then the trimmed phone
 * text must fully match the activity's PHONE_PATTERN. The first failure shows a short toast and
 * stops. On success the picked radio button's label and the phone go to the customer screen as the
 * extras feedback_type and phone.
 */
package app.click;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import app.launch.guard.ClickTracker;

import com.example.framework.customer.CustomerActivity;
import com.example.framework.customer.CustomerFormActivity;
import com.ysjfr.dmfllq.R;

public final class CustomerFormClickListener implements View.OnClickListener {

    public final int action;

    public final CustomerFormActivity activity;

    public CustomerFormClickListener(final CustomerFormActivity customerFormActivity, final int n) {
        this.action = n;
        this.activity = customerFormActivity;
    }

    @Override
    public final void onClick(final View view) {
        final CustomerFormActivity activity = this.activity;
        switch (this.action) {
            default: {
                final CustomerFormActivity customerFormActivity = activity;
                ClickTracker.track(view);
                final int checkedRadioButtonId = customerFormActivity.feedbackTypeGroup.getCheckedRadioButtonId();
                // RadioGroup returns -1 when nothing is checked, so this check must come before
                // the id is used for findViewById below.
                if (checkedRadioButtonId == -1) {
                    Toast.makeText(customerFormActivity, R.string.customer_type_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Trimmed so leading or trailing spaces neither fail the match nor reach the next
                // screen.
                final String trim = customerFormActivity.phoneInput.getText().toString().trim();
                // matches() requires the whole string to fit the pattern, not just part of it.
                if (!CustomerFormActivity.PHONE_PATTERN.matcher(trim).matches()) {
                    Toast.makeText(customerFormActivity, R.string.customer_phone_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                final RadioButton selectedView = (RadioButton) customerFormActivity.findViewById(checkedRadioButtonId);
                final Intent intent = new Intent(customerFormActivity, CustomerActivity.class);
                intent.putExtra("feedback_type", selectedView.getText().toString());
                intent.putExtra("phone", trim);
                customerFormActivity.startActivity(intent);
                return;
            }
            case 0: {
                final CustomerFormActivity customerFormActivity2 = activity;
                ClickTracker.track(view);
                customerFormActivity2.finish();
                return;
            }
        }
    }
}
