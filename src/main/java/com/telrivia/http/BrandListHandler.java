/*
 * Reads a brand-list reply and hands the callback three things: the list of preinstalled brands,
 * the user's customized brand and the user's chosen brand. The call is posted to
 * model.mainHandler. Every failure path passes null for all three, so a callback must test the
 * success flag before touching them. R.string.fail is reported only when "result" is present but
 * is not "suceed". A missing key anywhere is treated like a network error.
 */
package com.telrivia.http;

import com.telrivia.R;
import com.tool.HttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrandListHandler implements HttpManager.ResultCallback {

    final HttpModelImpl model;
    final ServerApi.StringListCallback callback;

    BrandListHandler(HttpModelImpl model, ServerApi.StringListCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {

        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String result2 = jsonObject.getString("result");

                if (result2.equals("suceed")) {
                    // These empty defaults never reach the callback, because a failed read below
                    // jumps to the catch before the success task is built.
                    String customBrand = "";
                    String chosenBrand = "";
                    List brands = new ArrayList();

                    // Any missing key, whether "preinstallBrands", "userCustomizeBrand" or
                    // "userChosenBrand", throws JSONException. That discards the whole reply, so
                    // no partial list is ever delivered.
                    JSONArray jsonArray = jsonObject.getJSONArray("preinstallBrands");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        brands.add(jsonArray.getString(i));
                    }

                    customBrand = jsonObject.getString("userCustomizeBrand");
                    chosenBrand = jsonObject.getString("userChosenBrand");

                    // The list keeps the array order. For example, ["A","B"] arrives as a
                    // two-element list with "A" first, and an empty array gives an empty list
                    // rather than null.
                    model.mainHandler.post(new BrandListSuccessTask(brands, customBrand, chosenBrand));

                } else {
                    model.mainHandler.post(new BrandListFailTask());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.mainHandler.post(new BrandListParseErrorTask());
            }
        } else {
            model.mainHandler.post(new BrandListNetworkErrorTask());
        }
    }

    class BrandListSuccessTask implements Runnable {

        private final List brands;
        private final String customBrand;
        private final String chosenBrand;

        public BrandListSuccessTask(List brands, String customBrand, String chosenBrand) {
            this.brands = brands;
            this.customBrand = customBrand;
            this.chosenBrand = chosenBrand;
        }


        @Override
        public void run() {
            callback.onResult(true, brands, customBrand, chosenBrand, "");
        }

    }

    class BrandListFailTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, null, null, null, model.context.getString(R.string.fail));
        }

    }

    class BrandListParseErrorTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, null, null, null, model.context.getString(R.string.networkerror));
        }

    }

    class BrandListNetworkErrorTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, null, null, null, model.context.getString(R.string.networkerror));
        }

    }
}
