/*
 * Shows a list of Visit records in a RecyclerView. Each row inflates row_visit, and MyViewHolder
 * looks up its six text views once. onBindViewHolder then copies one visit's fields into those
 * views, adding a label prefix to the date and time. The list is held by reference, so the owner
 * must notify the adapter after changing it.
 */
package attendance.in.gebi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import attendance.in.gebi.MyApplication;
import attendance.in.gebi.R;
import attendance.in.gebi.model.Visit;

import java.util.ArrayList;
import java.util.List;

public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.MyViewHolder> {
    Context context;
    private List<Visit> list;

    /**
     * A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
     * null.
     */
    public VisitAdapter(List<Visit> list) {
        this.list = list == null ? new ArrayList<Visit>() : list;
        context = MyApplication.getAppContext();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_visit, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Visit p = list.get(position);
        holder.txt_name.setText(p.getFullName());
        holder.txt_mobile.setText(p.getContactNumber());
        holder.txt_area.setText(p.getAreaName());
        // For example, a stored date string appears as "Date : " followed by that string.
        holder.txt_date.setText("Date : "+p.getRecordDate());
        holder.txt_time.setText("Time : "+p.getRecordTime());
        holder.txt_remarks.setText(p.getRemarks());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_mobile, txt_area, txt_date, txt_time, txt_remarks;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_mobile = view.findViewById(R.id.txt_mobile);
            txt_area = view.findViewById(R.id.txt_area);
            txt_date = view.findViewById(R.id.txt_date);
            txt_time = view.findViewById(R.id.txt_time);
            txt_remarks = view.findViewById(R.id.txt_remarks);
        }
    }

}
