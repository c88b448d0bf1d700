/*
 * Fills servicer_listview_item rows with a service provider's shop name, description and logo,
 * plus badge images for four verification flags and the provider's user type. getView reuses
 * recycled views through a ViewHolder kept in the view tag and, on every call, sets each badge's
 * visibility in both branches so a recycled row never keeps the previous provider's badges. The
 * logo URL joins NetApi.IMAGE_PRE, the SHOP image type code and the logo file name, and is handed
 * to an ImageLoader held by the adapter.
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
import cn.com.norbero.cbw.vo.Servicer;

import java.util.List;

/**
 * 服务商列表适配器
 *
 */
public class ServicerAdapter extends BaseAdapter {

    private List<Servicer> list = null;//数据集
    private Context context=null;
    private ImageLoader mImageLoader;
    public ServicerAdapter(List<Servicer> list,Context context) {
        this.list = list;
        this.context=context;
        // Obtained once per adapter and used for every row's logo load.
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
            view= LayoutInflater.from(context).inflate(R.layout.servicer_listview_item, null);
            holder.imageview=(ImageView)view.findViewById(R.id.imageview);
            holder.service_name=(TextView)view.findViewById(R.id.service_name);
            holder.service_project=(TextView)view.findViewById(R.id.service_project);
            holder.img1=(ImageView)view.findViewById(R.id.img1);
            holder.img2=(ImageView)view.findViewById(R.id.img2);
            holder.img3=(ImageView)view.findViewById(R.id.img3);
            holder.img4=(ImageView)view.findViewById(R.id.img4);
            holder.img5=(ImageView)view.findViewById(R.id.img5);
            holder.linear2=(LinearLayout)view.findViewById(R.id.linear2);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        Servicer content=list.get(i);
        holder.service_name.setText(content.getShopName());//服务商名字
        holder.service_project.setText(content.getShopDesc());//服务描述
        mImageLoader.loadImage(NetApi.IMAGE_PRE+ImageType.SHOP.code()+content.getShopLogo(), holder.imageview, true);
        // Flags arrive as strings and only the exact text "true" shows a badge, so "TRUE", "1" or
        // an empty string hide it; each getter must return non-null, since equals is called on its
        // result.
        if(content.getAuthAlipay().equals("true")){
            holder.img1.setVisibility(View.VISIBLE);
        }else{
            holder.img1.setVisibility(View.GONE);
        }
        if(content.getAuthEmail().equals("true")){
            holder.img2.setVisibility(View.VISIBLE);
        }else{
            holder.img2.setVisibility(View.GONE);
        }
        if(content.getAuthBank().equals("true")){
            holder.img3.setVisibility(View.VISIBLE);
        }else{
            holder.img3.setVisibility(View.GONE);
        }
        if(content.getAuthPhone().equals("true")){
            holder.img4.setVisibility(View.VISIBLE);
        }else{
            holder.img4.setVisibility(View.GONE);
        }
        // User types "1", "2" and "3" make img5 visible with person_ico, comp_ico and cyy_ico
        // respectively; any other type hides it.
        if(content.getUserType().equals("1")){
            // The icon is set on each visible branch because a recycled img5 may still hold
            // another type's icon.
            holder.img5.setVisibility(View.VISIBLE);
            holder.img5.setImageResource(R.drawable.person_ico);
        }else if(content.getUserType().equals("2")){
            holder.img5.setVisibility(View.VISIBLE);
            holder.img5.setImageResource(R.drawable.comp_ico);
        }else if(content.getUserType().equals("3")){
            holder.img5.setVisibility(View.VISIBLE);
            holder.img5.setImageResource(R.drawable.cyy_ico);
        }else{
            holder.img5.setVisibility(View.GONE);
        }
        // Sizes are reapplied on every bind, recycled rows included, with the same fractions
        // ServiceAdapter uses.
        AppUtil.setViewSize(this.context, holder.imageview, 0.26f, 0.2f);
        AppUtil.setViewSize(this.context, holder.linear2, 0.59f, 0.23f);
        return view;
    }
    /**
     * img1 to img4 follow the Alipay, email, bank and phone flags in that order, and img5 follows
     * the user type.
     */
    public static class ViewHolder{
        ImageView imageview;
        TextView service_name;
        TextView service_project;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        LinearLayout linear2=null;
    }
}
