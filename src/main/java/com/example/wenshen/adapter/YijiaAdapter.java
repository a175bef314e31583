/*
 * Binds Laobandata entries to rows of the yijiaitem layout in the same way as ShenqinAdapter:
 * nickname, avatar, and a call area shown only when a mobile number exists. It reuses
 * ShenqinAdapter's ViewHolder and listener type. The view ids looked up here must therefore exist
 * in yijiaitem. A caller registers a ShenqinAdapter.OnDeviceClickListener, whose dadianhua and
 * Setsenqing receive the tapped row's position.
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

public class YijiaAdapter extends BaseAdapter{
	private List list;
	/**
	 * Typed as ShenqinAdapter's listener interface rather than the nested interface below, so only
	 * that type can be registered.
	 */
	private ShenqinAdapter.OnDeviceClickListener mListener;
	public YijiaAdapter(List list){
		this.list=list;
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
		ShenqinAdapter.ViewHolder holder;
		if(view  != null){
			// Tags set below are ShenqinAdapter.ViewHolder objects, so this cast matches what was
			// stored on the row.
			holder = (ShenqinAdapter.ViewHolder) view.getTag();
		}else{
			
			view = View.inflate(parent.getContext(),R.layout.yijiaitem, null);
			holder = new ShenqinAdapter.ViewHolder();
			view.setTag(holder);
		}
		final Laobandata yizan = (Laobandata) list.get(position);
		// Lookups run on every bind, so the holder always points at the current row's views.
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
		// Attached again on each bind, so the call tap reports the row's current position.
		holder.dadianhualayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.dadianhua(position);
				}
				
			}
		});
		// Tapping the text reports the row position through Setsenqing.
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
	public void setOnDeviceClickListener(ShenqinAdapter.OnDeviceClickListener listener) {
		mListener = listener;
	}
	public interface OnDeviceClickListener {
		void dadianhua(int position);
		void Setsenqing(int position);
	}
	static class ViewHolder {
		CircleImageView headimg;
		TextView nicknametxt;
		TextView shenqingtxt;
		RelativeLayout dadianhualayout;
	}
}
