/*
 * Fills recommend_item rows with a recommended service's name, price, order count and cover
 * picture, reusing recycled rows through a ViewHolder kept in the view tag. Picasso fetches the
 * cover from a URL built from NetApi.IMAGE_PRE, the SRV image type code and the record's cover
 * file name, and shows R.drawable.bitmap if loading fails.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norbero.cbw.ImageType;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.vo.Recommend;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommadsAdapter extends BaseAdapter {
    private List<Recommend> list = null;//数据集
    private Context context=null;
    public RecommadsAdapter(List<Recommend> list,Context context) {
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
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
            holder.imageview=(ImageView)view.findViewById(R.id.imageview);
            holder.service_name=(TextView)view.findViewById(R.id.service_name);
            holder.recommend_price=(TextView)view.findViewById(R.id.recommend_price);
            holder.good_praise_rate=(TextView)view.findViewById(R.id.good_praise_rate);
            holder.orderd_person_num=(TextView)view.findViewById(R.id.orderd_person_num);
            holder.linear2=(LinearLayout)view.findViewById(R.id.linear2);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        Recommend content=list.get(i);
        holder.service_name.setText(content.getSrvName());
        // The price is shown as its raw value after a currency sign; a price of 30 reads ￥30.
        holder.recommend_price.setText("￥"+content.getPrice());
        // Fixed text for every row, not taken from the record.
        holder.good_praise_rate.setText("100%");
        // An order count of 5 reads 成交5次.
        holder.orderd_person_num.setText("成交" +content.getOrderNum()+"次");
        // Picasso cancels any earlier pending load into the same ImageView, so a recycled row is
        // not left with the previous row's picture.
        Picasso.with(context).load(NetApi.IMAGE_PRE+ImageType.SRV.code()+content.getCoverPic()).error(R.drawable.bitmap).into(holder.imageview);
        // Sizing is reapplied on every bind, whether the row is new or recycled.
        AppUtil.setViewSize(this.context, holder.imageview, 0.26f, 0.22f);
        AppUtil.setViewSize(this.context, holder.linear2, 0.59f, 0.23f);
        return view;
    }
    public static class ViewHolder{
        TextView service_name;
        TextView recommend_price;
        TextView orderd_person_num;
        TextView good_praise_rate;
        ImageView imageview;
        LinearLayout linear2=null;
    }
}
