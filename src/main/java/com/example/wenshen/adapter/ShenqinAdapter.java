/*
 * Binds a list of Laobandata entries to rows of the shenqinitem layout, showing each entry's
 * nickname and avatar, plus a call area only when a mobile number is present. getView takes a
 * recycled row's ViewHolder from the view tag, or inflates a new row and tags it. It then rebinds
 * every view from the entry at that position and wires two click targets. Both forward the row
 * position to the single listener set by setOnDeviceClickListener; taps made while no listener is
 * set are dropped.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.Laobandata;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShenqinAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied; getCount and getView read it on each call, so caller changes
	 * show up once the list view refreshes. Each element is cast to Laobandata.
	 */
	private List list;
	private OnDeviceClickListener mListener;
	public ShenqinAdapter(List list){
		this.list=list;
	}
	static class ViewHolder {
		CircleImageView headimg;
		TextView nicknametxt;
		TextView shenqingtxt;
		RelativeLayout dadianhualayout;
	}
	@Override
	public int getCount() {
		return list.size();
		
	}

	@Override
	public Laobandata getItem(int position) {
		return (Laobandata) list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every row, so the id gives no per-row identity.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A non-null view is a recycled row whose tag is the ViewHolder stored when that row was
		// first inflated.
		if(view  != null){
			holder = (ViewHolder) view.getTag();
		}else{
			
			view = View.inflate(parent.getContext(),R.layout.shenqinitem, null);
			holder = new ViewHolder();
			view.setTag(holder);
		}
		final Laobandata yizan = (Laobandata) list.get(position);
		// These lookups run on every bind, recycled or new, so the holder always points at the
		// current row's views.
		holder.dadianhualayout=view.findViewById(R.id.dadianlayout);
		holder.headimg=view.findViewById(R.id.shengqinimage_item);
		holder.nicknametxt=view.findViewById(R.id.shengqinnick_item);
		holder.shenqingtxt=view.findViewById(R.id.shenqintx_item);
		//文神昵称
		holder.nicknametxt.setText(yizan.getNickname());
		//文神手机
		if (yizan.getMobile()==null) {
			holder.dadianhualayout.setVisibility(View.GONE);
		}else if (yizan.getMobile().equals("")) {
			holder.dadianhualayout.setVisibility(View.GONE);
		}else {
			holder.dadianhualayout.setVisibility(View.VISIBLE);
		}
		
			//加载网络图片
	    ImageLoader.getInstance().displayImage(yizan.getAvatar(), holder.headimg);	
		// A new listener is attached on each bind, replacing the one from the row's earlier
		// position, so a recycled row reports its current position.
		holder.dadianhualayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.dadianhua(position);
				}
				
			}
		});
		holder.shenqingtxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.Setsenqing(position);
				}
				
			}
		});
		return view;
	}
	/**
	 * Replaces any earlier listener; passing null turns both clicks off.
	 */
	public void setOnDeviceClickListener(OnDeviceClickListener listener) {
		mListener = listener;
	}
	public interface OnDeviceClickListener {
		void dadianhua(int position);
		void Setsenqing(int position);
	}
}
