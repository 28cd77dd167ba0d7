/*
 * Feeds an expandable list in which each group is a Package and its children are that package's
 * Product items. Group rows show the first image, the name, the remark and the prices, filled
 * through the overridable setPrice. Child rows show the product name and count, and the last child
 * of each group carries a button tagged with its Package. A click on that button reaches onClick,
 * which passes the tag to the OnToConfirmOrderClickListener. Both row types reuse recycled views
 * through holders stored as each view's tag.
 */
package com.selsara.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.Package;
import com.selsara.bean.Product;
import com.selsara.util.UiHelper;
import com.selsara.util.Utils;

import java.util.List;

public class PackageAdapter extends BaseExpandableListAdapter implements OnClickListener {
	
	private Context context;
	/**
	 * Mode code from the caller; isShowPrice compares it with 10003.
	 */
	private int from;
	private LayoutInflater mInflater;
	private List<Package> mGroupList;
	private OnToConfirmOrderClickListener listener;
	
	public PackageAdapter(Context context, int from, List<Package> mGroupList, OnToConfirmOrderClickListener listener) {
		this.context = context;
		this.from = from;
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
		Package gpkg = (Package) getGroup(groupPosition);
		List<Product> productList = gpkg.items;
		// A null or empty item list gives zero children, so that group expands to nothing.
		return productList != null && productList.size() > 0 ? productList.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Package gpkg = mGroupList.get(groupPosition);
		List<Product> productList = gpkg.items;
		// Returns null, rather than throwing, when items is null or childPosition is past its end.
		if (productList != null && childPosition < productList.size()) {
			return productList.get(childPosition);
		} else {
			return null;
		}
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
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A holder is created once per inflated row and tagged on it, so a recycled convertView
		// gives it back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_package, null);
			holder = new GroupViewHolder(convertView);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final Package gpkg = (Package) getGroup(groupPosition);
		// Only the first image is loaded, through its thumbnail URL. A recycled row is reset
		// first, so an empty URL leaves the placeholder and no images leave no click handler.
		holder.image.setImageResource(R.drawable.ic_noimage);
		holder.image.setOnClickListener(null);
		if (gpkg.imgs != null && gpkg.imgs.size() > 0) {
			String imageUrl = gpkg.imgs.get(0).url;
			if (!TextUtils.isEmpty(imageUrl)) {
				String url = UiHelper.getRoomThumbUrl(imageUrl);
				ImageLoader imageLoader = AppController.getInstance().getImageLoader();
				// Volley's image listener shows ic_noimage while the image loads and when loading
				// fails.
				imageLoader.get(url, ImageLoader.getImageListener(holder.image, R.drawable.ic_noimage, R.drawable.ic_noimage));
			}
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiHelper.toBrowseImageList(context, gpkg.imgs, 0);
				}
			});
		}

		holder.name.setText(gpkg.name);
		holder.desc.setText(gpkg.remark);
		setPrice(holder, gpkg);
		
		return convertView;
	}
	
	/**
	 * Without prices, the description gets three lines. With prices, it gets one line beside the
	 * struck-through totalAmt and the sale totalTtAmt.
	 */
	protected void setPrice(GroupViewHolder holder, Package gpkg) {
		if (!isShowPrice()) {
			holder.desc.setMaxLines(3);
			holder.price.setVisibility(View.GONE);
			holder.salePrice.setVisibility(View.GONE);
			holder.salePriceUnit.setVisibility(View.GONE);
		} else {
			holder.desc.setMaxLines(1);
			holder.price.setVisibility(View.VISIBLE);
			holder.salePrice.setVisibility(View.VISIBLE);
			holder.salePriceUnit.setVisibility(View.VISIBLE);
			// setFlags replaces all of the paint's flags, so anti-aliasing is set together with
			// strike-through.
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.price.setText(Utils.formatTwoFractionDigits(gpkg.totalAmt) + "元");
			holder.salePrice.setText(Utils.formatTwoFractionDigits(gpkg.totalTtAmt));
		}
	}
	
	protected boolean isShowPrice() {
		// Prices are hidden only when from equals 10003.
		return from != 10003;
	}
	
	/**
	 * Builds prefix + content and colours it orange from the last prefix character to the end. For
	 * prefix "ab:" and content "12", the span covers 2..5, which is ":12".
	 */
	protected SpannableStringBuilder highlight(String prefix, String content) {
		String title = prefix + content;
		SpannableStringBuilder style = new SpannableStringBuilder(title);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), prefix.length()-1, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildrenViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_package_product, null);
			holder = new ChildrenViewHolder(convertView);
        } else {
        	holder = (ChildrenViewHolder) convertView.getTag();
        }

        final Package gpkg = (Package) getGroup(groupPosition);
		Product product = (Product) getChild(groupPosition, childPosition);
		holder.tvName.setText(getProductName(product));
		holder.tvName.setOnClickListener(this);
		holder.tvCount.setText("X" + product.totalCnt);
		// Only the last child shows the bottom bar with the deal button. Other rows clear the tag
		// and listener because a recycled view may have been a last child before.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.llBottom.setVisibility(View.VISIBLE);
			holder.btnDeal.setTag(gpkg);
			holder.btnDeal.setOnClickListener(this);
		} else {
			holder.llBottom.setVisibility(View.GONE);
			holder.btnDeal.setTag(null);
			holder.btnDeal.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	private String getProductName(Product product) {
		return product != null ? product.name : null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view's tag on as a Package; the deal button carries its group's
		// Package, set in getChildView.
		Package gpkg = (Package) v.getTag();
		if (listener != null) {
			listener.toConfirmOrder(gpkg);
		}
	}
	
	/**
	 * Protected so subclasses such as FoodPackageAdapter can fill these views in their own
	 * setPrice.
	 */
	protected static class GroupViewHolder {

        public ImageView image;
        public TextView name;
        public TextView desc;
        public TextView price;
        public TextView salePrice;
        public TextView salePriceUnit;

        public GroupViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_image);
            name = (TextView) view.findViewById(R.id.tv_name);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            price = (TextView) view.findViewById(R.id.tv_price);
            salePrice = (TextView) view.findViewById(R.id.tv_sale_price);
            salePriceUnit = (TextView) view.findViewById(R.id.tv_sale_price_unit);
            
            view.setTag(this);
        }
    }
	
	private static class ChildrenViewHolder {
		public TextView tvName;
		public TextView tvCount;
		public LinearLayout llBottom;
		public Button btnDeal;
		
		public ChildrenViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			btnDeal = (Button) convertView.findViewById(R.id.btn_deal);
			convertView.setTag(this);
		}
	}
	
	/**
	 * Receives the Package whose deal button was tapped.
	 */
	public static interface OnToConfirmOrderClickListener {
		
		void toConfirmOrder(Package gpkg);
	}
}
