package com.miraro.android.view.cooperation;

import android.text.TextUtils;

/**
 * 默认的数据预处理对象。用于对输入的数据作预处理。<br/>
 * 对于电话：去掉括号和连接符（-），用P替换分机号码分割符。
 * 对于网址：没有协议前缀时补上http://。
 * @see LinkedDataPretreater
 *
 */
public class DefaultLinkedDataPretreater implements LinkedDataPretreater {

	public String pretreat(String input, int cooperationId) {
		
		String result = input;
		
		if (TextUtils.isEmpty(result)){
			result = "";
		}
		
		if(cooperationId == 6){
			// 电话：去掉括号和连接符（-），用P替换分机号码分割符。
			result = result.replace("(", "").replace(")", "").replace("-", "").replace("\u05ea", "P");
		} else if (cooperationId == 7) {
			final String tempUrl = result.toLowerCase();
			if (!(tempUrl.startsWith("http://") || tempUrl.startsWith("ftp://")
					|| tempUrl.startsWith("https://") || tempUrl.startsWith("rtsp://"))) {
				result = "http://" + result;
			}
		}
		return result;
	}

}
