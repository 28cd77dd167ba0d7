/*
 * Popup window with a grid of ProductType choices that reports the tapped item to an
 * OnSelectListener. init must run before show: it finds the grid and tv_temp in the contentView
 * from BasePopupWindow, copies the given list into mItems and binds an ArrayAdapter to it. Grid
 * taps go to onItemClick, and tv_temp taps go to onClick, which dismisses the popup.
 */
package com.selsara.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持人数
 */
public class SelectFoodPersonPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener ,View.OnClickListener{
    // 打印TAG
    public static final String TAG = SelectFoodPersonPopupWindow.class.getSimpleName();

    private GridView mGridView;
    /**
     * The adapter is built over this list, so init clears and refills it instead of replacing it.
     */
    private List<ProductType> mItems = new ArrayList<>();
    private ArrayAdapter<ProductType> mAdapter;
    private OnSelectListener mOnSelectListener;
    private TextView tvTemp ;

    public SelectFoodPersonPopupWindow(Context context) {
        super(context, R.layout.dialog_select_food_person);
    }

    public SelectFoodPersonPopupWindow(Context context, View.OnClickListener onclickListener) {
        super(context, onclickListener, R.layout.dialog_select_food_person);
    }

    /**
     * Only this constructor stores a selection listener; with the other two, grid taps do nothing.
     */
    public SelectFoodPersonPopupWindow(Context context, OnSelectListener onSelectListener) {
        super(context, R.layout.dialog_select_food_person);
        mOnSelectListener = onSelectListener;
    }


    /**
     * Each call rebuilds the adapter and rebinds the listeners; a null list leaves the grid empty.
     */
    public void init(List<ProductType> list) {
        tvTemp = (TextView) contentView.findViewById(R.id.tv_temp);
        mGridView = (GridView) contentView.findViewById(R.id.grid);

        mItems.clear();
        if (list != null)
            mItems.addAll(list);
        // ArrayAdapter shows each item's toString() in item_food_person.
        mAdapter = new ArrayAdapter<ProductType>(context, R.layout.item_food_person, mItems);
        mGridView.setAdapter(mAdapter);
        tvTemp.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);

    }

    /**
     * Anchors the popup below v, shifted by x and y.
     */
    public void show(View v, int x, int y) {
        showAsDropDown(v, x, y);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting an item does not dismiss the popup; the listener decides whether to close it.
        ProductType bean = mItems.get(position);
        if (bean!=null && mOnSelectListener != null){
            mOnSelectListener.onSelectListener(bean);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // tv_temp is the only handled id and acts as a close button.
            case R.id.tv_temp:
                dismiss();
                break;
        }

    }

    public interface OnSelectListener {
        public void onSelectListener(ProductType bean);
    }


}
