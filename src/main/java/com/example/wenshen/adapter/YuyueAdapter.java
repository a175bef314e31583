/*
 * Shows ListData appointment entries in rows of the yuyuehuitem layout: avatar, name, visit count,
 * a status label, date with start and end time, and duration in minutes. getView rebinds each
 * recycled or new row from the entry at its position. It wires three tap targets, the row, the
 * delete icon and the status area, each forwarding the position to the listener set by
 * setOnDeviceClickListener. The status value picks both the label text and whether the status area
 * is shown.
 */
package com.example.wenshen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wenshen.R;
import com.example.wenshen.bean.ListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YuyueAdapter extends BaseAdapter{
	private List list;
	private OnDeviceClickListener mListener;
	public YuyueAdapter(List list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ListData getItem(int position) {
		return (ListData) list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every row, so the id gives no per-row identity.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view  != null){
			holder = (ViewHolder) view.getTag();
		}else{
			
			view = View.inflate(parent.getContext(),R.layout.yuyuehuitem, null);
			holder = new ViewHolder();
			view.setTag(holder);
		}
		ListData item = (ListData) list.get(position);
		// Lookups run on every bind, so the holder always refers to the row being returned.
		holder.headimage=view.findViewById(R.id.yuyueimage_item);
		holder.shanchuimage=view.findViewById(R.id.yuyueshanchu_item);
		holder.nicknametxt=view.findViewById(R.id.yuyuenick_item);
		holder.cishutct=view.findViewById(R.id.yuyuecishu_item);
		holder.zhuangtai=view.findViewById(R.id.yuyuezhuagtai);
		holder.addtxt=view.findViewById(R.id.yuyueshijian_item);
		holder.shichangtxt=view.findViewById(R.id.yuyueshichangtxt);
		holder.yuyuezhuantailayout=view.findViewById(R.id.yuyuezhuangtailayout);
		//加载网络图片
      ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headimage);	
		holder.nicknametxt.setText(item.getName());
		// Wraps the count, e.g. times 3 gives "第3次".
		holder.cishutct.setText("第"+item.getTimes()+"次");
		
		// Status 1 shows the status area; 2 and 3 hide it. Any other value, e.g. 0, sets neither
		// the label nor the visibility, so a recycled row keeps whatever its earlier item had.
		int status = item.getIs_show();
		if (status == 1) {
			//预约中
			holder.zhuangtai.setText("预约中");
			holder.yuyuezhuantailayout.setVisibility(View.VISIBLE);
		}else if (status == 2) {
			//已完成
			holder.zhuangtai.setText("已完成");
			holder.yuyuezhuantailayout.setVisibility(View.GONE);
		}else if (status == 3) {
			//客户未到
			holder.zhuangtai.setText("客户未到");
			holder.yuyuezhuantailayout.setVisibility(View.GONE);
		}
		// Joined as date, a space, start time, " - ", end time.
		holder.addtxt.setText(item.getDate()+" "+item.getStart_time()+" - "+item.getEnd_time());
		// The value is shown as given, e.g. time_long 90 gives "时长:90分钟".
		holder.shichangtxt.setText("时长:"+item.getTime_long()+"分钟");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onxiangqing(position);
				}
			}
		});
		// The delete icon has its own click listener, so a tap on it goes to onShanchu rather than
		// to the row's onxiangqing.
		holder.shanchuimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShanchu(position);
				}
			}
		});
		// The area is hidden for status 2 and 3, so this tap can only reach setzhuantai while the
		// area is visible.
		holder.yuyuezhuantailayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (mListener != null) {
					mListener.setzhuantai(position);
				}
				
			}
		});
	
		
		return view;
	}
	/**
	 * Replaces any earlier listener; passing null turns off all three taps.
	 */
	public void setOnDeviceClickListener(OnDeviceClickListener listener) {
		mListener = listener;
	}
	public interface OnDeviceClickListener {
		void onxiangqing(int position);
		void onShanchu(int position);
		void setzhuantai(int position);
	}
	static class ViewHolder {
		public ImageView shanchuimage;
		TextView cishutct;
		TextView zhuangtai;
		ImageView headimage;
		RelativeLayout yuyuezhuantailayout;
		TextView nicknametxt;
		TextView addtxt;
		TextView shichangtxt;
	}
}
