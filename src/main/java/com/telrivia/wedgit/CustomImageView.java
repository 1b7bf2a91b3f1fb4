/*
 * Lays out up to four images, either as one full-size view or in quarter cells of a two-by-two
 * grid. setImagesData trims the list, adds or removes child views so their count follows the list,
 * stores the list and requests layout. On each layout, layoutImages positions every child, asks
 * the adapter to display its item and wires its click to the listener. Image views come from the
 * adapter and are cached by position for reuse, so the adapter must be set before data that needs
 * new views. Otherwise the call returns before adding the views or storing the list.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomImageView extends ViewGroup {

    /**
     * Last sizes computed by onMeasure; layoutImages reads them to place the children.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Gap in pixels kept at the outer edges and between grid cells; setPadding replaces it.
     */
    private int imagePadding = 1;
    //最多展示4张图片
    private static int maxImages = 4;

    private ImageAdapter adapter;
    private List<?> images;
    private OnImageClickListener listener;

    /**
     * Views created by the adapter, indexed by position; views removed from the group stay here
     * and are handed back when the list grows again.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the cached view for a position, or asks the adapter for a new one and appends it;
     * returns null when a new view is needed but no adapter is set.
     */
    private ImageView obtainImageView(int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        } else {
            if (adapter != null) {
                // The adapter's view is cast, so the adapter must return an ImageView.
                ImageView imageView = (ImageView) adapter.createImageView(getContext());
                imageViews.add(imageView);
                return imageView;
            } else {
                return null;
            }
        }
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at 200 and UNSPECIFIED gives 200; for example
     * AT_MOST 150 gives 150 and AT_MOST 500 gives 200.
     */
    private int measureSize(int measureSpec) {
        int size, mode;
        mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                // maximum size used for WRAP_CONTENT
                return Math.min(200, size);
            case MeasureSpec.UNSPECIFIED:
            default:
                return 200;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutImages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setAdapter(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List imagesData) {
        // A null or empty list only hides the view; the existing children and the stored list are
        // left as they were.
        if (imagesData == null || imagesData.isEmpty()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            //不显示maxImages张以外的图片
            if (maxImages > 0 && imagesData.size() > maxImages) {
                // The result is a copy of the first maxImages items of the caller's list.
                imagesData = new ArrayList<>(imagesData.subList(0, maxImages));
            }

            int[] size = computeGridSize(imagesData.size());
            int rows = size[0];//宫格行数
            int columns = size[1];//宫格列数

            //images为原来的集合，imagesData为现在的集合
            final List webImages = this.images;
            // The first call adds a view for every item; later calls only add or remove the
            // difference in size, e.g. going from 4 items to 2 removes children 2 and 3, while
            // going from 2 to 3 adds the view for position 2.
            if (webImages == null) {
                for (int i = 0; i < imagesData.size(); i++) {
                    ImageView imageView = obtainImageView(i);
                    if (imageView == null) {
                        return;
                    }
                    addView(imageView, generateDefaultLayoutParams());
                }
            } else {
                int originalSize = webImages.size();
                int currentSize = imagesData.size();
                if (originalSize > currentSize) {
                    // Views removed here stay in imageViews, so obtainImageView reuses them later.
                    removeViews(currentSize, originalSize - currentSize);
                } else if (originalSize < currentSize) {
                    for (int i = originalSize; i < currentSize; i++) {
                        ImageView imageView = obtainImageView(i);
                        if (imageView == null) {
                            return;
                        }
                        addView(imageView, generateDefaultLayoutParams());
                    }
                }
            }
            // Stored only after the children match the list size, so layoutImages can fetch child
            // i for each item i.
            this.images = imagesData;
            requestLayout();
        }
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }


    public void setPadding(int padding) {
        imagePadding = padding;
    }

    private static int[] computeGridSize(int count) {
        int rows;
        int cols;
        if (count < 3) {
            rows = 1;
            cols = count;
        } else {
            rows = 2;
            cols = 2;
        }
        return new int[]{rows, cols};
    }

    /**
     * Does nothing until a list has been stored; each item i is drawn into child i, so the child
     * count must be at least the list size.
     */
    private void layoutImages() {
        List<?> images = this.images;
        if (images == null) {
            return;
        }
        int imageSize = images.size();
        for (int i = 0; i < imageSize; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (adapter != null) {
                adapter.displayImage(getContext(), imageView, images.get(i));
            }
            final int position = i;
            // The listener is rebuilt on every layout pass and captures the index, so the callback
            // reports the item's position.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("CustomImageView", "onClick: " + position);
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });

            final int left = imagePadding;
            final int right = measuredWidth - imagePadding;
            final int top = imagePadding;
            final int bottom = measuredHeight - imagePadding;
            // With width 200 and padding 1: halfWidth is 199 / 2 = 99 and middleWidth is 201 / 2 =
            // 100, so the left cell spans 1 to 99 and the right cell spans 100 to 199.
            int halfWidth = (measuredWidth - imagePadding) / 2;
            int halfHeight = (measuredHeight - imagePadding) / 2;
            int middleWidth = (measuredWidth + imagePadding) / 2;
            int middleHeight = (measuredHeight + imagePadding) / 2;
            // One item fills the area inside the padding. Two items fill the top row, and three
            // leave the bottom-right cell empty.
            if (imageSize == 1) {
                imageView.layout(left, top, right, bottom);
            } else {
                switch (i) {
                    case 0:
                        imageView.layout(left, top, halfWidth, halfHeight);
                        break;
                    case 1:
                        imageView.layout(middleWidth, top, right, halfHeight);
                        break;
                    case 2:
                        imageView.layout(left, middleHeight, halfWidth, bottom);
                        break;
                    case 3:
                        imageView.layout(middleWidth, middleHeight, right, bottom);
                        break;
                }
            }
        }
    }
}
