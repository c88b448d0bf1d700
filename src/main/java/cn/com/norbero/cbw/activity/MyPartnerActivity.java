/*
 * Shows a partner list built in code from a fixed set of 39 entries, each holding an image, a name
 * and a one-character key, sorted by that key. onCreate sets the layout, lets ViewUtils.inject
 * fill the annotated field, then calls init. init sets the header, builds and sorts the entries,
 * and hands them to MyPartnerAdapter on a list with fast scrolling turned on.
 */
package cn.com.norbero.cbw.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.adapter.MyPartnerAdapter;
import cn.com.norbero.cbw.framework.ViewUtils;
import cn.com.norbero.cbw.framework.util.PinyinUtil;
import cn.com.norbero.cbw.framework.view.annotation.ViewInject;
import cn.com.norbero.cbw.framework.widget.IndexListview;
import cn.com.norbero.cbw.vo.Partner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** "我的合作伙伴"界面 */
public class MyPartnerActivity extends BaseActivity{
	
	/**
	 * Filled and sorted once in init, then handed to the adapter; the entries keep the order the
	 * sort leaves them in.
	 */
	private ArrayList<Partner> list = null;
	/**
	 * listview is assigned in this class only through this annotation; init reads it, so
	 * ViewUtils.inject must have run first.
	 */
	@ViewInject(R.id.listview)
    private IndexListview listview = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mypartner);
    	// Must follow setContentView so the listview id exists in the inflated layout, and must
    	// come before init, which calls setAdapter on the injected field.
    	ViewUtils.inject(this);
    	init();
    }
    
    private void init()
    {
    	setHeaderLeft();
    	setHeaderTitle(getResources().getString(R.string.my_partner));
    	// A fresh list on each call, so running init again rebuilds and re-sorts the entries from
    	// scratch and does not add to the old ones.
    	list = new ArrayList<Partner> ();
    	
    		// Every entry follows the same steps: set the image and name, take the first character
    		// of PinyinUtil.getPinyin's result for the name as the key, and add the entry to the
    		// list. charAt(0) throws StringIndexOutOfBoundsException if that result is empty, so
    		// each name must yield at least one character.
    		Partner p = new Partner();
    		p.setImage(R.drawable.img001);
    		p.setName("Diary of a Wimpy Kid 6: Cabin Fever");
    		// Only the character at index 0 is kept, so two names whose getPinyin results start
    		// with the same character get the same key.
    		char t = PinyinUtil.getPinyin(p.getName()).charAt(0);
    		p.setFirstWord(String.valueOf(t));
    		list.add(p);
    		
    		// The key is stored as a one-character String because the sort below compares entries
    		// through getFirstWord.
    		Partner p1 = new Partner();
    		p1.setImage(R.drawable.img002);
    		p1.setName("Steve Jobs");
    		char t1 = PinyinUtil.getPinyin(p1.getName()).charAt(0);
    		p1.setFirstWord(String.valueOf(t1));
    		list.add(p1);
    		
    		Partner p2 = new Partner();
    		p2.setImage(R.drawable.img002);
    		p2.setName("隼维思科技有限公司");
    		char t2 = PinyinUtil.getPinyin(p2.getName()).charAt(0);
    		p2.setFirstWord(String.valueOf(t2));
    		list.add(p2);
    		
    		Partner p3 = new Partner();
    		p3.setImage(R.drawable.img002);
    		p3.setName("爱维思科技有限公司");
    		char t3 = PinyinUtil.getPinyin(p3.getName()).charAt(0);
    		p3.setFirstWord(String.valueOf(t3));
    		list.add(p3);
    		
    		Partner p4 = new Partner();
    		p4.setImage(R.drawable.img002);
    		p4.setName("笔维思科技有限公司");
    		char t4 = PinyinUtil.getPinyin(p4.getName()).charAt(0);
    		p4.setFirstWord(String.valueOf(t4));
    		list.add(p4);
    		
    		Partner p5 = new Partner();
    		p5.setImage(R.drawable.img002);
    		p5.setName("都维思科技有限公司");
    		char t5 = PinyinUtil.getPinyin(p5.getName()).charAt(0);
    		p5.setFirstWord(String.valueOf(t5));
    		list.add(p5);
    		
    		Partner p6 = new Partner();
    		p6.setImage(R.drawable.img002);
    		p6.setName("呃呃维思科技有限公司");
    		char t6 = PinyinUtil.getPinyin(p6.getName()).charAt(0);
    		p6.setFirstWord(String.valueOf(t6));
    		list.add(p6);
    		
    		Partner p7 = new Partner();
    		p7.setImage(R.drawable.img002);
    		p7.setName("分维思科技有限公司");
    		char t7 = PinyinUtil.getPinyin(p7.getName()).charAt(0);
    		p7.setFirstWord(String.valueOf(t7));
    		list.add(p7);
    		
    		Partner p8 = new Partner();
    		p8.setImage(R.drawable.img002);
    		p8.setName("给维思科技有限公司");
    		char t8 = PinyinUtil.getPinyin(p8.getName()).charAt(0);
    		p8.setFirstWord(String.valueOf(t8));
    		list.add(p8);
    		
    		Partner p9 = new Partner();
    		p9.setImage(R.drawable.img002);
    		p9.setName("和维思科技有限公司");
    		char t9 = PinyinUtil.getPinyin(p9.getName()).charAt(0);
    		p9.setFirstWord(String.valueOf(t9));
    		list.add(p9);
    		
    		Partner p10 = new Partner();
    		p10.setImage(R.drawable.img002);
    		p10.setName("i维思科技有限公司");
    		char t10 = PinyinUtil.getPinyin(p10.getName()).charAt(0);
    		p10.setFirstWord(String.valueOf(t10));
    		list.add(p10);
    		
    		Partner p11 = new Partner();
    		p11.setImage(R.drawable.img002);
    		p11.setName("就维思科技有限公司");
    		char t11 = PinyinUtil.getPinyin(p11.getName()).charAt(0);
    		p11.setFirstWord(String.valueOf(t11));
    		list.add(p11);
    		
    		Partner p12 = new Partner();
    		p12.setImage(R.drawable.img002);
    		p12.setName("看维思科技有限公司");
    		char t12 = PinyinUtil.getPinyin(p12.getName()).charAt(0);
    		p12.setFirstWord(String.valueOf(t12));
    		list.add(p12);
    		
    		Partner p13 = new Partner();
    		p13.setImage(R.drawable.img002);
    		p13.setName("里维思科技有限公司");
    		char t13 = PinyinUtil.getPinyin(p13.getName()).charAt(0);
    		p13.setFirstWord(String.valueOf(t13));
    		list.add(p13);
    		
    		Partner p14 = new Partner();
    		p14.setImage(R.drawable.img002);
    		p14.setName("买维思科技有限公司");
    		char t14 = PinyinUtil.getPinyin(p14.getName()).charAt(0);
    		p14.setFirstWord(String.valueOf(t14));
    		list.add(p14);
    		
    		Partner p15 = new Partner();
    		p15.setImage(R.drawable.img002);
    		p15.setName("额维思科技有限公司");
    		char t15 = PinyinUtil.getPinyin(p15.getName()).charAt(0);
    		p15.setFirstWord(String.valueOf(t15));
    		list.add(p15);
    		
    		Partner p16 = new Partner();
    		p16.setImage(R.drawable.img002);
    		p16.setName("哦维思科技有限公司");
    		char t16 = PinyinUtil.getPinyin(p16.getName()).charAt(0);
    		p16.setFirstWord(String.valueOf(t16));
    		list.add(p16);
    		
    		Partner p17 = new Partner();
    		p17.setImage(R.drawable.img002);
    		p17.setName("票维思科技有限公司");
    		char t17 = PinyinUtil.getPinyin(p17.getName()).charAt(0);
    		p17.setFirstWord(String.valueOf(t17));
    		list.add(p17);
    		
    		Partner p18 = new Partner();
    		p18.setImage(R.drawable.img002);
    		p18.setName("去维思科技有限公司");
    		char t18 = PinyinUtil.getPinyin(p18.getName()).charAt(0);
    		p18.setFirstWord(String.valueOf(t18));
    		list.add(p18);
    		
    		Partner p19 = new Partner();
    		p19.setImage(R.drawable.img002);
    		p19.setName("让维思科技有限公司");
    		char t19 = PinyinUtil.getPinyin(p19.getName()).charAt(0);
    		p19.setFirstWord(String.valueOf(t19));
    		list.add(p19);
    		
    		Partner p20 = new Partner();
    		p20.setImage(R.drawable.img002);
    		p20.setName("是维思科技有限公司");
    		char t20 = PinyinUtil.getPinyin(p20.getName()).charAt(0);
    		p20.setFirstWord(String.valueOf(t20));
    		list.add(p20);
    		
    		Partner p21 = new Partner();
    		p21.setImage(R.drawable.img002);
    		p21.setName("他维思科技有限公司");
    		char t21 = PinyinUtil.getPinyin(p21.getName()).charAt(0);
    		p21.setFirstWord(String.valueOf(t21));
    		list.add(p21);
    		
    		// This name starts directly with the shared suffix; its key comes from its first
    		// character like every other entry.
    		Partner p22 = new Partner();
    		p22.setImage(R.drawable.img002);
    		p22.setName("维思科技有限公司");
    		char t22 = PinyinUtil.getPinyin(p22.getName()).charAt(0);
    		p22.setFirstWord(String.valueOf(t22));
    		list.add(p22);
    		
    		Partner p23 = new Partner();
    		p23.setImage(R.drawable.img002);
    		p23.setName("v维思科技有限公司");
    		char t23 = PinyinUtil.getPinyin(p23.getName()).charAt(0);
    		p23.setFirstWord(String.valueOf(t23));
    		list.add(p23);
    		
    		Partner p24 = new Partner();
    		p24.setImage(R.drawable.img002);
    		p24.setName("我维思科技有限公司");
    		char t24 = PinyinUtil.getPinyin(p24.getName()).charAt(0);
    		p24.setFirstWord(String.valueOf(t24));
    		list.add(p24);
    		
    		Partner p25 = new Partner();
    		p25.setImage(R.drawable.img002);
    		p25.setName("想维思科技有限公司");
    		char t25 = PinyinUtil.getPinyin(p25.getName()).charAt(0);
    		p25.setFirstWord(String.valueOf(t25));
    		list.add(p25);
    		
    		Partner p26 = new Partner();
    		p26.setImage(R.drawable.img002);
    		p26.setName("也思科技有限公司");
    		char t26 = PinyinUtil.getPinyin(p26.getName()).charAt(0);
    		p26.setFirstWord(String.valueOf(t26));
    		list.add(p26);
    		
    		Partner p27 = new Partner();
    		p27.setImage(R.drawable.img002);
    		p27.setName("在思科技有限公司");
    		char t27 = PinyinUtil.getPinyin(p27.getName()).charAt(0);
    		p27.setFirstWord(String.valueOf(t27));
    		list.add(p27);
    		
    		Partner p28 = new Partner();
    		p28.setImage(R.drawable.img002);
    		// The names from here on begin with runs of Latin letters; their keys are taken the
    		// same way, and compareToIgnoreCase places an upper-case key and a lower-case key of
    		// the same letter side by side.
    		p28.setName("aaaaaa维思科技有限公司");
    		char t28 = PinyinUtil.getPinyin(p28.getName()).charAt(0);
    		p28.setFirstWord(String.valueOf(t28));
    		list.add(p28);
    		
    		Partner p29 = new Partner();
    		p29.setImage(R.drawable.img002);
    		p29.setName("bbbbbb去维思科技有限公司");
    		char t29 = PinyinUtil.getPinyin(p29.getName()).charAt(0);
    		p29.setFirstWord(String.valueOf(t29));
    		list.add(p29);
    		
    		Partner p30 = new Partner();
    		p30.setImage(R.drawable.img002);
    		p30.setName("cccccccccccc让维思科技有限公司");
    		char t30 = PinyinUtil.getPinyin(p30.getName()).charAt(0);
    		p30.setFirstWord(String.valueOf(t30));
    		list.add(p30);
    		
    		Partner p31 = new Partner();
    		p31.setImage(R.drawable.img002);
    		p31.setName("dddddddddddddddd是维思科技有限公司");
    		char t31 = PinyinUtil.getPinyin(p31.getName()).charAt(0);
    		p31.setFirstWord(String.valueOf(t31));
    		list.add(p31);
    		
    		Partner p32 = new Partner();
    		p32.setImage(R.drawable.img002);
    		p32.setName("eeeeeeeeeeeeeeeee他维思科技有限公司");
    		char t32 = PinyinUtil.getPinyin(p32.getName()).charAt(0);
    		p32.setFirstWord(String.valueOf(t32));
    		list.add(p32);
    		
    		Partner p33 = new Partner();
    		p33.setImage(R.drawable.img002);
    		p33.setName("ffffffffffffff维思科技有限公司");
    		char t33 = PinyinUtil.getPinyin(p33.getName()).charAt(0);
    		p33.setFirstWord(String.valueOf(t33));
    		list.add(p33);
    		
    		Partner p34 = new Partner();
    		p34.setImage(R.drawable.img002);
    		p34.setName("ggggggggggggggggggggv维思科技有限公司");
    		char t34 = PinyinUtil.getPinyin(p34.getName()).charAt(0);
    		p34.setFirstWord(String.valueOf(t34));
    		list.add(p34);
    		
    		Partner p35 = new Partner();
    		p35.setImage(R.drawable.img002);
    		p35.setName("hhhhhhhhhhhhhhhhhhhhhh我维思科技有限公司");
    		char t35 = PinyinUtil.getPinyin(p35.getName()).charAt(0);
    		p35.setFirstWord(String.valueOf(t35));
    		list.add(p35);
    		
    		Partner p36 = new Partner();
    		p36.setImage(R.drawable.img002);
    		p36.setName("iiiiiiiiiiiiiiiiiiiiiii想维思科技有限公司");
    		char t36 = PinyinUtil.getPinyin(p36.getName()).charAt(0);
    		p36.setFirstWord(String.valueOf(t36));
    		list.add(p36);
    		
    		Partner p37 = new Partner();
    		p37.setImage(R.drawable.img002);
    		p37.setName("jjjjjjjjjjjjjjjjjjjjiiiiii也思科技有限公司");
    		char t37 = PinyinUtil.getPinyin(p37.getName()).charAt(0);
    		p37.setFirstWord(String.valueOf(t37));
    		list.add(p37);
    		
    		Partner p38 = new Partner();
    		p38.setImage(R.drawable.img002);
    		p38.setName("kkkkkkkkkkkkkkkkkkkk在思科技有限公司");
    		char t38 = PinyinUtil.getPinyin(p38.getName()).charAt(0);
    		p38.setFirstWord(String.valueOf(t38));
    		list.add(p38);
    		
    	// Orders by key only and ignores case: for example, compareToIgnoreCase("a", "B") is
    	// negative, so an entry keyed "a" comes before one keyed "B", while "b" and "B" compare as
    	// equal. Collections.sort is stable, so entries with equal keys keep the order they were
    	// added in above; full names are never compared.
    	Collections.sort(list, new Comparator<Partner>() {
			// Both keys come from setFirstWord above, so neither is null here; an entry added
			// without a key would throw NullPointerException at this call.
			public int compare(Partner s1, Partner s2) {
				return s1.getFirstWord().compareToIgnoreCase(s2.getFirstWord());
			}
		}); 
    	// The adapter gets this activity as its context, the sorted list, and a click listener
    	// whose onClick body is empty.
    	MyPartnerAdapter adapter = new MyPartnerAdapter(MyPartnerActivity.this, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Fast scrolling is turned on after the adapter is set, so the whole sorted list is
        // available to scroll through.
        listview.setAdapter(adapter);
        listview.setFastScrollEnabled(true);
    }
}
