/*
 * Binds a list of Activity objects to list rows, each showing a description text and an image.
 * getView inflates the activity_item layout only when no recycled view is offered. It caches the
 * two child views in a ViewHolder stored as the view's tag, so later calls skip the lookups and
 * only rebind the values. The adapter keeps the caller's list rather than a copy, so that list's
 * size and order define the rows.
 */
package brirovel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.objects.Activity;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Activity> activityList;

    public ActivityListAdapter(Context pageFragment, List<Activity> activityList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.activityList = activityList;
    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public Activity getItem(int position) {
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the activity, and shifts
        // when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            // With a null parent the inflater does not apply the root's layout parameters from the
            // XML.
            convertView = inflater.inflate(R.layout.activity_item, null);
            rowHolder.activityImage = (ImageView) convertView.findViewById(R.id.activity_image);
            rowHolder.activityDescription = (TextView) convertView.findViewById(R.id.activity_description);

            convertView.setTag(rowHolder);
        } else{
            //reuse the previously generated row view
            rowHolder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every call, new or reused, so a recycled row never keeps the
        // previous activity's text or image.
        rowHolder.activityDescription.setText(activityList.get(position).getActivityDescription());
        rowHolder.activityImage.setImageResource(activityList.get(position).getImageResource());

        return convertView;
    }

    private class ViewHolder {
        TextView activityDescription;
        ImageView activityImage;
    }
}
