/*
 * RecyclerView adapter that shows one row per SNS with its icon and name. Every row's view carries
 * its SNS as a tag and shares one click listener, so that listener can tell platforms apart by
 * reading the clicked view's tag.
 */
package com.alritro.belt.internal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.belt.R;

import java.util.List;

class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

	private View.OnClickListener mItemClickListener;
	List<SNS> mSnses;

	ShareAdapter(List<SNS> snses, View.OnClickListener itemClickListener) {
		mSnses = snses;
		mItemClickListener = itemClickListener;
	}

	@Override
	public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The row is inflated with a null parent, so the layout params declared on the XML root
		// are not applied.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_belt_share, null);
		itemView.setOnClickListener(mItemClickListener);
		return new ShareViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ShareViewHolder viewHolder, int position) {
		SNS sns = mSnses.get(position);
		viewHolder.mIvIcon.setImageResource(sns.drawableId);
		viewHolder.mTvName.setText(sns.name);
		viewHolder.itemView.setTag(sns);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than throwing.
		return mSnses == null ? 0 : mSnses.size();
	}

	class ShareViewHolder extends RecyclerView.ViewHolder {

		ImageView mIvIcon;
		TextView mTvName;

		public ShareViewHolder(View itemView) {
			super(itemView);
			mIvIcon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
			mTvName = (TextView) itemView.findViewById(R.id.tv_share_name);
		}
	}
}
