/*
 * Binds a list of attendance records to list rows, one row per record, and sends taps on a row's
 * note button to a screen for submitting a note. getView inflates mymeeting_listview_item only
 * when no recycled view is passed in, caches its child views in a ViewHolder stored as the view's
 * tag, and on every call refills the five text fields from the record at that position. The
 * adapter itself is the click listener for every note button, so one onClick serves all rows.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.activity.SubmitNoteActivity;
import cn.com.norbero.cbw.vo.MyAttendaceRecord;

import java.util.List;

public class MyMeetingAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held by reference, so changes the caller makes to this list show up once the list view asks
     * for getCount and getView again.
     */
    private List<MyAttendaceRecord> list = null;//考勤记录数据集
    private Context context=null;
    public MyMeetingAdapter(List<MyAttendaceRecord> list,Context context) {
        this.list = list;
        this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the record when
        // records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.mymeeting_listview_item, null);
            holder.week=(TextView)view.findViewById(R.id.week);
            holder.month=(TextView)view.findViewById(R.id.month);
            holder.workshift_value=(TextView)view.findViewById(R.id.workshift_value);
            holder.worktime_value =(TextView)view.findViewById(R.id.worktime_value);
            holder.note=(Button)view.findViewById(R.id.note);
            holder.durition_value=(TextView)view.findViewById(R.id.conference_durition_value);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        MyAttendaceRecord content=list.get(i);
        holder.week.setText(content.getWeek());
        holder.month.setText(content.getMonth());
        holder.workshift_value.setText(content.getWorkShift());
        holder.worktime_value.setText(content.getWorkTime());
        holder.durition_value.setText(content.getDurition());
        // Set again on each bind because a recycled view may come from any row; only the adapter
        // is registered, with no row data attached to the button.
        holder.note.setOnClickListener(this);
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.note://请假确认按钮事件
                // The intent carries no extras, so every row's button opens the same note screen.
                Intent intent=new Intent(context, SubmitNoteActivity.class);
                context.startActivity(intent);
                break;
        }
    }
    public static class ViewHolder{
        TextView week;
        TextView month;
        TextView workshift_value;
        TextView worktime_value;
        TextView durition_value;
        Button note;
    }
}
