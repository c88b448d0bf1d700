/*
 * Shows a list of products as coupon rows by name and marks each selected row with an image,
 * reading the selection from a list of booleans kept parallel to the products. getView reuses
 * recycled views through a Holder stored in the view tag and sets the image's visibility on every
 * bind.
 */
package cn.com.norbero.cbw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.vo.MicroProduct;

import java.util.ArrayList;
import java.util.List;

public class OrderPayConponsAdapter extends BaseAdapter {
    private Context context;
    private List<MicroProduct> list;
    /**
     * The constructor replaces this list with its argument, so the caller owns it; entry i holds
     * the selection for product i, and the list must be at least as long as the product list.
     */
    private List<Boolean> tagList = new ArrayList<Boolean>(); //多条目勾选选中情况
    public OrderPayConponsAdapter(Context context,List<MicroProduct> list,List<Boolean> taglist){
        this.context=context;
        this.list=list;
        this.tagList=taglist;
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder hold;
        if(view==null){
            hold=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.conpons_item, null);
            hold.conpontxt=(TextView)view.findViewById(R.id.coponsUseable);
            hold.img=(ImageView)view.findViewById(R.id.conpon_right);
            hold.layout=(FrameLayout)view.findViewById(R.id.copons_framelayout);
            view.setTag(hold);
        }else{
            hold=(Holder)view.getTag();
        }
        MicroProduct content=list.get(position);
        hold.conpontxt.setText(content.getName());
        // Both branches set visibility because a recycled row may still show the previous row's
        // mark; a null entry here throws when it is unboxed.
        if(tagList.get(position)){
            hold.img.setVisibility(View.VISIBLE);
        }else{
            hold.img.setVisibility(View.GONE);
        }
        return view;
    }
    private static class Holder{
        TextView conpontxt;
        ImageView img;
        FrameLayout layout;
    }
}
