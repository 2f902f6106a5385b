/*
 * Lists machines as single text rows showing getMachineArticleName, reusing the inflator_customer
 * layout and its tv_cust_name field. The first inflation of a row caches that field in a
 * ViewHolder tag. Every later bind only sets the text for the item at the given position, and
 * getItem returns that same list element to callers.
 */
package brirovel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.objects.MachineArticleSetGet;

import java.util.ArrayList;

public class MachineListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MachineArticleSetGet> machineList;

    public MachineListAdapter(Context pageFragment, ArrayList<MachineArticleSetGet> machineList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.machineList = machineList;
    }

    @Override
    public int getCount() {
        return machineList.size();
    }

    @Override
    public MachineArticleSetGet getItem(int position) {
        return machineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so it does not follow a machine if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflator_customer, null);
            rowHolder.tv_cust_name = (TextView) convertView.findViewById(R.id.tv_cust_name);
            convertView.setTag(rowHolder);
        } else{
            //reuse the previously generated row view
            rowHolder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, so recycled rows never show an earlier machine name.
        rowHolder.tv_cust_name.setText(machineList.get(position).getMachineArticleName());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_cust_name;
    }
}
