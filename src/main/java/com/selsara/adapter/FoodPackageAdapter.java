/*
 * Lists packages like PackageAdapter, but always with the sale price only, whatever from code is
 * passed in.
 */
package com.selsara.adapter;

import android.content.Context;
import android.view.View;

import com.selsara.bean.Package;
import com.selsara.util.Utils;

import java.util.List;

public class FoodPackageAdapter extends PackageAdapter {
	
	public FoodPackageAdapter(Context context, int from, List<Package> mGroupList, OnToConfirmOrderClickListener listener) {
		super(context, from, mGroupList, listener);
	}
	
	@Override
	protected void setPrice(GroupViewHolder holder, Package gpkg) {
		// The description gets two lines beside the totalTtAmt sale price, and the original price
		// is hidden.
		holder.desc.setMaxLines(2);
		holder.price.setVisibility(View.GONE);
		holder.salePrice.setVisibility(View.VISIBLE);
		holder.salePriceUnit.setVisibility(View.VISIBLE);
		holder.salePrice.setText(Utils.formatTwoFractionDigits(gpkg.totalTtAmt));
	}
}
