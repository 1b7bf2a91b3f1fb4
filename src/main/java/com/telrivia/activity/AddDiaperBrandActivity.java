/*
 * Lets the user pick one brand from a list passed in by the caller, or type a new one, and returns
 * the choice as the activity result on leaving. onCreate binds the views, then initData reads the
 * intent and sorts the brands by name length into three lists. initView then gives each list its
 * own grid adapter with 4, 3 or 2 columns, so initData must run first. The three grid listeners,
 * the add-brand dialog and onBackPressed share chosenBrand, brandSource and hasModify. Both the
 * back arrow and the OK text leave through onBackPressed, which reports those three values.
 */
package com.telrivia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.adapter.DiaperBrandAdapter;
import com.telrivia.http.HttpModelImpl;
import com.tool.DisplayUtils;
import com.tool.utils;

import core.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AddDiaperBrandActivity extends BaseActivity {
    /**
     * Maximum number of characters the add-brand dialog's EditText accepts, enforced there by an
     * InputFilter.LengthFilter.
     */
    private static final int LIMIT_BRAND_NAME_LENGTH = 20;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView_chosenBrand)
    TextView textViewChosenBrand;
    DiaperBrandAdapter shortBrandAdapter;
    DiaperBrandAdapter mediumBrandAdapter;
    DiaperBrandAdapter longBrandAdapter;
    @BindView(R.id.recyclerView_4_items_a_row)
    RecyclerView recyclerView4ItemsARow;
    @BindView(R.id.recyclerView_3_items_a_row)
    RecyclerView recyclerView3ItemsARow;
    @BindView(R.id.recyclerView_2_items_a_row)
    RecyclerView recyclerView2ItemsARow;

    /**
     * Brands of up to 3, 4 to 6, and 7 or more characters, filled by classifyBrand and shown in
     * the 4-, 3- and 2-column grids.
     */
    List<String> shortBrands;
    List<String> mediumBrands;
    List<String> longBrands;
    /**
     * Current choice, shown in textViewChosenBrand and returned under "chosenBrand"; it can stay
     * null when the caller passes neither brand extra, and is "" after a selection is cleared.
     */
    String chosenBrand;
    /**
     * Where chosenBrand came from, returned as "brandFrom": 1 for the "chosenBrand" extra or a
     * grid pick, 2 for the "addBrand" extra or the add dialog, 0 when the starting intent had
     * neither.
     */
    int brandSource;

    /**
     * Starts false and is set by every grid pick, clearing and dialog entry, so the caller can
     * tell a change from simply leaving.
     */
    boolean hasModify;
    /**
     * Kept so a second tap on the add button and onDestroy can dismiss the dialog already showing.
     */
    AlertDialog addBrandDialog;

    private void initData() {
        new HttpModelImpl();
        shortBrands = new ArrayList<>();
        mediumBrands = new ArrayList<>();
        longBrands = new ArrayList<>();

        List<String> allBrands = getIntent().getStringArrayListExtra("allDiaperBrands");
        getIntent().getStringExtra("mac");
        chosenBrand = getIntent().getStringExtra("chosenBrand");
        brandSource = 1;
        hasModify = false;
        // A missing or empty "chosenBrand" extra falls back to the "addBrand" extra and marks the
        // source as 2.
        if (chosenBrand == null || chosenBrand.equals("") ) {
            chosenBrand = getIntent().getStringExtra("addBrand");
            brandSource = 2;
        }
        // Neither extra gave a name, so the source is 0; chosenBrand may now be null or "".
        if (chosenBrand == null || chosenBrand.equals("")) {
            brandSource = 0;
        }
        // Without the "allDiaperBrands" extra all three lists stay empty and the grids show
        // nothing.
        if (allBrands != null) {
            for (String s : allBrands) {
                classifyBrand(s);
            }
        }

        shortBrandAdapter = new DiaperBrandAdapter();
        mediumBrandAdapter = new DiaperBrandAdapter();
        longBrandAdapter = new DiaperBrandAdapter();

    }

    // Sorts brands by name length into the 4-, 3- and 2-column grids
    private void classifyBrand(String brand) {
        // Lengths 0 to 3 go to short, 4 to 6 to medium, 7 and up to long; a 6-letter name fails
        // this test and lands in mediumBrands, while a 7-letter one falls through to longBrands.
        if (brand.length() <= 3) {
            shortBrands.add(brand);
        } else if (brand.length() <= 6) {
            mediumBrands.add(brand);
        } else {
            longBrands.add(brand);
        }
    }

    public void initView() {
        setSupportActionBar(toolbar);
        // The up arrow is routed to onBackPressed below, so leaving this way still sets the
        // result.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView4ItemsARow.setAdapter(shortBrandAdapter);
        recyclerView3ItemsARow.setAdapter(mediumBrandAdapter);
        recyclerView2ItemsARow.setAdapter(longBrandAdapter);
        recyclerView4ItemsARow.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView3ItemsARow.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2ItemsARow.setLayoutManager(new GridLayoutManager(this, 2));

        // Each adapter gets only its own list but the same chosenBrand, so whichever grid holds
        // the current brand can show it as selected.
        shortBrandAdapter.setBrands(shortBrands, chosenBrand);
        mediumBrandAdapter.setBrands(mediumBrands, chosenBrand);
        longBrandAdapter.setBrands(longBrands, chosenBrand);

        // A pick in one grid clears the other two, keeping at most one selected brand across all
        // three grids; the medium and long listeners below do the same for their own two siblings.
        shortBrandAdapter.setListener(new DiaperBrandAdapter.OnBrandSelectListener() {
            @Override
            public void onBrandSelected(String brand) {
                mediumBrandAdapter.clearSelection();
                longBrandAdapter.clearSelection();
                chosenBrand = brand;
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText(brand);
            }

            @Override
            public void onSelectionCleared() {
                // Clearing stores "" rather than null, still with source 1, and counts as a
                // change.
                chosenBrand = "";
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText("");
            }
        });

        mediumBrandAdapter.setListener(new DiaperBrandAdapter.OnBrandSelectListener() {
            @Override
            public void onBrandSelected(String brand) {
                shortBrandAdapter.clearSelection();
                longBrandAdapter.clearSelection();
                chosenBrand = brand;
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText(brand);
            }

            @Override
            public void onSelectionCleared() {
                chosenBrand = "";
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText("");
            }
        });

        longBrandAdapter.setListener(new DiaperBrandAdapter.OnBrandSelectListener() {
            @Override
            public void onBrandSelected(String brand) {
                mediumBrandAdapter.clearSelection();
                shortBrandAdapter.clearSelection();
                chosenBrand = brand;
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText(brand);
            }

            @Override
            public void onSelectionCleared() {
                chosenBrand = "";
                brandSource = 1;
                hasModify = true;
                textViewChosenBrand.setText("");
            }
        });
        // Guards the case where neither intent extra supplied a brand.
        if (chosenBrand != null) {
            textViewChosenBrand.setText(chosenBrand);
        }

    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even when nothing changed; the caller reads hasModify to
        // decide. It must be set before super.onBackPressed, which finishes the activity.
        Intent data = new Intent();
        data.putExtra("brandFrom", brandSource);
        data.putExtra("chosenBrand", chosenBrand);
        data.putExtra("hasModify", hasModify);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initData and initView, because initView uses the bound toolbar,
        // grids and text view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diaper_brand);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick({R.id.textView_ok, R.id.button_add_brand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_add_brand:
                // Only one add-brand dialog is kept at a time; a previous one is dismissed before
                // the field is replaced.
                if (addBrandDialog != null) {
                    addBrandDialog.dismiss();
                }
                View dialogView = getLayoutInflater()
                        .inflate(R.layout.dialog_add_diaper_brand, null);
                // Fixed size of 315 by 166 dp, converted to pixels for the current screen density.
                dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                        DisplayUtils.dipToPx(this, 315),
                        DisplayUtils.dipToPx(this, 166)));
                EditText editText = dialogView.findViewById(R.id.editText);
                // The filters run in order on each insertion: the length filter caps the text at
                // 20 characters, then the second one rejects illegal characters and spaces.
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(LIMIT_BRAND_NAME_LENGTH),
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                utils u = new utils();
                                if (u.containsIllegalCharacters(source)) {
                                    return "";
                                }
                                if (source.toString().contains(" ")) {
                                    return "";
                                }
                                return null;
                            }
                        }
                });
                // Not cancelable, so it closes only through OK or Cancel; Cancel leaves all state
                // untouched.
                addBrandDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // This local shadows the field, which is written through
                                // AddDiaperBrandActivity.this below.
                                String chosenBrand = editText.getText().toString();
                                // The typed brand is applied only when a user session exists and
                                // the text is not empty; otherwise OK just closes the dialog.
                                if (UserSession.getInstance().getUser() != null) {
                                    if (chosenBrand != null && !chosenBrand.equals("")) {
                                        AddDiaperBrandActivity.this.chosenBrand = chosenBrand;
                                        textViewChosenBrand.setText(chosenBrand);
                                        brandSource = 2;
                                        hasModify = true;

                                        // A typed brand replaces any grid pick, so all three grid
                                        // selections are cleared.
                                        longBrandAdapter.clearSelection();
                                        mediumBrandAdapter.clearSelection();
                                        shortBrandAdapter.clearSelection();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                addBrandDialog.show();
                break;
            case R.id.textView_ok:
                // The OK text leaves the same way as back, so the result is set on either path.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so its window does not outlive the destroyed activity.
        if (addBrandDialog != null) {
            addBrandDialog.dismiss();
        }
    }
}
