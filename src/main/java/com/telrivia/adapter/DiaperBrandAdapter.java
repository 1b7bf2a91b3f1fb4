/*
 * Lists brand names with at most one selection, matched by equals against selectedBrand at bind
 * time. Tapping an unselected row makes it the selection and reports onBrandSelected. Tapping the
 * selected row clears the selection and reports onSelectionCleared. Every change redraws all rows.
 * clearSelection and setBrands change the selection without calling the listener.
 */
package com.telrivia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;

import java.util.List;

public class DiaperBrandAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    OnBrandSelectListener listener;
    List<String> brands;
    /**
     * Null means no brand is selected. If the list holds the same name twice, every matching row
     * is highlighted.
     */
    String selectedBrand;

    public interface OnBrandSelectListener{
        public void onBrandSelected (String brand);
        public void onSelectionCleared ();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView brandText;
        public BrandViewHolder(View itemView) {
            super(itemView);
            brandText = itemView.findViewById(R.id.textView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads a null list.
        if (brands == null)
            return 0;
        else
            return brands.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diaper_brand_list, parent, false);
        // 实例化viewholder
        BrandViewHolder viewHolder = new BrandViewHolder(v);
        return viewHolder;
    }

    /**
     * 清除 已选品牌
     */
    public void clearSelection(){
        // Clears the selection and redraws, without calling onSelectionCleared.
        selectedBrand = null;
        notifyDataSetChanged();
    }

    public void setBrands (List<String> brands, String selectedBrand) {
        this.brands = brands;
        this.selectedBrand = selectedBrand;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BrandViewHolder brandViewHolder = (BrandViewHolder)holder;
        brandViewHolder.brandText.setText(brands.get(position));
        // A selected row gets white text and the checked background. Every other row gets the
        // unchecked look, so recycled holders do not keep a stale highlight.
        if (selectedBrand != null && selectedBrand.equals(brands.get(position))) {
            brandViewHolder.brandText.setTextColor(Color.parseColor("#ffffff"));
            brandViewHolder.itemView.setBackgroundResource(R.drawable.shape_diaper_list_item_checked);
            // Each bind replaces the click listener. Here a tap toggles the row off and reports
            // the cleared selection.
            brandViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedBrand = null;
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onSelectionCleared();
                    }
                }
            });
        } else {
            brandViewHolder.brandText.setTextColor(Color.parseColor("#333333"));
            brandViewHolder.itemView.setBackgroundResource(R.drawable.shape_diaper_list_item_unchecked);
            brandViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. The redraw that follows rebinds all
                    // rows with fresh positions and listeners.
                    selectedBrand = brands.get(position);
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onBrandSelected(brands.get(position));
                    }
                }
            });
        }
    }

    public void setListener (OnBrandSelectListener listener) {
        this.listener = listener;
    }
}
