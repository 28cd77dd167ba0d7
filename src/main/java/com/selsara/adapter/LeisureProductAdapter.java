/*
 * Drives an expandable list that is used as a flat list: every group is one Product and no group
 * has children. Each group row shows the first image as a thumbnail, plus the name, the
 * description, the struck-through original price and the discounted price. The adapter itself is
 * the click listener for every row's booking button. The button's tag carries the row's product,
 * and the click is forwarded to the OnToConfirmOrderClickListener given at construction.
 */
package com.selsara.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.Product;
import com.selsara.util.UiHelper;
import com.selsara.util.Utils;

import java.util.List;

/**
 * 休闲项目列表：每个分组是一个Product，没有子项；分组里的"预订"按钮调用toConfirmOrder
 */
public class LeisureProductAdapter extends BaseExpandableListAdapter implements OnClickListener {

	private Context context;
	private LayoutInflater mInflater;
	private List<Product> mGroupList;
	private OnToConfirmOrderClickListener listener;

	public LeisureProductAdapter(Context context, int from, List<Product> mGroupList, OnToConfirmOrderClickListener listener) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mGroupList = mGroupList;
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return mGroupList != null ? mGroupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always zero, so the list never asks for child views and getChild, getChildId and
		// getChildView stay unused.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, which shift if the list changes, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_product_list, parent, false);
			holder = new GroupViewHolder(convertView);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final Product product = (Product) getGroup(groupPosition);
		// Only the first image is shown; a null or empty imgs list leaves imageUrl null and takes
		// the else branch.
		String imageUrl = product.imgs != null && product.imgs.size() > 0 ? product.imgs.get(0).url : null;
		if (!TextUtils.isEmpty(imageUrl)) {
			// The thumbnail of the first image is loaded, but a tap opens the full image list
			// starting at index 0.
			String url = UiHelper.getRoomThumbUrl(imageUrl);
			ImageLoader imageLoader = AppController.getInstance().getImageLoader();
			imageLoader.get(url, ImageLoader.getImageListener(holder.image, R.drawable.ic_noimage, R.drawable.ic_noimage));
			// A new listener is set on every bind so a recycled row opens its current product's
			// images, not the previous product's.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiHelper.toBrowseImageList(context, product.imgs, 0);
				}
			});
		} else {
			// 复用的行恢复默认图，且不再响应点击
			holder.image.setImageResource(R.drawable.ic_noimage);
			holder.image.setOnClickListener(null);
			holder.image.setClickable(false);
		}

		holder.name.setText(product.name);
		holder.desc.setText(product.getDesc());
		setPrice(holder, product);

		// The tag is refreshed on every bind; onClick reads it to learn which product's button was
		// pressed.
		holder.btnDeal.setTag(product);
		holder.btnDeal.setOnClickListener(this);
		return convertView;
	}

	private void setPrice(GroupViewHolder holder, Product product) {
		// setFlags replaces all paint flags, so anti-aliasing is listed again next to the
		// strike-through; reapplying this on recycled rows gives the same result.
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.price.setText(Utils.formatTwoFractionDigits(product.price) + "元");
		// Only the original price carries the 元 suffix here; the sale price is shown bare.
		holder.salePrice.setText(Utils.formatTwoFractionDigits(product.ttPrice));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 没有子项，不会被调用
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		Product product = (Product) v.getTag();
		// With no listener, the button press is ignored.
		if (listener != null) {
			listener.toConfirmOrder(product);
		}
	}

	private static class GroupViewHolder {

		public ImageView image;
		public TextView name;
		public TextView desc;
		public TextView price;
		public TextView salePrice;
		public Button btnDeal;

		public GroupViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.iv_image);
			name = (TextView) view.findViewById(R.id.tv_name);
			desc = (TextView) view.findViewById(R.id.tv_desc);
			price = (TextView) view.findViewById(R.id.tv_price);
			salePrice = (TextView) view.findViewById(R.id.tv_sale_price);
			btnDeal = (Button) view.findViewById(R.id.btn_deal);

			view.setTag(this);
		}
	}

	/**
	 * Receives the product whose booking button was pressed.
	 */
	public static interface OnToConfirmOrderClickListener {

		void toConfirmOrder(Product product);
	}
}
