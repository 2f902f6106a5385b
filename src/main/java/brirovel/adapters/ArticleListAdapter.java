/*
 * Shows each MachineArticleSetGet as a single text row holding its getMachineArticleName value,
 * using the inflator_customer layout and its tv_cust_name field. The first inflation of a row
 * caches that field in a ViewHolder tag, so recycled rows skip the lookup. getItem returns the
 * list element itself, so a click handler can read the selected article directly.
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

public class ArticleListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MachineArticleSetGet> articleList;

    public ArticleListAdapter(Context pageFragment, ArrayList<MachineArticleSetGet> articleList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public MachineArticleSetGet getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are stable only while the list order does not change.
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
        // The name is rebound on every call, which keeps a recycled row from showing the previous
        // article.
        rowHolder.tv_cust_name.setText(articleList.get(position).getMachineArticleName());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_cust_name;
    }
}
