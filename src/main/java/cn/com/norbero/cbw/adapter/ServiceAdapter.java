/*
 * Fills recommend_item rows with recommended service projects: name, formatted price, order count
 * and a cover picture loaded through the adapter's ImageLoader. getView reuses recycled views
 * through a ViewHolder in the view tag, then on every call rewrites all text, starts the image
 * load for the row and reapplies the view sizes. The image URL joins NetApi.IMAGE_PRE, the SRV
 * image type code and the project's cover file name.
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
import cn.com.norbero.cbw.myimageloader.ImageLoader;
import cn.com.norbero.cbw.net.NetApi;
import cn.com.norbero.cbw.tool.ParseTools;
import cn.com.norbero.cbw.vo.ServiceProject;

import java.util.List;

/**
 * 推荐服务项
 *
 */
public class ServiceAdapter extends BaseAdapter {
    private List<ServiceProject> list = null;//推荐的服务项
    private Context context=null;
    private ImageLoader mImageLoader;
    public ServiceAdapter(List<ServiceProject> list,Context context) {
        this.list = list;
        this.context=context;
        // Obtained once here rather than per row, so every row's cover load goes through the same
        // loader.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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
        ServiceProject content=list.get(i);
        holder.service_name.setText(content.getSrvName());
        // The price string must parse as a double: for "12.5" Double.parseDouble gives 12.5, which
        // ParseTools.format_double then formats; a non-numeric string throws NumberFormatException
        // and a null one throws NullPointerException while the row is bound.
        holder.recommend_price.setText("￥" + ParseTools.format_double(Double.parseDouble(content.getPrice())));
        // Fixed text, the same for every row.
        holder.good_praise_rate.setText("100%");
        holder.orderd_person_num.setText("成交"+content.getOrderNum()+"次");
        // Called on every bind, recycled rows included, so each row requests the image for its own
        // URL.
        mImageLoader.loadImage(NetApi.IMAGE_PRE+ImageType.SRV.code()+content.getCoverPic(), holder.imageview, true);
        AppUtil.setViewSize(this.context, holder.imageview, 0.26f, 0.2f);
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
