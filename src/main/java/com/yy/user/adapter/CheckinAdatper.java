/*
 * Fills a list of task rows, each showing the task's action name, a background image that Picasso
 * loads at 180 by 100 dp, and a button. Pressing the button does one of two things. If the task's
 * action string equals one fixed value, it opens the in-app WebBrowser on an invite page built
 * from the current user's id. For any other value, it sends an implicit intent whose action is
 * that string. The constructor's list is used as given, so its size and order set the rows.
 */
package com.yy.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.user.R;
import com.yy.user.activity.WebBrowser;
import com.yy.user.app.YYApplication;
import com.yy.user.model.TaskModel;
import com.yy.user.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckinAdatper extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list, so the caller's list is the one read; passing null
     * would make getCount throw.
     */
    private List<TaskModel> mData = new ArrayList<TaskModel>();
    private Activity mActivity;

    public CheckinAdatper(Context context, List<TaskModel> taskList, Activity activity) {
        this.context = context;
        mData = taskList;
        mActivity = activity;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not anything stored in the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below reads the task bound at this call, not whatever the
        // recycled row showed before.
        final TaskModel task = mData.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkin_task, null);
            viewHolder = new ViewHolder();
            viewHolder.tvAction = (TextView) convertView.findViewById(R.id.item_checkin_task_tv_name);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.item_checkin_task_iv_photo);
            viewHolder.btClick = (Button) convertView.findViewById(R.id.item_checkin_task_btn_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 赋值
       viewHolder.tvAction.setText(task.getAction_name());
        // The placeholder shows while loading and again on failure; dip2px turns the dp size into
        // pixels, so the decoded size follows screen density.
        Picasso.with(context).load(task.getBg_url()).placeholder(R.drawable.ico_default_m)
                .resize(DensityUtil.dip2px(context, 180), DensityUtil.dip2px(context, 100)).error(R.drawable.ico_default_m).into(viewHolder.ivPhoto);

        // A new listener is set on every bind, so a recycled row's button always acts for its
        // current task.
        viewHolder.btClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if("yy.teacher.SpeakingLesson.invite".equals(task.getAction_url())) {
                    startWebActivity("http://web.school-portal.example/Invite/index?im_userid=" + YYApplication.mUserModel.getId(), "0", 1);
                }else {
                    // The action string is used as the intent action, and the default category
                    // lets activities with a plain intent filter match it; if nothing resolves,
                    // startActivity throws ActivityNotFoundException.
                    intent.setAction(task.getAction_url());
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvAction;
        ImageView ivPhoto;
        Button btClick;
    }

    /**
     * Starts WebBrowser by explicit class, passing url, id and type as extras. The invite branch
     * passes id "0" and type 1.
     */
    private void startWebActivity(String url, String id, int type){
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.setClass(context, WebBrowser.class);
        context.startActivity(intent);
    }

}
