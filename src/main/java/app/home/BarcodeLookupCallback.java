package app.home;

import app.ui.listeners.DispatchRunnable;

import org.json.JSONObject;

/**
 * Turns the barcode API's answer into the step the home screen takes: DispatchRunnable 5 opens
 * the product details with the answer's data object, DispatchRunnable 4 toasts a message. Both
 * dismiss the loading dialog.
 */
public final class BarcodeLookupCallback {

    public final HomeFragment fragment;

    public BarcodeLookupCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A successful answer is {"code":1,"msg":"ok","data":{...}}. Any other code, or a missing data
     * object, shows the API's msg; an answer that is not JSON shows a fixed text.
     */
    public DispatchRunnable onResult(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject product = root.optJSONObject("data");
            if (root.optInt("code", 0) == 1 && product != null) {
                return new DispatchRunnable(5, this, product);
            }
            String message = root.optString("msg");
            return new DispatchRunnable(4, this, message.isEmpty() ? "未查询到商品信息" : message);
        } catch (Exception exception) {
            return new DispatchRunnable(4, this, "商品信息解析失败");
        }
    }
}
