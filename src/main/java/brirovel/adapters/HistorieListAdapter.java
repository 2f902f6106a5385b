/*
 * Renders history entries as rows with a start time, an end time, an assignment text and an image.
 * Each HistorieItemObject supplies these through time(), endTime(), assignment() and image_src().
 * getView copies the values into four views cached in a ViewHolder tag. All four are rebound on
 * every call, so recycled rows show only the current entry.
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

import brirovel.objects.HistorieItemObject;

import java.util.ArrayList;

public class HistorieListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<HistorieItemObject> objects;

    public HistorieListAdapter(Context pageFragment, ArrayList<HistorieItemObject> objects){
        this.inflater = LayoutInflater.from(pageFragment);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public HistorieItemObject getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot rather than a history entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            // Inflated only when the list offers no view to recycle; the four lookups below happen
            // once per row view.
            convertView = inflater.inflate(R.layout.history_item, null);
            rowHolder.timeField = (TextView) convertView.findViewById(R.id.historieTime);
            rowHolder.endTimeField = (TextView) convertView.findViewById(R.id.historieEndtime);
            rowHolder.assignmentField = (TextView) convertView.findViewById(R.id.historieAssignment);
            rowHolder.historieImage  = (ImageView) convertView.findViewById(R.id.historieImage);

            convertView.setTag(rowHolder);
        } else{
            rowHolder = (ViewHolder) convertView.getTag();
        }

        rowHolder.timeField.setText(objects.get(position).time());
        rowHolder.endTimeField.setText(objects.get(position).endTime());
        rowHolder.assignmentField.setText(objects.get(position).assignment());
        // image_src is passed to setImageResource, so it has to return a drawable resource id.
        rowHolder.historieImage.setImageResource(objects.get(position).image_src());

        return convertView;
    }

    private class ViewHolder {
        TextView timeField;
        TextView endTimeField;
        TextView assignmentField;
        ImageView historieImage;
    }
}
