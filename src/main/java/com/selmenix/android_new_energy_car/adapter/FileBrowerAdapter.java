/*
 * Lists file-browser entries, showing each entry's name and a file or folder icon. The caller
 * passes in the row layout as a resource id, and that layout must contain views with ids file_icon
 * and file_name, since getView looks them up there. Rows are recycled through a ViewCache held in
 * the view's tag.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.FileBrowerInfo;

import java.util.List;

/**
 * 文件浏览的适配器
 */
public class FileBrowerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FileBrowerInfo> list;
	/**
	 * Layout resource inflated for each new row.
	 */
	private int resource;
	private Context context;

	public FileBrowerAdapter(Context context, List<FileBrowerInfo> list, int resource) {
		this.context=context;
		this.resource=resource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the row id, so an item's id changes whenever items before it are
	 * added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewCache {
		ImageView fileIcon;
		TextView fileNameTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder =new ViewCache();
			holder.fileIcon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.fileNameTxt = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewCache)convertView.getTag();
		}
		// A true isFile picks the file icon and false picks the folder icon; the icon is applied
		// as the view's background.
		holder.fileNameTxt.setText(list.get(position).getFileName() +"");
		if(list.get(position).isFile()){
			holder.fileIcon.setBackgroundResource(R.drawable.icon_file);
		}else{
			holder.fileIcon.setBackgroundResource(R.drawable.icon_dir);
		}
		return convertView;
	}
}
