/*
 * Fills grid cells from a list of AnswearSheet items, showing each sheet's sort number and its
 * nullable score. Scores are coloured by the same bands as the evaluation grid, and cells without
 * a score get back the layout's own background. Counts and binding use the adapter's own list
 * field, which setGridData replaces before asking the grid to redraw.
 */
package com.jallemex.seven.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jallemex.seven.R;
import com.jallemex.seven.task.bean.AnswearSheet;

import java.util.List;

public class ComAnswerGridViewAdapter extends ArrayAdapter<AnswearSheet> {
	private final int layoutResourceId;
	private final Context mContext;
	private List<AnswearSheet> taskViewBeanList;
	public ComAnswerGridViewAdapter(Context context, int layoutResourceId,
			List<AnswearSheet> taskViewBeanList) {
		super(context, layoutResourceId, taskViewBeanList);
		mContext=context;
		this.layoutResourceId=layoutResourceId;
		this.taskViewBeanList=taskViewBeanList;
	}
	public void setGridData(List<AnswearSheet> taskViewBeanList) {
		this.taskViewBeanList = taskViewBeanList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return taskViewBeanList == null ? 0 : taskViewBeanList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater =LayoutInflater.from(mContext);
			row = inflater.inflate(layoutResourceId, null);

			holder = new ViewHolder();
			holder.answer_sort = (TextView) row.findViewById(R.id.answer_sort);
			holder.sys_score = (TextView) row.findViewById(R.id.sys_score);
			holder.task_title = (TextView) row.findViewById(R.id.task_title);
			// Keeps the layout's original background before any band colour is applied, so a
			// recycled cell that showed a score can be reset when its new sheet has none.
			holder.defaultScoreBg = holder.sys_score.getBackground();

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		if (taskViewBeanList != null && taskViewBeanList.size() > position) {
			AnswearSheet taskViewBean = taskViewBeanList.get(position);

			
			holder.answer_sort.setText(taskViewBean.getSort() + "");
				// A null score shows empty text rather than the string "null".
				holder.sys_score.setText(taskViewBean.getScore() != null ? taskViewBean.getScore() + "" : "");
				if(taskViewBean.getScore()!=null){
					changeColor(taskViewBean.getScore(), holder);
				} else {
					holder.sys_score.setBackgroundDrawable(holder.defaultScoreBg);
				}
			
}
		return row;
	}

	/**
	 * change the color according to score
	 * 
	 * @param score
	 * @param holder
	 */
	private void changeColor(int score, ViewHolder holder) {
		// Same bands as the evaluation grid: below 60 red, 60 to 79 gold, 80 or more oval; for
		// example a score of 75 takes blue_glod_bg.
		if (score < 60) {
			holder.sys_score
					.setBackgroundResource(R.drawable.blue_red_bg);
		} else if (score >= 60 && score < 80) {
			holder.sys_score
					.setBackgroundResource(R.drawable.blue_glod_bg);
		} else if (score >= 80) {
			holder.sys_score
					.setBackgroundResource(R.drawable.blue_oval_bg);
		}
	}
	static class ViewHolder {
		TextView task_title;
		TextView answer_sort;
		TextView sys_score;
		/**
		 * Set once per inflated cell and reused on every later bind of that cell.
		 */
		android.graphics.drawable.Drawable defaultScoreBg;

	}

}
