/*
 * Adapts a list of SocialCircle posts to rows with a date timeline, text and images. Each post
 * picks one of two row layouts by its image count. getView fills the shared date and content
 * views, then hands the images to the matching holder. The single-image holder shows the first
 * image and opens it on tap. The multi-image holder fills a three-by-three grid and opens the
 * whole list at the tapped index.
 */
package com.selsara.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.SocialCircle;
import com.selsara.bean.SocialImage;
import com.selsara.util.UiHelper;

import java.util.Calendar;
import java.util.List;

public class SocialCircleAdapter extends BaseAdapter {

	public static final int IMAGE_SINGLE = 0;
	public static final int IMAGE_MULTI = 1;

	public static final int REQUEST_PUBLISH = 1001;
	
	private Context context;
	private List<SocialCircle> mItems;

	public SocialCircleAdapter(Context context, List<SocialCircle> items) {
		this.context = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		SocialCircle bean = mItems.get(position);
		// Posts with zero or one image use the single layout; two or more use the grid.
		return (bean.items != null && bean.items.size() > 1) ? IMAGE_MULTI : IMAGE_SINGLE;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two type constants so the ListView recycles only a convertView of the
		// same type, which keeps the holder cast in getView valid.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			switch (viewType) {
			case IMAGE_SINGLE: {
				convertView = View.inflate(context, R.layout.item_social_circle, null);
				holder = new SingleImgViewHolder(context, convertView);
			}
				break;
			case IMAGE_MULTI: {
				convertView = View.inflate(context, R.layout.item_social_circle_multi_img, null);
				holder = new MultiImgViewHolder(context, convertView);
			}
				break;
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 时间轴数据
		SocialCircle bean = mItems.get(position);
		
		Calendar date = bean.getCreateDate();
		holder.tvDay.setText("" + date.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, so January (0) shows as 1.
		holder.tvMonth.setText((date.get(Calendar.MONTH) + 1) + "月");
		// Minutes are zero-padded, so 9 h 5 min prints as 9:05.
		holder.tvHour.setText(String.format("%d:%02d", date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));
		holder.tvContent.setText(bean.content);

		// 设置图片数据
		switch (viewType) {
		case IMAGE_SINGLE:
			((SingleImgViewHolder) holder).setViewContent(bean);
			break;
		case IMAGE_MULTI:
			((MultiImgViewHolder) holder).setViewContent(bean);
			break;
		}

		return convertView;
	}

	/**
	 * Holders are static nested classes, so each keeps its own Context for its click handlers.
	 */
	private static class SingleImgViewHolder extends ViewHolder {

		public Context context;
		public ImageView ivImage;
		
		public SingleImgViewHolder(Context context, View convertView) {
			super(convertView);
			this.context = context;
			ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		}
		
		/**
		 * Takes the first image's path when it exists and is non-null. With no usable path, the
		 * placeholder is set directly, and the tap handler is still attached with whatever url
		 * holds.
		 */
		public void setViewContent(SocialCircle bean) {
			String url = null;
			if (bean.items != null && bean.items.size() > 0 && bean.items.get(0) != null) {
				url = bean.items.get(0).path;
			}

			if (!TextUtils.isEmpty(url)) {
				ImageLoader imageLoader = AppController.getInstance().getImageLoader();
				imageLoader.get(url, ImageLoader.getImageListener(this.ivImage, R.drawable.ic_image, R.drawable.ic_image));
				
			} else {
				ivImage.setImageResource(R.drawable.ic_image);
			}
			
			final String u = url;
			ivImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UiHelper.toBrowseImage(context, u);
				}
			});
		}
	}

	private static class MultiImgViewHolder extends ViewHolder {

		public Context context;
		public LinearLayout llImages;
		
		public MultiImgViewHolder(Context context, View convertView) {
			super(convertView);
			this.context = context;
			llImages = (LinearLayout) convertView.findViewById(R.id.ll_images);
		}
		
		/**
		 * Rows are the llImages children at indices 1 to 3, each holding three ImageViews. Cell
		 * (i, j) maps to image i*3+j, so row 1, column 2 is image 5.
		 */
		public void setViewContent(SocialCircle bean) {
			final List<SocialImage> imageList = bean.items;
			if (imageList != null) {
				int size = imageList.size();
				for (int i = 0; i < 3; i++) {
					ViewGroup row = (ViewGroup) llImages.getChildAt(i + 1);
					// Visible rows are (size + 2) / 3: 4 to 6 images show rows 0 and 1, and 7 or
					// more show all three. At most 9 images are displayed.
					row.setVisibility(i < (size + 2) / 3 ? View.VISIBLE : View.GONE);
					for (int j = 0; j < 3; j++) {
						ImageView imageView = (ImageView) row.getChildAt(j);
						final int index = i * 3 + j;
						if (index < size) {
							imageView.setVisibility(View.VISIBLE);
							
							String url = imageList.get(index).path;
							if (!TextUtils.isEmpty(url)) {
								ImageLoader imageLoader = AppController.getInstance().getImageLoader();
								imageLoader.get(url, ImageLoader.getImageListener(imageView, R.drawable.ic_image, R.drawable.ic_image));
								
							} else {
								imageView.setImageResource(R.drawable.ic_image);
							}
							
							imageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// A tap opens the full image list, starting at this cell's
									// index.
									UiHelper.toBrowseSocialImageList(context, imageList, index);
								}
							});
							
						} else {
							// INVISIBLE rather than GONE keeps the empty cell's space so a partly
							// filled row stays in grid alignment. The cell's old click handler is
							// removed.
							imageView.setVisibility(View.INVISIBLE);
							imageView.setOnClickListener(null);
						}
					}
				}
			}
		}
	}

	/**
	 * Base holder for the date and content views that both layouts share; it tags itself on the
	 * row so the row can be reused.
	 */
	private static class ViewHolder {

		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvContent;
		public TextView tvHour;

		public ViewHolder(View convertView) {
			tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			tvHour = (TextView) convertView.findViewById(R.id.tv_hour);

			convertView.setTag(this);
		}
	}
}
