/*
 * Activity that runs only the base onCreate and sets no content view, so it opens an empty window.
 */
package cn.com.norbero.cbw.activity;

import android.app.Activity;
import android.os.Bundle;

public class MyMessageChatActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
}
