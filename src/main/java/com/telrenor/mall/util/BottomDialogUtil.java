/*
 * Builds a cancelable bottom dialog with one item per string resource, shows it, and returns it so
 * the caller can dismiss it later.
 */
package com.telrenor.mall.util;

import android.content.Context;

import com.telrenor.mall.dialog.BottomBtnItemDialog;
import com.telrenor.mall.picker.ItemView;

public class BottomDialogUtil {

	public static BottomBtnItemDialog showItemDialog(Context context,int[] str,ItemView iv,String title){
		BottomBtnItemDialog dialog=new BottomBtnItemDialog(context).build().setCancelable(true);
		for(int i=0;i<str.length;i++){
			// Every item shares the same iv and title, and the second argument is always null.
			dialog.addItem(context.getResources().getString(str[i]), null, iv, title);
		}
		dialog.show();
		return dialog;
	}
}
