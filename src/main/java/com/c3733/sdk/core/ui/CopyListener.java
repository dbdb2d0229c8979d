/*
 * Long-pressing a record row copies that entry's detail text to the clipboard and shows a toast;
 * returning true consumes the long press so no normal item click follows.
 */
package com.c3733.sdk.core.ui;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtil;

final class CopyListener implements AdapterView.OnItemLongClickListener {
	
	private RecordList host;
	
	CopyListener(RecordList host) {
		this.host = host;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		
		AccountEntry entry = host.entries.get(position);
		
		// 复制明细到剪贴板
		CoreUtils.copyToClipboard(host.getContext(), entry.detail);
		
		// 提示用户已复制
		ToastUtil.show("Copied!!");
		
		return true;
	}
}
