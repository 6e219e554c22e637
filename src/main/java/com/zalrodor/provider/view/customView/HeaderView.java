package com.zalrodor.provider.view.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrodor.provider.R;
import com.zalrodor.provider.core.view.ImageLoader;

public final class HeaderView extends LinearLayout {

    private String title;
    private String back;
    private Drawable icon;
    private TextView txtTitle;
    private TextView txtBack;
    private ImageView img;

    /**
     * Instantiates a new Header view.
     *
     * @param ctx the ctx
     * @param attrs the attrs
     */
    public HeaderView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        TypedArray array = (ctx == null ? null: ctx.obtainStyledAttributes(attrs, R.styleable.HeaderView));
        setTitle((array==null?null:array.getString(R.styleable.HeaderView_zp_sdk_header_title)));
        setBack((array==null?null:array.getString(R.styleable.HeaderView_zp_sdk_header_back)));
        setIcon((array==null?null:array.getDrawable(R.styleable.HeaderView_android_src)));
        if (array != null) array.recycle();
    }

    /**
     * Gets back.
     *
     * @return the back
     */
    public final String getBack() {
        return this.back;
    }

    /**
     * Gets icon.
     *
     * @return the icon
     */
    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * Gets img.
     *
     * @return the img
     */
    public final ImageView getImg() {
        return this.img;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Gets txt back.
     *
     * @return the txt back
     */
    public final TextView getTxtBack() {
        return this.txtBack;
    }

    /**
     * Gets txt title.
     *
     * @return the txt title
     */
    public final TextView getTxtTitle() {
        return this.txtTitle;
    }

    /**
     * On finish inflate.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header, null, false);
        txtTitle = view.findViewById(R.id.txt_title);
        txtBack = view.findViewById(R.id.txt_back);
        img = view.findViewById(R.id.img);
        if (title != null) {
            if (txtTitle != null) txtTitle.setText(title);
        }
        if (back != null) {
            if (txtBack != null) txtBack.setText(back);
        }
        if (icon != null) {
            if (img != null) ImageLoader.INSTANCE.loadDrawable(img, icon, true);
        }
        addView(view);
    }

    /**
     * Sets back.
     *
     * @param back the back
     */
    public final void setBack(String back) {
        this.back = back;
        if (txtBack != null) txtBack.setText(back);
    }

    /**
     * Sets icon.
     *
     * @param icon the icon
     */
    public final void setIcon(Drawable icon) {
        this.icon = icon;
        if (img != null) img.setImageDrawable(icon);
    }

    /**
     * Sets img.
     *
     * @param img the img
     */
    public final void setImg(ImageView img) {
        this.img = img;
    }

    /**
     * Sets on click listener.
     *
     * @param listener the listener
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (txtBack != null) txtBack.setOnClickListener(listener);
        if (img != null) img.setOnClickListener(listener);
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public final void setTitle(String title) {
        this.title = title;
        if (txtTitle != null) txtTitle.setText(title);
    }

    /**
     * Sets txt back.
     *
     * @param txtBack the txt back
     */
    public final void setTxtBack(TextView txtBack) {
        this.txtBack = txtBack;
    }

    /**
     * Sets txt title.
     *
     * @param txtTitle the txt title
     */
    public final void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }
}
